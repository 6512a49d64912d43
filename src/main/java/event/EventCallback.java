package event;

/** The app's listener for an ad's events. */
public interface EventCallback {
    void onEvent(Event event);
}
