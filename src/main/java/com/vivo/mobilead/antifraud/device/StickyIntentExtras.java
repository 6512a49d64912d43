/*
 * Reads five integer extras from the current sticky broadcast that matches a decoded action and
 * returns them under decoded keys. It uses the shared context in AppContextHolder. It returns an
 * empty map when that context is null, no sticky broadcast is held, or reading throws.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class StickyIntentExtras {

    public static Map<String, Integer> getExtras() {
        Map<String, Integer> params = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) return params;

        // These are left unassigned here; the puts after the try run only once all five reads have
        // succeeded, because each failure path returns first.
        int firstExtra;
        int secondExtra;
        int thirdExtra;
        int fourthExtra;
        int fifthExtra;
        try {
            // Reads the last sticky broadcast without registering a receiver
            Intent stickyIntent = context.registerReceiver(null,
                new IntentFilter(XorStringDecoder.decode(new byte[]{}, 130)));
            if (stickyIntent == null) return params;

            firstExtra = stickyIntent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 182), 0);
            secondExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 25), 0);
            // A missing extra reads as 0, except this one, which defaults to 100.
            thirdExtra = stickyIntent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 228), 100);
            fourthExtra = stickyIntent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 67), 0);
            fifthExtra = stickyIntent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 235), 0);
        } catch (Exception e) {
            return params;
        }

        // Entries are only added here, so a caller gets either all five values or an empty map,
        // never a partial set.
        params.put(XorStringDecoder.decode(new byte[]{}, 76), firstExtra);
        params.put(StringDecoder.decodeString(new byte[]{}, 188), secondExtra);
        params.put(StringDecoder.decodeString(new byte[]{}, 156), thirdExtra);
        params.put(XorStringDecoder.decode(new byte[]{}, 45), fourthExtra);
        params.put(StringDecoder.decodeString(new byte[]{}, 207), fifthExtra);
        return params;
    }
}
