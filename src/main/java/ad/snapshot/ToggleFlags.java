package ad.snapshot;

/** Whether the SDK has finished starting, so that events may be dispatched rather than held. */
public class ToggleFlags {
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
