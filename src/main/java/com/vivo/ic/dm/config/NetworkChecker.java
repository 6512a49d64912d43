/*
 * Checks whether the current network can reach the internet by fetching a probe URL and searching
 * the response body for expected patterns. Two lazily created singletons differ only in their mode
 * (1 or 2), which is passed to the connection factory and decides whether a connected Wi-Fi
 * network is required. startCheck marks an instance running and probes on a ThreadManager worker
 * when called from the main looper, otherwise inline. When the probe ends, it stores the final
 * state and the current network id under the lock and wakes waiters, and isNetworkReady waits up
 * to five seconds for that. Redirects are followed by throwing RedirectException out of
 * readProbeResponse, which performProbe catches to retry against the updated URL.
 */
package com.vivo.ic.dm.config;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.NetworkFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 功能描述:
 * 通过请求探测地址检测当前网络能否访问互联网
 */
public class NetworkChecker {
    public static final String TAG = XorStringDecoder.decode(new byte[]{}, 19);
    /**
     * Applied to both the connect and read timeouts in openConnection, so a single attempt can
     * take up to about twice this long.
     */
    private static final int TIMEOUT_MS = 6000;//超时时间
    /**
     * followRedirect stops following once redirectCount reaches this value, and the redirect
     * response is then treated as a failure.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Limits socket timeouts only, but the attempts counter it is compared with also counts
     * redirects already followed.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_CONNECT_RETRIES = 6;
    private static final String CONFIG_KEY = XorStringDecoder.decode(new byte[]{}, 109);
    private static final String PREF_KEY = StringDecoder.decodeString(new byte[]{}, 228);

    /**
     * Created by getInstance with mode 1; sFallbackInstance below is created by
     * getFallbackInstance with mode 2.
     */
    private static NetworkChecker sInstance;
    private static NetworkChecker sFallbackInstance;

    /**
     * Passed to NetworkFactory.openConnection; a value of 2 also makes isCheckAllowed skip the
     * Wi-Fi requirement.
     */
    private int mode;//网络检测模式

    /**
     * Guards the publication of state and networkId at the end of a check, and isNetworkReady
     * waits on it for notifyAll.
     */
    private final Object lock = new Object();//锁

    // 响应内容命中其一即视为检测成功
    private static final String[] EXPECTED_PATTERNS = {};

    /**
     * Preset by the constructor or built lazily in isCheckAllowed; once set to an empty string it
     * is no longer null, so the config is not read again and every later check fails.
     */
    public String probeUrl = null;
    //状态
    private volatile int state = STATE_NONE;
    /**
     * NONE means no check has ever started, RUNNING means a probe is in progress, and FAILED and
     * SUCCEEDED are final results; STATE_IDLE has the same value as STATE_NONE.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    public static final int STATE_IDLE = 0;

    /**
     * Refreshed after every check from resolveNetworkId, so isNetworkReady can tell whether the
     * network changed since the last result.
     */
    private String networkId = null;  //std id:: wifi=ssid,2g/3g=operator

    private NetworkChecker(int detectNetwork) {
        mode = detectNetwork;
        // Reads a system property through reflection; if it differs from a fixed value, probeUrl
        // is preset here and the config lookup in isCheckAllowed is skipped.
        String url = getSystemProperty(XorStringDecoder.decode(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 123));
        if (!url.equals(XorStringDecoder.decode(new byte[]{}, 245))) {
            probeUrl = XorStringDecoder.decode(new byte[]{}, 4);
        }
    }

    public static NetworkChecker getInstance() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // mode-1 instance.
        if (sInstance == null) {
            synchronized (NetworkChecker.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChecker(1);
                }
            }
        }
        return sInstance;
    }

    public static NetworkChecker getFallbackInstance() {
        // Same creation pattern with mode 2, which probes without requiring Wi-Fi.
        if (sFallbackInstance == null) {
            synchronized (NetworkChecker.class) {
                if (sFallbackInstance == null) {
                    sFallbackInstance = new NetworkChecker(2);
                }
            }
        }
        return sFallbackInstance;
    }

    //尚未检测时开启检测
    public void ensureChecked(Context context) {
        // Starts a check only if none has ever started; RUNNING, FAILED and SUCCEEDED all leave it
        // alone, so this never re-checks.
        if (state == STATE_NONE) {
            startCheck(context);
        }
    }

    /**
     * 当前网络是否可以访问互联网
     * 网络 id 变化或上次结果不是失败时重新检测，最多等待 5 秒<br/>
     * {@link #isCheckAllowed(Context,int)}
     *
     * @param context ctx
     * @return 检测成功返回 true
     */
    public boolean isNetworkReady(Context context) {
        // Until DownloadManager is initialised, it reports not ready without probing.
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String newId = resolveNetworkId(context);
        // Re-checks unless the last check failed on the same network id. Example: a FAILED result
        // on id "abc" with "abc" again returns false at once, but a change to "xyz" or any
        // previous success triggers a new probe.
        if (networkId == null || !networkId.equals(newId) || state != STATE_FAILED) {
            // Off the main thread the probe runs inline, so the state is already final and the
            // wait is skipped; if a check is already RUNNING, this returns immediately and the
            // caller waits for that check.
            startCheck(context);
            synchronized (lock) {
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        // The condition is tested once, not in a loop, so a probe slower than 5000
                        // ms or an early wake-up leaves the state RUNNING and the method returns
                        // false.
                        lock.wait(5000);//超过最长检测时间，释放锁。
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return (state == STATE_SUCCEEDED);
    }

    public void startCheck(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        String info;
        // Only one probe per instance runs at a time; a second caller just logs and returns.
        if (state == STATE_RUNNING) {
            info = XorStringDecoder.decode(new byte[]{}, 187) + mode;
            VLog.i(XorStringDecoder.decode(new byte[]{}, 121), info);
            return;
        }
        // Set before the probe is posted so that isNetworkReady sees a non-final state and waits.
        state = STATE_RUNNING;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The probe runs outside the lock; only the result is published under it.
                boolean succeeded = runCheck(NetworkChecker.this, context, getMode(NetworkChecker.this));

                synchronized (getLock(NetworkChecker.this)) {
                    // The state and networkId are both written under the lock before notifyAll, so
                    // a woken waiter reads a matching pair. The id is read after the probe, so it
                    // reflects the network when the check finished.
                    setState(NetworkChecker.this, succeeded ? STATE_SUCCEEDED : STATE_FAILED);
                    setNetworkId(NetworkChecker.this, resolveNetworkIdOf(NetworkChecker.this, context));
                    VLog.i(StringDecoder.decodeString(new byte[]{}, 88),
                           XorStringDecoder.decode(new byte[]{}, 146) + getNetworkId(NetworkChecker.this) + StringDecoder.decodeString(new byte[]{}, 226) + getState(NetworkChecker.this));
                    getLock(NetworkChecker.this).notifyAll();
                }
            }
        };
        // Network I/O is not allowed on the Android main thread, so there the probe is posted to a
        // worker; on other threads startCheck blocks until the probe is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(run, XorStringDecoder.decode(new byte[]{}, 5));
        } else {
            run.run();
        }
    }

    /**
     * @see #isCheckAllowed(Context, int)
     */
    public static boolean runCheck(NetworkChecker nc, final Context ctx, int mode) {
        return nc.isCheckAllowed(ctx, mode);
    }

    /**
     * These static accessors let the anonymous Runnable in startCheck reach private members; the
     * setters return the value they assigned.
     */
    public static int setState(NetworkChecker nc, int s) {
        nc.state = s;
        return s;
    }

    public static int getState(NetworkChecker nc) {
        return nc.state;
    }

    public static int getMode(NetworkChecker nc) {
        return nc.mode;
    }

    public static String setNetworkId(NetworkChecker nc, String id) {
        nc.networkId = id;
        return id;
    }

    public static String getNetworkId(NetworkChecker nc) {
        return nc.networkId;
    }

    public static Object getLock(NetworkChecker nc) {
        return nc.lock;
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM operator code when the SSID is null or
     * empty; the result may still be null.
     */
    private String resolveNetworkId(Context ctx) {
        String ssid = readWifiSsid(ctx);
        if (TextUtils.isEmpty(ssid)) {
            ssid = readOperatorCode(ctx);
        }
        return ssid;
    }

    public static String resolveNetworkIdOf(NetworkChecker nc, Context ctx) {
        return nc.resolveNetworkId(ctx);
    }

    /**
     * Returns null for a null context or an outer exception, and "0" when there is no telephony
     * manager, when the operator string is null or shorter than 5 characters, or when parsing
     * fails.
     */
    private String readOperatorCode(Context context) {
        String operatorCode = null;
        if (context == null) {
            return operatorCode;
        }
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{106, 43, 101, 73, 53, 111, 77, 61, 10}, 255));
            if (telMgr == null) {
                operatorCode = String.valueOf(0);
                return operatorCode;
            }
            String numeric = telMgr.getSimOperator();
            if (numeric == null || numeric.length() < 5) {
                operatorCode = String.valueOf(0);
                return operatorCode;
            }
            // 取前 6 位中第一段连续数字
            StringBuilder sb = new StringBuilder();
            try {
                int len = numeric.length();
                // Only the first six characters are scanned.
                len = len > 6 ? 6 : len;
                for (int i = 0; i < len; i++) {
                    // Leading non-digits are skipped, and the first non-digit after a digit ends
                    // the run. Example: "A4600-1" scans "A4600-" and yields "4600"; an operator
                    // string with no digits yields an empty string.
                    if (!Character.isDigit(numeric.charAt(i))) {
                        if (sb.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    sb.append(numeric.charAt(i));
                }
                operatorCode = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                operatorCode = String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorCode;
    }

    /**
     * Returns null unless the active network is Wi-Fi and WifiInfo is available; otherwise it
     * returns the SSID as WifiInfo reports it.
     */
    private String readWifiSsid(Context context) {
        String connectSsid = null;
        if (context == null) {
            return connectSsid;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(XorStringDecoder.decode(new byte[]{}, 19));
            if (connMgr == null) {
                return connectSsid;
            }
            android.net.NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo == null || ConnectivityManager.TYPE_WIFI != activeInfo.getType()) {
                return connectSsid;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 35));
            if (wifiManager == null) {
                return connectSsid;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return connectSsid;
            }
            connectSsid = wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectSsid;
    }

    /**
     * 是否允许网络使用？
     * 模式为 2 时直接探测，否则仅在已连接的 wifi 下探测<br/>
     */
    private boolean isCheckAllowed(Context ctx, int mode) {
        // On first use, the probe URL is built from a configured host by joining a fixed prefix,
        // the host and a fixed suffix.
        if (null == probeUrl) {//从配置读取探测地址
            String host = ConfigManager.getInstance().getValue(XorStringDecoder.decode(new byte[]{}, 37), null);
            if (null == host) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder.decodeString(new byte[]{}, 135) + host + XorStringDecoder.decode(new byte[]{}, 61);
            }
        }

        if (TextUtils.isEmpty(probeUrl)) {//如果没有获取到 地址，则 不检测
            return false;
        }

        // Mode 2 probes whatever the network type.
        if (mode == 2) {
            return performProbe(mode);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(XorStringDecoder.decode(new byte[]{}, 234));
        NetworkInfo activeNetwork;
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // Mobile networks are rejected first; after that, only a CONNECTED Wi-Fi network is
            // probed, and no active network, other network types or an unconnected Wi-Fi all yield
            // false.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
        }
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return performProbe(mode);
            }
        }

        return false;
    }

    /**
     * Loads a class reflectively and invokes its static one-String method; any Throwable, or a
     * null or empty result, yields defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String retVal = null;
        try {
            Class<?> c = Class.forName(XorStringDecoder.decode(new byte[]{}, 34));
            retVal = (String) c.getMethod(XorStringDecoder.decode(new byte[]{}, 84), String.class).invoke(null, key);
        } catch (Throwable t) {
            t.printStackTrace();
            retVal = defaultValue;
        }
        return (retVal == null || retVal.length() == 0) ? defaultValue : retVal;
    }

    private boolean performProbe(int mode) {
        boolean succeeded;
        int attempts = 0;
        succeeded = false;
        boolean finished = false;
        HttpURLConnection urlConnection = null;
        RedirectState redirects = new RedirectState();
        redirects.currentUrl = redirects.originalUrl = probeUrl;
        // The loop ends after a full response is read, after three timeouts or after ten
        // iterations. Redirects and timeouts share the attempts counter: two redirects followed by
        // one timeout bring attempts to 3, which ends the probe.
        while (!finished && attempts < 10) {
            try {
                try {
                    urlConnection = openConnection(redirects.currentUrl, mode);
                    // If the factory returns no connection, the probe fails without logging a
                    // result.
                    if (null == urlConnection) {
                        return false;
                    }
                    succeeded = readProbeResponse(redirects, urlConnection);
                    finished = true;
                } catch (RedirectException re) {
                    VLog.i(XorStringDecoder.decode(new byte[]{}, 214), XorStringDecoder.decode(new byte[]{}, 182) + attempts);
                    attempts++;
                } catch (SocketTimeoutException ste) {
                    String info = StringDecoder.decodeString(new byte[]{}, 241) + attempts;
                    VLog.i(XorStringDecoder.decode(new byte[]{}, 179), info);
                    if (++attempts >= MAX_ATTEMPTS) {
                        finished = true; // If we've hit the limit, then fail.
                    }
                } finally {
                    // Each connection is disconnected before the next attempt starts.
                    if (null != urlConnection) {
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                String errInfo = XorStringDecoder.decode(new byte[]{}, 8) + e;
                VLog.i(StringDecoder.decodeString(new byte[]{}, 242), errInfo);
                e.printStackTrace();
                break;
            }
        }
        String result = XorStringDecoder.decode(new byte[]{}, 80) + succeeded + XorStringDecoder.decode(new byte[]{}, 26) + mode;
        VLog.i(StringDecoder.decodeString(new byte[]{}, 21), result);
        return succeeded;
    }

    /**
     * Sets both timeouts and two fixed request headers on the connection the factory returns for
     * this mode; returns null when the factory gives none.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        HttpURLConnection urlConnection = null;
        urlConnection = (HttpURLConnection) NetworkFactory.getInstance().openConnection(new URL(url), null, mode);
        if (urlConnection == null) return null;
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 42), XorStringDecoder.decode(new byte[]{}, 72));
        urlConnection.setRequestProperty(XorStringDecoder.decode(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 214));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * For 200 and 204, success means some pattern is found in the body; accepted redirects leave
     * by throwing RedirectException, and every other case returns false.
     */
    private boolean readProbeResponse(RedirectState redirectState, HttpURLConnection urlConnection) throws RedirectException {
        boolean succeeded = true;

        InputStream is = null;
        BufferedReader reader = null;
        try {
            int responseCode = urlConnection.getResponseCode();
            VLog.d(XorStringDecoder.decode(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 213) + responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_NO_CONTENT:
                case HttpURLConnection.HTTP_OK: {
                    is = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is, XorStringDecoder.decode(new byte[]{}, 244)));
                    StringBuilder body = new StringBuilder();
                    String line;
                    // readLine removes line terminators and the lines are joined without a
                    // separator, so a pattern never sees newlines; an empty body, as a 204
                    // normally has, never matches.
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    String bodyString = body.toString();

                    boolean matched = false;
                    VLog.d(XorStringDecoder.decode(new byte[]{}, 102), StringDecoder.decodeString(new byte[]{}, 104) + bodyString);
                    if (!TextUtils.isEmpty(bodyString)) {
                        for (String pattern : EXPECTED_PATTERNS) {
                            // Each pattern is compiled case-insensitively on every call and
                            // searched anywhere in the body with find; the first hit ends the
                            // search.
                            Pattern re = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                            Matcher expectedMatcher = re.matcher(bodyString);
                            if (expectedMatcher.find()) {
                                VLog.d(XorStringDecoder.decode(new byte[]{}, 131), XorStringDecoder.decode(new byte[]{}, 177) + expectedMatcher.group());
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (matched) {
                        succeeded = true;
                    } else {
                        succeeded = false;
                    }
                    break;
                }
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307: {
                    // Reaching the assignment below means followRedirect declined the redirect
                    // because of the limit, a missing Location header or a bad URI.
                    followRedirect(redirectState, urlConnection, responseCode);
                    succeeded = false;
                    break;
                }
                default: {
                    succeeded = false;
                    break;
                }
            }
        } catch (SSLPeerUnverifiedException e) {
            String tag = XorStringDecoder.decode(new byte[]{}, 1);
            String log = StringDecoder.decodeString(new byte[]{}, 98) + e;
            VLog.i(tag, log);
            succeeded = false;
        } catch (IOException e) {
            String tag = XorStringDecoder.decode(new byte[]{}, 147);
            VLog.i(tag, XorStringDecoder.decode(new byte[]{}, 51) + e);
            e.printStackTrace();
            succeeded = false;
        } finally {
            // The stream and the reader are closed separately, and close failures are only
            // printed.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } //ignore
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } //ignore
            }
        }
        return succeeded;
    }

    private void followRedirect(RedirectState redirectState, HttpURLConnection urlConnection, int responseCode) throws RedirectException {
        String info = XorStringDecoder.decode(new byte[]{}, 28) + responseCode;
        VLog.i(XorStringDecoder.decode(new byte[]{}, 68), info);
        // Returning normally, as this does, makes readProbeResponse treat the response as a
        // failure.
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String location = urlConnection.getHeaderField(XorStringDecoder.decode(new byte[]{}, 116));
        if (TextUtils.isEmpty(location)) return;
        VLog.d(XorStringDecoder.decode(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 216) + location);
        try {
            // 相对地址按原始地址解析
            URI originalURI = new URI(redirectState.originalUrl);
            location = originalURI.resolve(new URI(location)).toString();
        } catch (URISyntaxException e) {
            String redirectInfo = StringDecoder.decodeString(new byte[]{}, 30) + location
                    + StringDecoder.decodeString(new byte[]{}, 65) + redirectState.originalUrl;
            VLog.d(XorStringDecoder.decode(new byte[]{}, 249), redirectInfo);
            return;
        }
        // The count grows only for accepted redirects, before the new URL is handed to
        // performProbe through the thrown exception.
        redirectState.redirectCount++;
        redirectState.currentUrl = location;
        throw new RedirectException();
    }

    /**
     * Created fresh for each performProbe call; originalUrl stays fixed, while followRedirect
     * updates currentUrl and redirectCount.
     */
    public static class RedirectState {
        int redirectCount;
        String currentUrl;
        String originalUrl;

        private RedirectState() {
        }
    }

    // 需要跟随重定向时抛出
    public static class RedirectException extends Throwable {
        /**
         * Carries no data, since the new URL travels in RedirectState; the private constructor
         * means only this class can throw it.
         */
        private RedirectException() {
        }
    }
}
