package attrIds54;

/** The network an event was sent over, as its "ct" value. */
public enum EventCategory {
    UNKNOWN(0), WIFI(1), MOBILE(2);

    private final int value;

    EventCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
