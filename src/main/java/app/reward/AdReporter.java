/*
 * Static helpers that send three fixed event ids through EventDispatcher for a given tracker: one
 * for a show attempt, one for its failure code, and one for its outcome.
 */
package app.reward;

import app.event.EventDispatcher;
import app.event.EventSource;

public class AdReporter {
    public static void reportStart(EventSource tracker) {
        EventDispatcher.reportError(1401000, tracker);
    }

    public static void reportFailure(EventSource tracker, int code) {
        EventDispatcher.reportErrorWithCode(1401001, tracker, code);
    }

    public static void reportShow(EventSource tracker, boolean hasResult, boolean hasExtra) {
        // Each flag is sent as 2 when true and 1 when false; for example hasResult true and
        // hasExtra false send 2 and 1.
        EventDispatcher.createAndSend(1401002, tracker, hasResult ? 2 : 1, hasExtra ? 2 : 1, null);
    }
}
