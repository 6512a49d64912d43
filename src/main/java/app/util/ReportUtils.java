/*
 * Sends analytics events through the reporter held in ServiceRegistry and does nothing when no
 * reporter is registered. reportIsHasAdEvent asks NativeBridge whether the channel has ads and
 * sends the channel together with "1" or "0". reportX2Data adds the prompt to the caller's map
 * before sending it.
 */
package app.util;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;

import com.app.bridge.NativeBridge;

import java.util.HashMap;

/**
 * 数据上报工具类
 */
public class ReportUtils {
    
    /**
     * 上报是否有广告事件
     * @param context 上下文
     * @param channel 要检查的标识
     */
    public static void reportIsHasAdEvent(Context context, String channel) {
        // Queried before the null check, so the native call happens even when nothing is reported.
        boolean has = NativeBridge.isHasAd(channel);
        if (ServiceRegistry.reporter != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(XorStringDecoder.decode(new byte[]{}, 138), channel);
            String hasString = "" + (has ? 1 : 0);
            map.put(StringDecoder.decodeString(new byte[]{}, 205), hasString);
            ServiceRegistry.reporter.report(context, StringDecoder.decodeString(new byte[]{}, 115), map);
        }
    }
    
    /**
     * 上报 X2 数据
     * @param context 上下文
     * @param prompt 要附加到数据中的值
     * @param data 数据映射
     */
    public static void reportX2Data(Context context, String prompt, HashMap<String, String> data) {
        if (ServiceRegistry.reporter != null) {
            // Changes the caller's map in place and overwrites any existing entry under this key.
            data.put(XorStringDecoder.decode(new byte[]{}, 62), prompt);
            ServiceRegistry.reporter.report(context, StringDecoder.decodeString(new byte[]{}, 110), data);
        }
    }
}
