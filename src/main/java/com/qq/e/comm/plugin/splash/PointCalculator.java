package com.qq.e.comm.plugin.splash;

/**
 * A load's value (a price in cents, as reports bucket it) and the preload interval of a position.
 */
public class PointCalculator {
    /** The points that the app set for its loads; 0 until it sets them. */
    public static volatile int BASE_VALUE;
    public static final long PRELOAD_INTERVAL_SECONDS = 60;

    public static void setCount(int pointCount) {
        BASE_VALUE = pointCount;
    }

    /** The load's own base when it has one, else the app's points. */
    public static int compute(boolean showAfterLoad, int pointsBase) {
        return pointsBase > 0 ? pointsBase : BASE_VALUE;
    }

    public static long getIntervalSeconds(String posId) {
        return PRELOAD_INTERVAL_SECONDS;
    }
}
