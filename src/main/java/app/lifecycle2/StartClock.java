package app.lifecycle2;

import android.os.SystemClock;

import app.util.Logger;

/** The app's start-up clock: started when the Application attaches; milestones are logged with their time since. */
public final class StartClock {
    private static long startTime = System.currentTimeMillis();
    private static long startElapsed = SystemClock.elapsedRealtime();
    private static int stage;
    private static int phase;

    static void start() {
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
    }

    /** When the app started, in ms since the epoch. */
    public static long getStartTime() {
        return startTime;
    }

    public static void setStage(int value) {
        stage = value;
        record("stage " + value);
    }

    public static void setPhase(int value) {
        phase = value;
        record("phase " + value);
    }

    public static void record(String milestone) {
        Logger.logInfo(StartClock.class.getSimpleName(), milestone + " +" + (SystemClock.elapsedRealtime() - startElapsed) + "ms (stage " + stage + ", phase " + phase + ")");
    }

    public static void logEvent(String event) {
        record(event);
    }
}
