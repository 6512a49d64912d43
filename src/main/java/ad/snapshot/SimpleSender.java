package ad.snapshot;

import app.event.EventDispatcher;

/** Reports a bare event code. */
public class SimpleSender {
    public static void send(int code) {
        EventDispatcher.reportError(code, null);
    }
}
