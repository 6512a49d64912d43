/*
 * Builds a request string from decoded text fragments that alternate with six values looked up in
 * the given params map, followed by the formatted current time. The params and the result are both
 * kept in static fields for other code to read.
 */
package app.settings;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.devicekit.DeviceInfoHelper;

import java.util.HashMap;

public class ReportConfig {

    /**
     * Starts false by Java default; disable only resets it to false, and nothing here sets it to
     * true.
     */
    public static boolean enabled;
    public static String requestUrl;
    public static HashMap params;

    public static void disable() {
        ReportConfig.enabled = false;
    }
    public static void buildRequestUrl(HashMap params) {

        ReportConfig.params = params;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decodeString(new byte[]{}, 179));
        builder.append(DeviceInfoHelper.getMapValue(params, StringDecoder.decodeString(new byte[]{}, 105)));
        builder.append(XorStringDecoder.decode(new byte[]{}, 20));
        builder.append(DeviceInfoHelper.getMapValue(params, StringDecoder.decodeString(new byte[]{}, 115)));
        builder.append(StringDecoder.decodeString(new byte[]{}, 146));
        builder.append(DeviceInfoHelper.getMapValue(params, StringDecoder.decodeString(new byte[]{}, 157)));
        builder.append(StringDecoder.decodeString(new byte[]{}, 212));
        builder.append(DeviceInfoHelper.getMapValue(params, XorStringDecoder.decode(new byte[]{}, 196)));
        builder.append(XorStringDecoder.decode(new byte[]{}, 145));
        builder.append(DeviceInfoHelper.getMapValue(params, XorStringDecoder.decode(new byte[]{}, 195)));
        builder.append(StringDecoder.decodeString(new byte[]{}, 178));
        builder.append(DeviceInfoHelper.getMapValue(params, StringDecoder.decodeString(new byte[]{}, 33)));
        builder.append(XorStringDecoder.decode(new byte[]{}, 72));
        // The timestamp is taken at call time, so each call yields a different string and
        // overwrites the previous requestUrl.
        builder.append(DeviceInfoHelper.formatTimestamp(System.currentTimeMillis(), XorStringDecoder.decode(new byte[]{}, 197)));

        ReportConfig.requestUrl = builder.toString();

    }
}
