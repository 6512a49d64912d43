package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 */
public final class JsonUtils {
    
    /**
     * 获取 JSON 对象中的整数值
     * @param json JSON 对象
     * @param name 键名
     * @param defaultValue 默认值
     * @return 整数值或默认值
     */
    public static int optInt(JSONObject json, String name, int defaultValue) {
        if (json.has(name)) {
            try {
                return json.getInt(name);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return defaultValue;
    }
    
    /**
     * 获取 JSON 对象中的字符串值
     * @param json JSON 对象
     * @param name 键名
     * @param defaultValue 默认值
     * @return 字符串值或默认值
     */
    public static String optString(JSONObject json, String name, String defaultValue) {
        if (json.has(name)) {
            try {
                return json.getString(name);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return defaultValue;
    }
}
