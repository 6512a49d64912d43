/*
 * Chooses one DeviceIdReader per device and exposes its identifier through a read capped at 150
 * ms. The lowercased Build.MANUFACTURER is matched against an ordered chain of decoded substrings.
 * The Context constructor runs that chain once and stores the reader; getIdentifier only delegates
 * to it. selectProvider holds a chain of the same reader types with different decode keys.
 * getStickyBroadcastExtras separately copies five integer extras from a sticky broadcast into a
 * map.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供标识内容
 */
public class IdentifierProvider {
    private Context context;
    /**
     * Upper bound in milliseconds passed to getIdentifierWithTimeout on every read.
     */
    private static final long timeoutMillis = 150;

    /**
     * Reader fixed by the Context constructor. It is null when no manufacturer key matched or the
     * context was null, and the no-arg constructor leaves it null.
     */
    private DeviceIdReader provider;

    /**
     * 按设备厂商选择读取方式
     */
    private DeviceIdReader selectProvider() {
        // No reader is chosen without a context.
        if (context == null) { return null; }
        String sysBrand = Build.MANUFACTURER;
        // Lowercased so that every contains check below compares against one case.
        sysBrand = sysBrand.toLowerCase();
        // Branches are tried in order and the first contained substring wins, so a manufacturer
        // string holding two keys gets the earlier reader.
        if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 188))) {
            return new ManufacturerSourceThree(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 69))) {
            return new ContentProviderIdReader(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 12))) {
            return new ProviderCallIdReader(context);
        } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 100))) {
            return new BrandIdReader(context);
        } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 47))) {
            return new VendorIdReader(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 92))) {
            return new OemIdReader(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 217))) {
            return new ManufacturerSourceOne(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 120))) {
            return new ManufacturerSourceTwo(context);
        } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 229))) {
            return new ContentIdentifierSource(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 147))) {
            return new ReflectiveIdentifierSource(context);
        } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 186))) {
            return new ServiceIdentifierSource(context);
        }
        // Null means no listed manufacturer matched.
        return null;
    }

    /**
     * 获取到的标识
     */
    public final String getIdentifier() {
        // A null reader, whether from an unmatched manufacturer, a null context or the no-arg
        // constructor, yields an empty string instead of an exception.
        if (provider == null) { return ""; }
        // The read is bounded by timeoutMillis, 150 ms. What a timed-out read returns is decided
        // by DeviceIdReader.
        return provider.getIdentifierWithTimeout(timeoutMillis);
    }

    /**
     * Leaves context and provider null, so getIdentifier on this instance always returns an empty
     * string.
     */
    public IdentifierProvider() {
    }

    /** The provider for the application that the SDK's start set. */
    public static IdentifierProvider getInstance() {
        // Builds a fresh instance on every call, so the manufacturer match runs again each time. A
        // null appContext gives an instance whose getIdentifier returns an empty string.
        return new IdentifierProvider(AppContextHolder.appContext);
    }

    public IdentifierProvider(Context ctx) {
        this.context = ctx;
        // 按设备厂商选择读取方式
        DeviceIdReader reader;
        // Same ordered first-match chain of reader types as selectProvider, so the reader is fixed
        // once at construction.
        if (ctx != null) {
            String sysBrand = Build.MANUFACTURER.toLowerCase();
            if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 85))) {
                reader = new ManufacturerSourceThree(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 106))) {
                reader = new ContentProviderIdReader(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 75))) {
                reader = new ProviderCallIdReader(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 69))) {
                reader = new BrandIdReader(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 174))) {
                reader = new VendorIdReader(ctx);
            } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 170))) {
                reader = new OemIdReader(ctx);
            } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 200))) {
                reader = new ManufacturerSourceOne(ctx);
            } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 16))) {
                reader = new ManufacturerSourceTwo(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 55))) {
                reader = new ContentIdentifierSource(ctx);
            } else if (sysBrand.contains(XorStringDecoder.decode(new byte[]{}, 63))) {
                reader = new ReflectiveIdentifierSource(ctx);
            } else if (sysBrand.contains(StringDecoder.decodeString(new byte[]{}, 66))) {
                reader = new ServiceIdentifierSource(ctx);
            } else {
                reader = null;
            }
        } else {
            reader = null;
        }
        // The result is stored even when null; getIdentifier checks for that case.
        this.provider = reader;
    }

    /**
     * 读取粘性广播中的整型附加值
     */
    public static Map<String, Integer> getStickyBroadcastExtras() {
        // The map is always returned, never null. On failure it is empty or partly filled.
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return map;
        }
        try {
            // Registering a null receiver does not listen. It only returns the current sticky
            // Intent for the filter, or null when none has been sent.
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder.decodeString(new byte[]{}, 127)));
            if (intent == null) {
                return map;
            }
            // Each entry copies one int extra under a decoded key, defaulting to 0 when the extra
            // is absent; the third entry defaults to 100 instead.
            map.put(StringDecoder.decodeString(new byte[]{}, 164),
                    intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 194), 0));
            map.put(StringDecoder.decodeString(new byte[]{}, 214),
                    intent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 247), 0));
            map.put(StringDecoder.decodeString(new byte[]{}, 176),
                    intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 131), 100));
            map.put(XorStringDecoder.decode(new byte[]{}, 139),
                    intent.getIntExtra(XorStringDecoder.decode(new byte[]{}, 113), 0));
            map.put(XorStringDecoder.decode(new byte[]{}, 223),
                    intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 70), 0));
        } catch (Exception ignore) {
        }
        // An exception stops the filling, but entries already put are kept.
        return map;
    }
}
