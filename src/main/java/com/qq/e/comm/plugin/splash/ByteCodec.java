/*
 * Reports splash-load events through EventDispatcher: the request, attempt, base and error
 * reports, each built from a SplashSession or an event source. Prices are put into buckets by
 * dividing by 500 and capping at 20. The bidding mode is sent as 1 or 2 in the request and attempt
 * reports, and as 11 or 10 in the base and error reports.
 */
package com.qq.e.comm.plugin.splash;

import app.event.EventDispatcher;
import app.event.EventSource;

public class ByteCodec {
    public static void reportAttempt(SplashSession session, int state, boolean isBidding) {
        if (session == null) return;
        // Price bucket is pointValue divided by 500, capped at 20: 7200/500 = 14 is sent, while
        // 12000/500 = 24 is sent as 20. Only the upper bound is checked, so -700 gives -1.
        int pay_load = 20;
        int priceCent = session.pointValue / 500;
        if (priceCent < 20) {
            pay_load = priceCent;
        }
        int tap_id = state;

        final EventSource source = session.getEventSource();
        EventDispatcher.createAndSend(1010062, source, tap_id, pay_load, null);

        // The second event keeps the same bucket but replaces the state with 1 for bidding and 2
        // otherwise.
        tap_id = isBidding ? 1 : 2;
        EventDispatcher.createAndSend(1013022, source, tap_id, pay_load, null);
    }

    public static void reportRequest(boolean isAutoShow, EventSource source, int price, boolean isBidding) {
        int pay_load = 20;
        int priceCent = price / 500;
        if (priceCent < 20) {
            pay_load = priceCent;
        }
        // The base value from PointCalculator gets the same bucketing as the price, and both
        // buckets travel in one event.
        int basePrice = PointCalculator.BASE_VALUE;
        int base_load = 20;
        int basePriceCnt = basePrice / 500;
        if (basePriceCnt < 20) {
            base_load = basePriceCnt;
        }

        // Load-and-show requests and plain preloads report under different event ids.
        int event_id = isAutoShow ? 1013010 : 1013009;
        EventDispatcher.createAndSend(event_id, source, pay_load, base_load, null);

        int tap_id = isBidding ? 1 : 2;
        EventDispatcher.createAndSend(1013021, source, tap_id, pay_load, null);
    }

    public static void reportBase(SplashSession session) {
        if (session == null)
            return;

        // type is 1 when the load asked to show at once and 2 for a preload; apkid is 11 for a
        // bidding session and 10 otherwise.
        final int type = session.showAfterLoad ? 1 : 2;
        final int apkid = session.bidding ? 11 : 10;
        EventDispatcher.createAndSend(1401000, session.getEventSource(), apkid, type, null);
    }

    public static void reportError(SplashSession session, Integer errorCode) {
        if (session == null)
            return;
        final int apkid = session.bidding ? 11 : 10;
        // Unlike the other reports, the source is built from the loaded content, and the flag
        // supplier's value is attached only when it is non-null.
        final EventSource source = EventSource.of(session.getContent());
        final Boolean allow = session.flagSupplier.get();
        if (allow != null) {
            source.setBoolean(allow);
        }
        // A null code goes out as event 1401002 without a code; any code, such as 5024 or 5012
        // from ModuleListener.show, goes out with 1401001.
        if (errorCode == null) {
            EventDispatcher.reportErrorWithEnum(1401002, source, apkid);
        } else {
            EventDispatcher.createAndSend(1401001, source, apkid, errorCode, null);
        }
    }
}
