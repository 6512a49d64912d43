/*
 * Looks up channel strings in the app's metadata through DeviceUtils.getMetaData. Each getter
 * first tries a primary key, then a second key built by withPrefix. getChannel and getAltChannel
 * then fall back to a fixed decoded default if both lookups are empty. getRawChannel has no
 * default, so it returns the second lookup's result, which may be null or empty.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

public class AppVersionProvider {
    public static String getChannel(Context context) {
        byte[] bytes = new byte[]{};
        String channel = XorStringDecoder.decode(bytes, 63);
        String metaData = DeviceUtils.getMetaData(context, channel);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one
        // triggers the prefixed lookup.
        if (TextUtils.isEmpty(metaData)) {
            byte[] bytes2 = new byte[]{};
            String extChannel = withPrefix(StringDecoder.decodeString(bytes2, 225));
            channel = extChannel;
            metaData = DeviceUtils.getMetaData(context, channel);
        }
        // Reached only when both metadata lookups came back null or empty.
        if (TextUtils.isEmpty(metaData)) {
            byte[] bytes3 = new byte[]{};
            metaData = XorStringDecoder.decode(bytes3, 31);
        }
        return metaData;
    }

    /**
     * Follows the same two-key lookup and default as getChannel, but with its own keys and
     * default.
     */
    public static String getAltChannel(Context context) {
        byte[] bytes = new byte[]{};
        String channel = StringDecoder.decodeString(bytes, 66);
        String metaData = DeviceUtils.getMetaData(context, channel);
        if (TextUtils.isEmpty(metaData)) {
            byte[] bytes2 = new byte[]{};
            String extChannel = XorStringDecoder.decode(bytes2, 93);
            channel = withPrefix(extChannel);
            metaData = DeviceUtils.getMetaData(context, channel);
        }
        if (TextUtils.isEmpty(metaData)) {
            byte[] bytes3 = new byte[]{};
            metaData = StringDecoder.decodeString(bytes3, 233);
        }
        return metaData;
    }

    /**
     * Builds the second-choice key by prepending StringConstants.prefix; for example, prefix P and
     * id X give PX.
     */
    public static String withPrefix(String id) {
        return StringConstants.prefix + id;
    }

    public static String getRawChannel(Context context) {
        byte[] bytes = new byte[]{};
        String channel = XorStringDecoder.decode(bytes, 36);
        String result = DeviceUtils.getMetaData(context, channel);
        if (TextUtils.isEmpty(result)) {
            byte[] bytes2 = new byte[]{};
            String extChannel = XorStringDecoder.decode(bytes2, 255);
            channel = withPrefix(extChannel);
            result = DeviceUtils.getMetaData(context, channel);
        }
        return result;
    }
}
