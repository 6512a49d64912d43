/*
 * Chooses a region path segment and builds full URLs from it. configure stores the context in the
 * static appContext, calls resolveRegion to set urlSuffix, and then buildUrl joins a decoded
 * prefix, the base URL, urlSuffix and the sub-path. resolveRegion compares the device locale's
 * country and prefers the caller-set overrideRegion or defaultRegion, falling back to values from
 * loadRemoteConfig. That method finds an asset named by an MD5 of the metadata region, decodes it,
 * parses JSON and AES-decrypts the language and region. All state is static, so appContext must be
 * set before any asset or metadata method runs.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 地区配置
 */
public class RegionConfig {
    /**
     * Used by resolveRegion only when the country check does not flag a difference; an empty
     * string means unset.
     */
    public static String defaultRegion = "";
    public static String remoteRegion = "";      //远程配置中的地区信息
    public static String remoteLanguage = "";    //远程配置中的语言地区信息

    /**
     * Used by resolveRegion only when the country differs; an empty string means unset.
     */
    public static String overrideRegion = "";
    /**
     * Set by configure and read by getCachedRegion, assetExists and readAssetText, so those need
     * configure to have run first.
     */
    public static Context appContext;
    /**
     * Overwritten on each configure call with the result of resolveRegion.
     */
    public static String urlSuffix = XorStringDecoder.decode(new byte[]{}, 130);    //拼url中的后缀路径标记

    /**
     * 远程配置是否已加载
     */
    public static boolean remoteLoaded = false;

    public static final String encodedA = XorStringDecoder.decode(new byte[]{}, 160);
    public static final String encodedB = StringDecoder.decode(new byte[]{}, 82);
    public static final String encodedC = XorStringDecoder.decode(new byte[]{}, 59);
    public static final String encodedD = XorStringDecoder.decode(new byte[]{}, 149);
    public static final String encodedE = StringDecoder.decode(new byte[]{}, 212);

    /**
     * 拼接获取完整url
     *
     * @param context     上下文
     * @param baseurl     url域名部分
     * @param appSubPath  url路径部分
     */
    public static String buildUrl(Context context, String baseurl, String appSubPath) {
        // An empty base URL is logged and yields an empty string rather than a partial URL.
        if (TextUtils.isEmpty(baseurl)) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 78));
            return "";
        }
        // 1 路径处理
        if (!TextUtils.isEmpty(appSubPath)) {
            // A non-empty sub-path that does not start with a decoded marker gets a decoded
            // prefix; an empty or null sub-path is left as is.
            if (!appSubPath.startsWith(StringDecoder.decode(new byte[]{}, 52)))
                    appSubPath = StringDecoder.decode(new byte[]{}, 188) + appSubPath;
        }

        //2 域名处理
        if (!baseurl.endsWith(StringDecoder.decode(new byte[]{}, 49)))
            baseurl = baseurl + XorStringDecoder.decode(new byte[]{}, 196);

        // 域名前添加url前缀
        String urlAll = "";
        // When urlSuffix ends with a decoded marker and a sub-path exists, the sub-path's first
        // character is dropped before joining; otherwise the sub-path is appended whole, with null
        // treated as empty.
        if (urlSuffix.endsWith(XorStringDecoder.decode(new byte[]{}, 205)) && !TextUtils.isEmpty(appSubPath))
            urlAll = XorStringDecoder.decode(new byte[]{}, 217) + baseurl + urlSuffix + appSubPath.substring(1,appSubPath.length());
        else
            urlAll = StringDecoder.decode(new byte[]{}, 236) + baseurl + urlSuffix + (appSubPath != null ? appSubPath : "");

        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 107), XorStringDecoder.decode(new byte[]{}, 129) + urlAll);
        return urlAll;
    }
    /**
     * 配置地区和拼接url
     *
     * @param context       上下文
     * @param checkCountry  是否比较当前国家来选择地区
     */
    public static String configure(Context context, boolean checkCountry, String baseurl, String appSubPath) {
        appContext = context;
        // resolveRegion must run first because buildUrl reads the static urlSuffix it sets.
        urlSuffix = resolveRegion(checkCountry);
        return buildUrl(context, baseurl, appSubPath);
    }

    //解密函数
    public static byte[] xorDecode(byte[] s, Integer tag){
        // Works in place and returns the same array: from the end down to index 1, each byte is
        // XORed with its predecessor's still-original value, then byte 0 is XORed with tag; for
        // example {1, 3} with tag 5 becomes {4, 2}, and an empty array is returned unchanged.
        if (s.length == 0) return s;
        for (int i = s.length - 1;i > 0;i--){
            s[i] = (byte) (s[i] ^ s[i - 1]);
        }
        s[0] = (byte) (s[0] ^ tag);
        return s;
    }

    /**
     * 获取元数据中配置的地区信息
     * @return  元数据中的地区信息，获取不到时返回默认地区信息
     */
    public static String getCachedRegion() {
        // Lookups run in order: metadata under a decoded key, then under a key built by xorDecode
        // plus a decoded suffix, then a decoded default; each is tried only when the one before
        // gave an empty value.
        String region = DeviceUtils.getMetaData(appContext, StringDecoder.decode(new byte[]{}, 56));
        if (TextUtils.isEmpty(region)) {
            String keyPrefix = new String(xorDecode(new byte[]{}, Integer.valueOf(112)));
            region = DeviceUtils.getMetaData(appContext, keyPrefix + XorStringDecoder.decode(new byte[]{}, 162));
        }
        if (TextUtils.isEmpty(region))   //说明前面两次都没有获取到指定key的value
            region = StringDecoder.decode(new byte[]{}, 101);      //如果获取不到，就使用默认地区
        return region;
    }

    /**
     * 判断资源文件是否存在
     *
     * @param path  资源在源码中的相对路径
     */
    public static boolean assetExists(String path) {
        AssetManager assetManager = appContext.getAssets();
        try {
            // Only the assets root is listed, so path must be a top-level name with surrounding
            // whitespace trimmed; any failure, including a null list, gives false.
            String[] names = assetManager.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(path.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 加载远程配置信息素材资源, 返回(language, region)
     *
     * @return  语言地区信息--地区信息
     */
    public static Pair<String, String> loadRemoteConfig() {
        // 获取KEY素材
        String assetname = Md5Util.md5(getCachedRegion() + StringDecoder.decode(new byte[]{}, 248));
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 182), XorStringDecoder.decode(new byte[]{}, 40) + getCachedRegion());
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 254) + assetname);
        // The config asset is named by the MD5 of the cached region plus a decoded suffix, so a
        // different metadata region looks for a different file; if it is absent the method returns
        // null.
        if (!assetExists(assetname)) {
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 243), XorStringDecoder.decode(new byte[]{}, 119));
            return null;
        }
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 57));

        //成功获取配置文件
        String content = readAssetText(assetname);
        // The raw asset text is decoded by StringCodec before parsing; an empty result means null.
        content = StringCodec.decode(content);  //对加密的数据进行解密
        if (TextUtils.isEmpty(content)) {
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 64), XorStringDecoder.decode(new byte[]{}, 229));
            return null;
        }
        //解析解密后的内容
        try {
            JSONObject config = new JSONObject(content);
            String strLang = config.optString(XorStringDecoder.decode(new byte[]{}, 206), "");
            String strRegion = config.optString(StringDecoder.decode(new byte[]{}, 34), "");

            // The AES key is the MD5 of the JSON type field, a decoded string and the cached
            // region; the region and the language are both decrypted from Base64 with it.
            String strType = config.optString(XorStringDecoder.decode(new byte[]{}, 70), "");
            String param = strType + XorStringDecoder.decode(new byte[]{}, 186) + getCachedRegion();
            param = Md5Util.md5(param);      //得到密钥

            //解密key
            String region = AesCipher.decryptFromBase64(strRegion, param);
            String lang = AesCipher.decryptFromBase64(strLang, param);
            return new Pair<String, String>(lang, region);
        } catch (Exception e) {
            // Any JSON or decryption failure is logged and yields null, leaving remoteLoaded false
            // so resolveRegion tries again on its next call.
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 148));
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取素材文本
     *
     * @param assetname 素材名
     */
    public static String readAssetText(String assetname) {
        String result = "";
        try {
            InputStream is = appContext.getAssets().open(assetname);
            // The buffer size comes from available() and the charset name is decoded; on any
            // failure the result stays empty.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, XorStringDecoder.decode(new byte[]{}, 224));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 优选一个区域可用的url，此获取的url后续用以拼接完整的url
     *
     * @param checkCountry  是否比较当前国家来选择地区
     * @return  返回优选路径，用以拼接完整的url
     */
    public static String resolveRegion(boolean checkCountry) {
        String region = Locale.getDefault().getCountry();        //区域码
        String result;
        boolean countryDiffers;
        // With checkCountry false, countryDiffers is always false, whatever the locale's country.
        if (checkCountry && !StringDecoder.decode(new byte[]{}, 78).equals(region)) {
            result = XorStringDecoder.decode(new byte[]{}, 37);
            countryDiffers = true;
        } else {
            result = StringDecoder.decode(new byte[]{}, 224);
            countryDiffers = false;
        }
        // Caller-set values win over remote config: overrideRegion when the country differs,
        // defaultRegion when it does not.
        if (!TextUtils.isEmpty(overrideRegion) && countryDiffers) {
            result = overrideRegion;
        }
        else if (!TextUtils.isEmpty(defaultRegion) && !countryDiffers) {
            result = defaultRegion;
        }
        else {          //加载远程配置，看看有没有配置
            // Remote config is kept only once it loads successfully; a null result retries on
            // every later call.
            if (!remoteLoaded) {
                Pair<String, String> cfg = loadRemoteConfig();
                if (cfg != null) {
                    remoteLoaded = true;
                    remoteLanguage = cfg.first;
                    remoteRegion = cfg.second;
                    Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 161), XorStringDecoder.decode(new byte[]{}, 177) + remoteLanguage + XorStringDecoder.decode(new byte[]{}, 106) + remoteRegion);
                }
            }
            // The remote region applies when the country differs and the remote language
            // otherwise; if the chosen value is empty, the decoded default picked above stays.
            if (!TextUtils.isEmpty(remoteRegion) && countryDiffers) {
                result = remoteRegion;
            } else if(!TextUtils.isEmpty(remoteLanguage) && !countryDiffers) {
                result = remoteLanguage;
            }
        }
        return result;
    }
}
