/*
 * Stores and restores browser cookies for an account. create must be called first, since it sets
 * the static application context that every other method reads. saveCookies encrypts a raw cookie
 * string under the plugin's account and records that account as the last one. syncCookies finds
 * the account again, falling back to that last account, then decrypts the string, splits it into
 * name-value pairs, writes each pair into the WebView CookieManager for one fixed URL and flushes.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Cookie同步管理类
 */
public class CookieSync {
    
    private static Context appContext;
    
    private CookieSync() {
    }
    
    public static final class CookieHolder {
        private static final CookieSync instance = new CookieSync();
        
        public static CookieSync getInstance() {
            return instance;
        }
    }
    
    public static CookieSync create(Context context) {
        appContext = context.getApplicationContext();
        return CookieHolder.getInstance();
    }
    
    /**
     * 解析cookie字符串为Map
     */
    private static Map<String, String> parseCookies(String cookies) {
        // Pieces that do not split into exactly two parts are skipped. A piece with an empty value
        // splits into one part, because String.split drops trailing empty strings, so it is
        // skipped too. Keys are trimmed but values are not, and a repeated key keeps its last
        // value.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        String[] pairs = cookies.split(StringDecoder.decode(new byte[]{}, 197));
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] kv = pair.split(StringDecoder.decode(new byte[]{}, 28));
                if (kv.length == 2) {
                    map.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return map;
    }
    
    /**
     * 保存cookie
     * @param pluginInfo 插件信息
     * @param cookies cookie字符串
     * @return 是否保存成功
     */
    public boolean saveCookies(PluginInfo pluginInfo, String cookies) {
        String account = pluginInfo != null ? pluginInfo.getEffectivePackage() : null;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookies)) {
            return false;
        }
        
        try {
            // The last account is recorded even when encrypt returns false.
            boolean success = CookieEncryptUtil.encrypt(appContext, account, cookies);
            CookieEncryptUtil.updateLastAccount(appContext, account);
            return success;
        } catch (Exception e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 71) + e.toString());
            return false;
        }
    }
    
    /**
     * 同步Cookies
     */
    public void syncCookies(CookieSyncCallback callback) {
        // After this check, onComplete runs exactly once on every path: directly when no account
        // is found, and otherwise from the finally block, including the early return on an empty
        // decrypted string.
        if (callback == null) {
            return;
        }
        
        String account = null;
        // When no app info is parsed, the account stays null and the method completes without
        // touching cookies. Only a parsed record with an empty package triggers the last-account
        // fallback and the report.
        PluginInfo data = CookieHelper.parseAppInfo(XorStringDecoder.decode(new byte[]{}, 165));
        if (data != null) {
            account = data.getEffectivePackage();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder.decode(new byte[]{}, 56), XorStringDecoder.decode(new byte[]{}, 0) + account);
                AccountManager.getInstance().reportEvent(account);
            }
        }

        if (TextUtils.isEmpty(account)) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 230), XorStringDecoder.decode(new byte[]{}, 212));
            callback.onComplete();
            return;
        }

        try {
            String saveCookieStr = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(saveCookieStr)) {
                return;
            }
            
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            
            Map<String, String> cookiesMap = parseCookies(saveCookieStr);
            for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                cookieManager.setCookie(XorStringDecoder.decode(new byte[]{}, 55), entry.getKey() + StringDecoder.decode(new byte[]{}, 47) + entry.getValue());
            }
            // Persists the cookies set above to storage.
            cookieManager.flush();
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 15), XorStringDecoder.decode(new byte[]{}, 97) + e.toString());
        } finally {
            callback.onComplete();
        }
    }
    
    /**
     * 获取上次登录的账号
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
