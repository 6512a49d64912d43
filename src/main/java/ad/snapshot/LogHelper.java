/*
 * Thin wrappers over EventDispatcher.createAndSend that fill its positional slots: the second slot
 * is always null, argInt goes third, code fourth and the JSON builder fifth, and any slot a
 * wrapper does not take gets null.
 */
package ad.snapshot;

import app.event.EventDispatcher;
import app.event.JsonBuilder;

public class LogHelper {

    public static void logWithCode(int event, int code) {
        EventDispatcher.createAndSend(event, null, null, code, null);
    }

    public static void logDefault(int event) {
        logWithCode(event, 0);
    }

    public static void logWithArg(int event, int argInt) {
        EventDispatcher.createAndSend(event, null, argInt, null, null);
    }

    public static void logWithArgs(int event, int argInt, int code) {
        EventDispatcher.createAndSend(event, null, argInt, code, null);
    }

    public static void logWithListener(int event, int argInt, int code, JsonBuilder jsonBuilder) {
        EventDispatcher.createAndSend(event, null, argInt, code, jsonBuilder);
    }
}
