/*
 * Wraps the vivo union SDK for login, the privacy agreement and missed-order reporting. Callers
 * queue in requestOpenId and are each answered once by dispatchOpenId, which falls back to a
 * stored open id when none is set. A login result becomes a static UserInfo and goes to the
 * per-call callback and then the instance listener.
 */
package account.sdk;

import app.callback.ErrorEventListener;
import app.callback.StringResultListener;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.api.RemoteConfig;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.ThreadUtils2;

import app.lifecycle2.SdkManager;

public class LoginManager {

    /**
     * Created lazily by getInstance; the null check runs outside the lock.
     */
    public static LoginManager instance;
    /**
     * Callbacks waiting for an open id; dispatchOpenId answers each one once and then removes it.
     */
    public CopyOnWriteArrayList<StringResultListener> tokens = new CopyOnWriteArrayList<StringResultListener>();
    public String openId;
    /**
     * Static, so it is shared by all instances; it holds the most recent login result.
     */
    public static UserInfo userInfo;
    /**
     * Second receiver for account events, always notified after the callback passed to login.
     */
    public ErrorEventListener listener;
    /**
     * Once true, applyPrivacyAgreement returns early, so onPrivacyAgreed is called at most once
     * per instance.
     */
    public boolean agree;


    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }


    public void requestOpenId(StringResultListener callback) {
        // Adding the same callback again is ignored, so it is answered once per dispatch.
        if (!tokens.contains(callback)) {
            tokens.add(callback);
        }
        // If the stored flag is true, the current open id goes out at once; otherwise the answer
        // is posted to the main thread after 2000 ms.
        if (MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 53), false)) {
            dispatchOpenId(openId);
        } else {
            // Wait before answering so the open id can arrive first
            ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchOpenId(openId);
                }
            }, 2000L);
        }
    }

    public void dispatchOpenId(String openId) {
        this.openId = openId;
        // A null or empty id is replaced by the stored string, with "" as the default, so
        // listeners may still get an empty id.
        if (this.openId == null || this.openId.isEmpty()) {
            this.openId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 134), "");
        }
        if (tokens == null) return;
        // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop does
        // not throw, and callbacks added meanwhile wait for the next dispatch.
        for (StringResultListener stringResultListener : tokens) {
            if (stringResultListener != null) {
                stringResultListener.onResult(this.openId);
            }
            // Null entries are removed as well, so the list empties after one pass.
            tokens.remove(stringResultListener);
        }
    }

    public void applyPrivacyAgreement(Context context) {
        if (agree) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 187),
                    StringDecoder.decodeString(new byte[]{}, 171));
            return;
        }
        // The agreement only counts once SdkManager reports it; otherwise agree stays false and a
        // later call checks again.
        boolean agreed = SdkManager.sharedInstance().isAgreed();
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 167), XorStringDecoder.decode(new byte[]{}, 8) + agreed);
        if (agreed) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 103),
                    StringDecoder.decodeString(new byte[]{}, 12));
            agree = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public boolean isLoginAvailable() {
            int orderPriority = RemoteConfig.getShared().getBatchSize();
            boolean autoRefill = RemoteConfig.getShared().hasRawJson();
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 50) + orderPriority + StringDecoder.decodeString(new byte[]{}, 93) + autoRefill);
            // Login is available only when raw JSON is present and the batch size is exactly 1;
            // for example, raw JSON with batch size 2 gives false.
            if (autoRefill) {
                if (orderPriority == 1 ) {
                    return true;
                }
            }
        return false;
    }

    public void login(Activity context, final ErrorEventListener callback) {
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 161), StringDecoder.decodeString(new byte[]{}, 127));
        // Registration covers the later login, logout and cancel events; each one goes to the
        // given callback and then to the instance listener.
        VivoUnionSDK.registerAccountCallback(context, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String nick, String userToken) {
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 240) + nick);
                // The nick becomes the username and the SDK's userName becomes the open id; the
                // openId field itself is not changed here.
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(nick);
                userInfo.setToken(userToken);
                userInfo.setOpenId(userName);
                setUserInfo(userInfo);
                if (callback != null) callback.onEvent(userName, nick, userToken);
                if (getListener(LoginManager.this) != null) getListener(LoginManager.this).onEvent(userName, nick, userToken);
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Logger.logWarning(StringDecoder.decodeString(new byte[]{}, 61), XorStringDecoder.decode(new byte[]{}, 186) + i);
                // The logout code is passed unchanged as the error code.
                if (callback != null) callback.onError(i);
                if (getListener(LoginManager.this) != null) getListener(LoginManager.this).onError(i);

            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logWarning(StringDecoder.decodeString(new byte[]{}, 150), XorStringDecoder.decode(new byte[]{}, 45));
                if (callback != null) callback.onClose();
                if (getListener(LoginManager.this) != null) getListener(LoginManager.this).onClose();
            }
        });
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Static accessor that reads the listener of the given manager; the anonymous callbacks use it
     * with LoginManager.this.
     */
    public static ErrorEventListener getListener(LoginManager manager) {
        return manager.listener;
    }

    public static String getOpenId(LoginManager manager) {
        return manager.openId;
    }

    /**
     * Replaces the shared static login result and returns the same object.
     */
    public static UserInfo setUserInfo(UserInfo userInfo) {
        LoginManager.userInfo = userInfo;
        return LoginManager.userInfo;
    }


    public void reportMissedOrders(Context context) {
        try {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 233));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orderList) {
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 217) + orderList);
                    // A null or empty list reports nothing.
                    if (orderList != null && orderList.size() != 0) {
                        List<String> transNoList = new ArrayList<String>();
                        for (int i = 0; i < orderList.size(); i++) {
                            // Null orders are skipped, so if all three entries of a three-order
                            // list are null, an empty list is still reported complete.
                            if (orderList.get(i) != null) {
                                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 37), XorStringDecoder.decode(new byte[]{}, 92) + orderList.get(i).getCpOrderNumber() + StringDecoder.decodeString(new byte[]{}, 134) + orderList.get(i).getTransNo());
                                transNoList.add(orderList.get(i).getTransNo());
                            }
                        }
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 132) + transNoList.size());
                        // All gathered transaction numbers are reported complete in one call with
                        // the flag true.
                        VivoUnionSDK.reportOrderComplete(transNoList, true);
                    }
                }
            });
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 201), XorStringDecoder.decode(new byte[]{}, 237) + th);
        }
    }
}
