/*
 * Reports a tracked step by passing its code and source to EventDispatcher.reportError;
 * TrackSession holds no state and track does not read it.
 */
package app.payload;

import app.event.EventDispatcher;
import app.event.EventSource;

/** Reports tracked steps through the event dispatcher. */
public class EventTracker {
    public static class TrackSession {
    }

    public static TrackSession createSession() {
        return new TrackSession();
    }

    public static void track(int code, TrackSession session, EventSource source) {
        EventDispatcher.reportError(code, source);
    }
}
