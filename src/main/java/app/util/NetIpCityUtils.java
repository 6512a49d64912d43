/*
 * Fetches location details once from a fixed endpoint and caches them in MmkvStore. fetchCityInfo
 * returns early when a stored string is already non-empty; otherwise it issues an asynchronous GET
 * whose callback parses the JSON body and stores three fields. getCachedCity and getCachedRegion
 * only read the store and default to empty strings.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.text.TextUtils;

import org.json.JSONObject;

import app.http.HttpClientManager;
import app.http.HttpHelper;
import app.http.HttpResponse;

/**
 * 网络IP归属地的工具
 */
public class NetIpCityUtils {
    public static String TAG = "NetIpCityUtils";
    public static NetIpCityUtils instance;

    /**
     * Lazy singleton with no synchronization.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null){
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    // 获取城市信息；本地存储中已有值时不再请求
    public void fetchCityInfo(){
        String cityString = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 21),"");
        // Any non-empty stored value skips the request entirely, so the lookup is not repeated.
        if (!TextUtils.isEmpty(cityString)) {
            return;
        }
        HttpClientManager client = HttpClientManager.getInstance();
        HttpHelper.ResultCallback callback = new HttpHelper.ResultCallback() {
            @Override
            public void onResult(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())){
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // optString gives an empty string for a missing field, so a partial
                        // response still overwrites all three stored values.
                        String city = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 207));
                        String region = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 250));
                        String ip = jsonObject.optString(XorStringDecoder.decode(new byte[]{}, 82));
                        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 136), region);
                        MmkvStore.putString(XorStringDecoder.decode(new byte[]{}, 58),city);
                        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 219),ip);
                        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 194) +region + XorStringDecoder.decode(new byte[]{}, 74) + city + StringDecoder.decodeString(new byte[]{}, 142) + ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logInfo(TAG, StringDecoder.decodeString(new byte[]{}, 226) + e.getMessage());
                    }
                } else {
                    Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 209));
                }
            }
        };

        // Returns before the response arrives; results become visible only through the callback's
        // writes.
        client.getAsync(XorStringDecoder.decode(new byte[]{}, 95), null, callback, StringDecoder.decodeString(new byte[]{}, 120));
    }

    // 获取缓存的城市信息
    public String getCachedCity() {
        String city = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 109),"");
        return city;
    }

    // 获取缓存的地区信息
    public String getCachedRegion() {
        String region = MmkvStore.getString(XorStringDecoder.decode(new byte[]{}, 185), "");
        return region;
    }
}
