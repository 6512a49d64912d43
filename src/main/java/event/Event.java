package event;

/** An ad event for the app: its type (101: a load or show failed) and its values (for 101 the error code). */
public class Event {
    public final int type;
    public final Object[] params;

    public Event(int type, Object... params) {
        this.type = type;
        this.params = params;
    }
}
