package attrIds60;

import ad.snapshot.Logger;
import app.event.BaseEvent;

/** Stand-in for the ad SDK's live event channel: the event is logged, not sent. */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void send(BaseEvent event, boolean immediate) {
        Logger.logDebug("EventReporter", event.getType() + " " + event.getCode());
    }
}
