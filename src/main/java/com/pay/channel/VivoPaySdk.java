/*
 * Connects the host game's payment and login flow to the VivoUnionSDK. On first init from a
 * GameActivity it registers listeners, runs the account login, reads channel info, installs exit
 * and kill callbacks, and starts a 200 ms polling task; when that task reports it has stopped,
 * startLogin runs. A payment goes through pay, which stores the order in currentOrder and builds
 * an OrderSubmitter. The submitter needs a saved external uid: without one it triggers login, and
 * the login callback resubmits; with one it signs the parameters and calls payV2. Results come
 * back through payCallback or onActivityResult, and both end in onPayFinish, which clears
 * payInProgress.
 */
package com.pay.channel;

import app.callback.ErrorEventListener;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.dialog.DialogListener;

import app.hooks.Initializer;

import app.instrumentation.ConfirmDialog;
import app.instrumentation.PollingTask;
import app.instrumentation.SignUtils;

import app.lifecycle2.SdkManager;

import app.messaging.MessageDispatcher;

import app.toast.ToastUtil;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.PermissionUtils;
import app.util.PrefsStore;
import app.util.ThreadUtils2;

import app.config6.PromoManager;

import account.sdk.LoginManager;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.pay.OrderManager;
import com.ads.pay.PayParams;
import com.ads.pay.PayResultDispatcher;
import com.ads.pay.PaySdkManager;
import com.zenmeno.sdk.core.util.AppUtils;
import com.talmetec.dispatch.EventDispatcher;
import com.OO.o.payment.BasePayment;
import com.devicekit.DeviceInfo;
import com.game.GameActivity;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import model.LabelCount;
import model.Message2;
import model.Pair2;
import model.Route;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vivo 联运 SDK 支付渠道实现
 */
public class VivoPaySdk extends BasePayment {
    
    // ==================== 成员变量 ====================
    
    /** 登录成功标记 */
    public boolean loginSucceeded;
    
    /** 轮询任务 */
    public PollingTask pollTask = new PollingTask();
    
    /** 轮询任务调度器 */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    
    /** 登录完成后需要重新提交订单 */
    public boolean needRetry;
    
    /** 就绪回调:停止轮询 */
    public SdkManager.ResultCallback initListener = new SdkManager.ResultCallback() {
        // Registered in startPolling through whenReady; asking pollTask to stop is what leads to
        // its onTaskStopped callback, which starts login.
        @Override
        public void onResult(int resultCode) {
            String logMsg = StringDecoder.decode(new byte[]{}, 73);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 51), logMsg);
            
            pollTask.setStopRequested(true);
        }
    };
    
    /** 登录对话框监听 */
    public DialogListener loginListener = new DialogListener() {
        // Attached to payDialog after the account login closes; confirming logs, fires an event
        // and opens the Vivo login on the current top activity.
        @Override
        public void onConfirm() {
            String decryptedMsg = XorStringDecoder.decode(new byte[]{}, 238);
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 253), decryptedMsg);
            
            String eventName = StringDecoder.decode(new byte[]{}, 163);
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 146), eventName);
            
            EventDispatcher.getInstance().event(
                SdkManager.sharedInstance().getContext(),
                XorStringDecoder.decode(new byte[]{}, 135)
            );
            VivoUnionSDK.login(SdkManager.sharedInstance().getTopActivity());
        }
        
        // Declining the dialog closes the app through AppUtils.exitApp, so the game cannot go on
        // without the Vivo login.
        @Override
        public void onCancel() {
            AppUtils.exitApp(SdkManager.sharedInstance().getTopActivity());
        }
    };
    
    /** 支付回调 */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        // Maps Vivo pay results onto currentOrder's status code: 0 gives 0, -1 gives 2, and any
        // other code except -100 gives 1. For -100 it queries for a missing order and returns
        // without finishing, so payInProgress stays true and a later onResume ends the payment
        // with -2.
        @Override
        public void onVivoPayResult(int result, OrderResultInfo orderInfo) {
            String logTemplate = StringDecoder.decode(new byte[]{}, 85);
            String orderNo = orderInfo.getCpOrderNumber();
            String logMsg = logTemplate + orderNo + StringDecoder.decode(new byte[]{}, 62) + result;
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 9), logMsg);
            
            // On success the Vivo transaction number is kept twice: once as a stored value, and
            // once as a task pairing the order message with the transaction number. orderCallback
            // later looks up the stored pair to report completion.
            if (result == 0) {
                // 支付成功
                currentOrder.setStatusCode(0);
                String successMsg = StringDecoder.decode(new byte[]{}, 138);
                currentOrder.setStatusText(successMsg);
                
                String fullMsg = StringDecoder.decode(new byte[]{}, 174) + currentOrder.getMessage();
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 147), fullMsg);
                
                String transNo = orderInfo.getTransNo();
                OrderManager.getInstance().addStoredValue(
                    StringDecoder.decode(new byte[]{}, 83),
                    transNo
                );
                
                OrderManager orderManager = OrderManager.getInstance();
                Pair2 orderPair = new Pair2.Builder()
                    .setName(currentOrder.getMessage())
                    .setValue(transNo)
                    .build();
                orderManager.addTask(StringDecoder.decode(new byte[]{}, 228), orderPair);
                
            } else if (result == -1) {
                // The product price goes only into the log; if orderInfo is null, a decoded
                // placeholder is logged instead.
                String failLog = StringDecoder.decode(new byte[]{}, 166);
                String priceStr;
                
                if (orderInfo != null) {
                    priceStr = orderInfo.getProductPrice();
                } else {
                    priceStr = XorStringDecoder.decode(new byte[]{}, 89);
                }
                
                Logger.logDebugWithTrace(failLog, XorStringDecoder.decode(new byte[]{}, 138) + priceStr);
                
                currentOrder.setStatusCode(2);
                currentOrder.setStatusText(XorStringDecoder.decode(new byte[]{}, 102));
                
            } else if (result == -100) {
                // 结果未知,查询掉单
                queryMissingOrder();
                // Skips onPayFinish on purpose, because the outcome is still unknown until the
                // missing-order query answers.
                return;
                
            } else {
                // Any result code other than 0, -1 and -100 counts as a generic failure with
                // status 1.
                String errorLog = XorStringDecoder.decode(new byte[]{}, 204);
                String pricePrefix = StringDecoder.decode(new byte[]{}, 68);
                String errorPrice = orderInfo != null
                    ? orderInfo.getProductPrice()
                    : StringDecoder.decode(new byte[]{}, 89);
                Logger.logDebugWithTrace(errorLog, pricePrefix + errorPrice);
                
                currentOrder.setStatusCode(1);
                String errorMsg = StringDecoder.decode(new byte[]{}, 138);
                currentOrder.setStatusText(errorMsg);
            }
            
            // Reached for results 0, -1 and all other codes; this clears payInProgress and passes
            // the order on to the base class.
            onPayFinish(currentOrder);
        }
    };
    
    /** 当前支付订单 */
    public PayParams currentOrder = null;
    
    /** onResume 次数,首次时触发查单 */
    public int resumeCount = 0;
    
    /** 支付中标志 */
    public Boolean payInProgress = false;
    
    /** 订单回调:上报已完成的订单 */
    public Initializer orderCallback = new Initializer() {
        // Registered with OrderManager in init; it is called with a route and an order message,
        // and confirms a finished order to Vivo by the transaction number stored at payment time.
        @Override
        public void initialize(Route config, Message2 orderInfo) {
            String debugMsg = XorStringDecoder.decode(new byte[]{}, 83) + config.isEnabled();
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 47), debugMsg);
            
            // A disabled route stops the callback before any lookup, so nothing is reported or
            // removed.
            if (!config.isEnabled()) {
                return;
            }
            
            // A null orderInfo leaves the identifier empty, so the lookup runs with an empty code.
            String orderIdentifier = "";
            if (orderInfo != null) {
                orderIdentifier = orderInfo.getCode();
            }
            
            // Finds the pair that payCallback stored on success; null means no transaction is
            // waiting, and only a log entry follows.
            Pair2 storedPair = OrderManager.getInstance()
                .findStoredItem(XorStringDecoder.decode(new byte[]{}, 117), orderIdentifier);
            
            if (storedPair != null) {
                String transNo = storedPair.getValue();
                
                String reportLog = XorStringDecoder.decode(new byte[]{}, 242);
                String reportMsg = XorStringDecoder.decode(new byte[]{}, 133);
                Logger.logDebugWithTrace(reportLog, reportMsg);
                
                // 上报订单完成
                List<String> orderList = Arrays.asList(transNo);
                // Reports a single-element list holding the transaction number, then removes the
                // stored item and the order item keyed by that number so it is not reported again.
                VivoUnionSDK.reportOrderComplete(orderList, true);
                
                OrderManager.getInstance().removeStoredItem(
                    XorStringDecoder.decode(new byte[]{}, 20),
                    transNo
                );
                OrderManager.getInstance().removeOrderItem(
                    StringDecoder.decode(new byte[]{}, 121),
                    transNo
                );
            } else {
                String noOrderLog = StringDecoder.decode(new byte[]{}, 190);
                String errorMsg = StringDecoder.decode(new byte[]{}, 86);
                Logger.logDebugWithTrace(noOrderLog, errorMsg);
            }
        }
    };
    
    // ==================== 常量 ====================
    
    /** 支付方式类型 */
    public final int payTypeCode = 107;
    
    /** 支付属性 */
    public final int payAttribute = 3;
    
    /**
     * The three decoded string constants below are fixed when the instance is built.
     */
    public final String channelName = XorStringDecoder.decode(new byte[]{}, 119);
    
    public final String sdkKeyName = XorStringDecoder.decode(new byte[]{}, 55);
    public final String sdkKeyValue = XorStringDecoder.decode(new byte[]{}, 181);
    
    /** 登录确认对话框 */
    public ConfirmDialog payDialog;
    
    // ==================== 生命周期回调 ====================
    
    @Override
    public boolean init(Context context) {
        // Only a GameActivity context runs the full channel setup; any other context only loads
        // fee info.
        if (context instanceof GameActivity) {
            // The isInited guard makes the setup run once; mIsInited is set before fee info loads,
            // so a later call returns true even if initFeeInfo failed the first time.
            if (isInited()) {
                return true;
            }
            // needRetry is cleared here so that a fresh init does not resubmit an order left over
            // from an earlier session.
            mIsInited = true;
            needRetry = false;
            
            String initMsg = XorStringDecoder.decode(new byte[]{}, 111);
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 35), initMsg);
            
            // 添加订单回调
            OrderManager.getInstance().addListener(orderCallback);
            
            Application application = SdkManager.sharedInstance().getApplication();
            
            // 隐私协议申请
            if (LoginManager.getInstance().isLoginAvailable()) {
                LoginManager.getInstance().applyPrivacyAgreement(application);
            }
            
            // Order of setup: account login, channel info, exit and privilege callbacks, then
            // polling (which leads to startLogin), then the kill callback.
            initPaySdk();
            checkChannelInfo();
            setupExitCallback(application);
            startPolling();
            setupKillProcessCallback();
            
            // 初始化计费信息
            boolean feeInitialized = initFeeInfo(context);
            // onInitFinish runs only when fee info loads; otherwise init returns false.
            if (feeInitialized) {
                onInitFinish();
                return true;
            }
            
            return false;
        }
        
        // Non-GameActivity path: no listeners, login or polling, only the fee information check.
        boolean feeInitialized = initFeeInfo(context);
        if (feeInitialized) {
            onInitFinish();
            return true;
        }
        
        return false;
    }
    
    @Override
    public void pay(Activity activity, PayParams payParams) {
        // Set before the init check so that onPayFinish, which every path reaches, is what clears
        // it.
        payInProgress = true;
        
        // Before init, the order fails at once with status -2 and is never submitted.
        if (!isInited()) {
            payParams.setStatusCode(-2);
            onPayFinish(payParams);
            return;
        }
        
        // Must be set before the submitter is built, because the OrderSubmitter field initializers
        // and constructor read currentOrder.
        currentOrder = payParams;
        
        // Each pay call builds a new submitter, which fixes a new cpOrderNo from buildOrderNo.
        OrderSubmitter submitter = new OrderSubmitter();
        submitter.submit();
    }
    
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }
    
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        
        // Pre-increment means the delayed query below is scheduled only on the first resume of
        // this instance; a second resume gives count 2 and skips it.
        int count = ++resumeCount;
        if (count == 1) {
            // 首次恢复时延迟查单
            Handler delayHandler = new Handler();
            // After 5000 ms, it looks for a Vivo order whose result was never delivered, on the
            // looper of the thread that called onResume.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String queryLog = XorStringDecoder.decode(new byte[]{}, 110);
                    Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 255), queryLog);
                    
                    queryMissingOrder();
                }
            }, 5000);
        }
        
        // 支付中返回游戏时,稍后以未知结果结束支付
        if (payInProgress) {
            // If a payment is still open when the game resumes, a worker thread waits 1000 ms and
            // then hops to the UI thread. This gives payCallback or onActivityResult time to
            // finish first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        
                        Activity activity = SdkManager.sharedInstance().getTopActivity();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread: if a real result arrived during
                                // the wait, onPayFinish has already cleared payInProgress and
                                // nothing more happens.
                                if (payInProgress && currentOrder != null) {
                                    currentOrder.setStatusCode(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // An intent whose decoded extra equals the expected decoded value triggers the privilege
        // callback held by the pay SDK; setupExitCallback sets a pending privilege callback that
        // opens openRating.
        if (intent != null) {
            String keyName = StringDecoder.decode(new byte[]{}, 26);
            String extraStr = intent.getStringExtra(keyName);
            String expectedValue = XorStringDecoder.decode(new byte[]{}, 191);
            
            if (expectedValue.equals(extraStr)) {
                PaySdkManager.getPaySdk().runVivoPrivilegeCallback();
            }
        }
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String logMsg = StringDecoder.decode(new byte[]{}, 56);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 218), logMsg);
        
        // Only results with this request code are handled; any other request code is ignored apart
        // from the log line.
        int vivoRequestCode = 10086;
        if (requestCode == vivoRequestCode) {
            // The result bundle carries a message, a success flag and a code; the value read by
            // the bare getString call is discarded.
            Bundle bundle = data.getBundleExtra(XorStringDecoder.decode(new byte[]{}, 134));
            
            String msg = bundle.getString(XorStringDecoder.decode(new byte[]{}, 121));
            boolean success = bundle.getBoolean(XorStringDecoder.decode(new byte[]{}, 236));
            String code = bundle.getString(XorStringDecoder.decode(new byte[]{}, 184));
            bundle.getString(StringDecoder.decode(new byte[]{}, 183));
            
            // Success sets status 0 and finishes at once; the log line follows the finish.
            if (success) {
                currentOrder.setStatusCode(0);
                String successText = XorStringDecoder.decode(new byte[]{}, 216);
                currentOrder.setStatusText(successText);
                onPayFinish(currentOrder);
                
                String resultLog = StringDecoder.decode(new byte[]{}, 233);
                Logger.logDebugWithTrace(
                    StringDecoder.decode(new byte[]{}, 0),
                    resultLog + msg
                );
                
            } else {
                String errorCode = XorStringDecoder.decode(new byte[]{}, 101);
                
                // A failure whose code equals the decoded error code gets status 2, the same
                // status payCallback gives for -1; any other failure gets status 1. Both failure
                // branches then finish once below.
                if (errorCode.equals(code)) {
                    String codeLog = XorStringDecoder.decode(new byte[]{}, 65);
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 237), codeLog + msg);
                    
                    currentOrder.setStatusCode(2);
                    currentOrder.setStatusText(StringDecoder.decode(new byte[]{}, 109));
                    
                } else {
                    String failLog = XorStringDecoder.decode(new byte[]{}, 23);
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 194), failLog + msg);
                    
                    currentOrder.setStatusCode(1);
                    currentOrder.setStatusText(StringDecoder.decode(new byte[]{}, 11));
                }
                
                onPayFinish(currentOrder);
            }
        }
    }
    
    @Override
    public void onPayFinish(PayParams payParams) {
        // Cleared before the base class sees the result, so the delayed check started in onResume
        // finds no payment in progress.
        payInProgress = false;
        super.onPayFinish(payParams);
    }
    
    // ==================== 配置方法 ====================
    
    @Override
    public String getFeeInfoFileName() {
        // The fee info file name is a decoded constant.
        return XorStringDecoder.decode(new byte[]{}, 62);
    }
    
    @Override
    public int getPayType() {
        // Returns 107 from payTypeCode.
        return payTypeCode;
    }
    
    @Override
    public int getPayAttribute() {
        // Returns 3 from payAttribute.
        return payAttribute;
    }
    
    // ==================== 辅助方法 ====================
    
    /**
     * 设置特权回调和退出回调
     */
    public final void setupExitCallback(Context context) {
        // PrefsStore is initialised with the top activity rather than the context argument.
        Activity appContext = SdkManager.sharedInstance().getTopActivity();
        PrefsStore.init(appContext);
        
        // The pending privilege callback opens openRating; onNewIntent is the shown path that
        // triggers it.
        PaySdkManager.getPaySdk().setPendingPrivilegeCallback(new Runnable() {
            @Override
            public void run() {
                openRating();
            }
        });
        
        // 设置退出回调
        PaySdkManager.getPaySdk().setOpenExitGameCallback(new Runnable() {
            // The exit callback logs, then moves to the UI thread, because VivoUnionSDK.exit shows
            // UI on the current top activity.
            @Override
            public void run() {
                String exitLog = StringDecoder.decode(new byte[]{}, 143);
                Logger.logDebugWithTrace(exitLog, XorStringDecoder.decode(new byte[]{}, 15));
                
                SdkManager sdkManager = SdkManager.sharedInstance();
                Activity activity = sdkManager.getTopActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager sdk = SdkManager.sharedInstance();
                        Activity act = sdk.getTopActivity();
                        
                        VivoUnionSDK.exit(act, new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                String logTemplate = StringDecoder.decode(new byte[]{}, 187);
                                Logger.logDebugWithTrace(
                                    logTemplate,
                                    StringDecoder.decode(new byte[]{}, 248)
                                );
                            }
                            
                            @Override
                            public void onExitConfirm() {
                                String confirmLog = XorStringDecoder.decode(new byte[]{}, 20);
                                Logger.logDebugWithTrace(confirmLog, XorStringDecoder.decode(new byte[]{}, 156));
                                
                                LoginManager loginMgr = LoginManager.getInstance();
                                // On confirmed exit, if login is available or flag C is set, the
                                // pay SDK's main callback runs and the app exits; otherwise the
                                // pay SDK's own exit dialog is shown.
                                if (loginMgr.isLoginAvailable() || AppUtils.checkFlagC()) {
                                    PaySdkManager.getPaySdk().runMainCallback();
                                    
                                    SdkManager mgr = SdkManager.sharedInstance();
                                    Activity act = mgr.getTopActivity();
                                    AppUtils.exitApp(act);
                                } else {
                                    PaySdkManager.getPaySdk().showExitDialog();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
    
    /**
     * 注册结束进程的回调
     */
    public final void setupKillProcessCallback() {
        PaySdkManager.getPaySdk().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                // Kills the current process and then calls System.exit(0).
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }
    
    /**
     * 查询实名信息
     */
    public final void checkRealName() {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        // Asks Vivo for real-name state and age; only the success path reports further.
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean state, int age) {
                String logTemplate = StringDecoder.decode(new byte[]{}, 166);
                String parts = StringDecoder.decode(new byte[]{}, 39);
                String logMsg = logTemplate + state + parts + age;
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 155), logMsg);
                
                // Passes the Vivo state and age on to reportLoginResult, which turns them into
                // event tags.
                reportLoginResult(state, age);
            }
            
            // A failed real-name query does nothing, so no real-name event is sent for that login.
            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }
    
    /**
     * 判断当前 Context 是否既不是公告页也不是启动 Activity
     */
    public final boolean isActivityHidden(Context context) {
        // Compares the current context's class name with the promo body text and the launcher
        // activity name.
        String noticeActivity = PromoManager.getInstance().getBodyText();
        String appActivity = getLauncherActivityName(context);
        
        String currentActivity = "";
        if (context != null) {
            currentActivity = context.getClass().getName();
        }
        
        String logMsg = StringDecoder.decode(new byte[]{}, 163) + noticeActivity;
        String separator = XorStringDecoder.decode(new byte[]{}, 169);
        logMsg += separator + currentActivity;
        
        String footer = StringDecoder.decode(new byte[]{}, 207);
        logMsg += footer + appActivity;
        
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 98), logMsg);
        
        // Matching either name means the current screen is a notice or launcher screen. The method
        // returns the negation, so true means neither matched, and startLogin then skips login.
        boolean isMatched = noticeActivity.equals(currentActivity) ||
                           appActivity.equals(currentActivity);
        
        String resultLog = XorStringDecoder.decode(new byte[]{}, 179) + isMatched;
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 254), resultLog);
        
        // Example: with the context's class name equal to the launcher activity name, isMatched is
        // true and this returns false, so startLogin goes on to log in.
        return !isMatched;
    }
    
    /**
     * 获取启动 Activity 名称
     */
    public final String getLauncherActivityName(Context context) {
        // A null context gives null at once; a package lookup that fails is printed and also gives
        // null.
        if (context == null) {
            return null;
        }
        
        PackageInfo packageInfo = null;
        try {
            String pkgName = context.getPackageName();
            int flags = 0;
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(pkgName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if (packageInfo == null) {
            return null;
        }
        
        String action = XorStringDecoder.decode(new byte[]{}, 6);
        // Builds an intent from a decoded action and category, limited to this app's own package,
        // so only this app's entry activities match.
        Intent intent = new Intent(action, null);
        String category = XorStringDecoder.decode(new byte[]{}, 108);
        intent.addCategory(category);
        intent.setPackage(packageInfo.packageName);
        
        PackageManager pm = context.getPackageManager();
        int flags = 0;
        // Every match is logged; the first entry in the returned list is taken as the launcher.
        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, flags);
        
        for (ResolveInfo info : resolveList) {
            String logMsg = StringDecoder.decode(new byte[]{}, 241);
            Logger.logDebugWithTrace(
                StringDecoder.decode(new byte[]{}, 117),
                logMsg + info
            );
        }
        
        // Only the first ResolveInfo is used, even when several activities match.
        ResolveInfo resolveInfo = resolveList.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        
        return null;
    }
    
    /**
     * 开始轮询
     */
    public final void startPolling() {
        SdkManager sdkManager = SdkManager.sharedInstance();
        // The ready listener asks pollTask to stop; the stop callback set below then runs
        // startLogin.
        sdkManager.whenReady(initListener);
        
        long delayMs = 0;
        long periodMs = 200;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        
        // Runs pollTask on the single scheduler thread, starting at once and then 200 ms after
        // each run ends.
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(
            pollTask,
            delayMs,
            periodMs,
            unit
        );
        // The future is handed to the task so it can be cancelled from inside pollTask.
        pollTask.setFuture(future);
        
        // Runs startLogin when pollTask reports that it has stopped.
        pollTask.setCallback(new PollingTask.TaskCallback() {
            @Override
            public void onTaskStopped() {
                startLogin();
            }
        });
    }
    
    /**
     * 开始登录
     */
    public final void startLogin() {
        Context context = SdkManager.sharedInstance().getContext();
        // Without the permission checked by PermissionUtils, login is not attempted and only a log
        // line is written.
        boolean hasPermission = PermissionUtils.hasPermission(context);
        
        if (!hasPermission) {
            String logMsg = StringDecoder.decode(new byte[]{}, 221);
            String errorMsg = StringDecoder.decode(new byte[]{}, 212);
            Logger.logDebugWithTrace(logMsg, errorMsg);
            return;
        }
        
        Context appContext = SdkManager.sharedInstance().getContext();
        // Login only goes ahead when the current context is the notice or launcher activity; see
        // isActivityHidden.
        boolean isHidden = isActivityHidden(appContext);
        
        if (!isHidden) {
            // Flag C picks the branch: set means apply the privacy agreement and log in through
            // Vivo; clear means maybe show a one-time toast and report result code 2.
            boolean needDelay = AppUtils.checkFlagC();
            
            String checkLog = StringDecoder.decode(new byte[]{}, 237);
            String flagName = XorStringDecoder.decode(new byte[]{}, 38);
            Logger.logDebug(flagName, checkLog + needDelay);
            
            if (needDelay) {
                Application application = SdkManager.sharedInstance().getApplication();
                LoginManager.getInstance().applyPrivacyAgreement(application);
                
                String delayLog = StringDecoder.decode(new byte[]{}, 252);
                String delayMsg = StringDecoder.decode(new byte[]{}, 205);
                Logger.logDebugWithTrace(delayLog, delayMsg);
                
                SdkManager mgr = SdkManager.sharedInstance();
                Context contextForEvent = mgr.getContext();
                String loginEventName = StringDecoder.decode(new byte[]{}, 156);
                EventDispatcher.getInstance().event(contextForEvent, loginEventName);
                
                SdkManager ctxMgr = SdkManager.sharedInstance();
                Activity loginActivity = ctxMgr.getTopActivity();
                // Opens the Vivo login on the current top activity.
                VivoUnionSDK.login(loginActivity);
                
                // 登录超时重试机制
                MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                // After 15 000 ms on the message dispatcher, login is called once more only if
                // neither initPaySdk callback has set loginSucceeded; there is a single retry and
                // no loop.
                dispatcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loginSucceeded) {
                            String retryLog = XorStringDecoder.decode(new byte[]{}, 197);
                            String retryMsg = StringDecoder.decode(new byte[]{}, 128);
                            Logger.logDebugWithTrace(retryLog, retryMsg);
                            
                            SdkManager timerMgr = SdkManager.sharedInstance();
                            Activity timerActivity = timerMgr.getTopActivity();
                            VivoUnionSDK.login(timerActivity);
                        }
                    }
                }, 15 * 1000);
                
            } else {
                // A persisted flag keeps the toast from appearing again in later launches, once
                // the write on the main thread has run.
                boolean alreadyNotified = MmkvStore.getBoolean(
                    XorStringDecoder.decode(new byte[]{}, 164), 
                    false
                );
                
                // The toast appears only when account login is unavailable and the notified flag
                // is false; the flag is then written true on the main thread.
                if (!LoginManager.getInstance().isLoginAvailable() && !alreadyNotified) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            SdkManager sdkMgr = SdkManager.sharedInstance();
                            Activity act = sdkMgr.getTopActivity();
                            ToastUtil.showToast(
                                act,
                                XorStringDecoder.decode(new byte[]{}, 65)
                            );
                            
                            MmkvStore.putBoolean(
                                StringDecoder.decode(new byte[]{}, 241),
                                true
                            );
                        }
                    });
                }
                
                // In the non-flag-C branch this runs every time, whether or not the toast was
                // shown.
                reportPayEvent(XorStringDecoder.decode(new byte[]{}, 71), 2);
            }
            
        } else {
            // When the current screen is neither the notice nor the launcher activity, nothing
            // happens beyond the log line.
            String hideLog = XorStringDecoder.decode(new byte[]{}, 104);
            String hideMsg = StringDecoder.decode(new byte[]{}, 121);
            Logger.logDebugWithTrace(hideLog, hideMsg);
        }
    }
    
    /**
     * 登录并处理登录结果
     */
    public final void initPaySdk() {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        // Starts the account login from LoginManager; its three callbacks report result codes 1 on
        // close, 1 on error and 0 on event through reportPayEvent.
        LoginManager.getInstance().login(activity, new ErrorEventListener() {
            @Override
            public void onClose() {
                reportPayEvent(
                    StringDecoder.decode(new byte[]{}, 89),
                    1
                );
                
                // Closing the account login also counts as logged in for the 15 second retry check
                // in startLogin.
                loginSucceeded = true;
                
                // The dialog is created once, lazily, and reused; the listener is set again before
                // each show.
                if (payDialog == null) {
                    SdkManager sdkMgr = SdkManager.sharedInstance();
                    Context dialogContext = sdkMgr.getContext();
                    payDialog = new ConfirmDialog(dialogContext);
                }
                
                payDialog.setListener(loginListener);
                payDialog.show();
            }
            
            @Override
            public void onError(int errorCode) {
                String errEvent = StringDecoder.decode(new byte[]{}, 209);
                reportPayEvent(errEvent, 1);
            }
            
            @Override
            public void onEvent(String event, String uid, String token) {
                // Set before any check, so the retry in startLogin stops even if uid or token is
                // empty.
                loginSucceeded = true;
                
                // The login event fires only when both uid and token are present.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    String loginLog = StringDecoder.decode(new byte[]{}, 82);
                    String loginInfo = XorStringDecoder.decode(new byte[]{}, 4);
                    Logger.logDebugWithTrace(loginLog, loginInfo);
                    
                    SdkManager mgr = SdkManager.sharedInstance();
                    Context ctx = mgr.getContext();
                    String eventType = StringDecoder.decode(new byte[]{}, 179);
                    EventDispatcher.getInstance().event(ctx, eventType);
                }
                
                String successEvent = StringDecoder.decode(new byte[]{}, 192);
                reportPayEvent(successEvent, 0);
                
                // Real-name lookup and uid saving both happen on every login event, even with an
                // empty uid.
                checkRealName();
                saveOrderNo(uid);
                
                // If a payment was attempted before login, this rebuilds the order; OrderSubmitter
                // reads currentOrder again and builds a new cpOrderNo.
                if (needRetry) {
                    // 登录前发起的支付在此重新提交
                    OrderSubmitter submitter = new OrderSubmitter();
                    submitter.submit();
                }
            }
        });
    }
    
    /**
     * 查询丢失的订单
     */
    public final void queryMissingOrder() {
        String queryLog = XorStringDecoder.decode(new byte[]{}, 169);
        String queryMsg = StringDecoder.decode(new byte[]{}, 153);
        Logger.logDebugWithTrace(queryLog, queryMsg);
        
        // Uses the value saved after login as the order key for Vivo's missing-order query.
        String orderNo = loadSavedOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            String emptyLog = XorStringDecoder.decode(new byte[]{}, 130);
            String emptyMsg = XorStringDecoder.decode(new byte[]{}, 91);  
            Logger.logDebug(emptyLog, emptyMsg);
        }
        
        // The query is issued even when the saved value is empty; the emptiness check above only
        // logs.
        VivoUnionSDK.queryMissOrderResult(orderNo);
    }
    
    /**
     * 读取保存的值
     */
    public final String loadSavedOrderNo() {
        // Reads from MMKV under a decoded key, defaulting to an empty string; submit treats empty
        // as not logged in.
        String keyName = StringDecoder.decode(new byte[]{}, 163);
        String defaultValue = "";
        return MmkvStore.getMMKV().getString(keyName, defaultValue);
    }
    
    /**
     * 保存登录返回的值
     */
    public final void saveOrderNo(String orderNo) {
        // Stores the uid from the login event in MMKV under a decoded key.
        String keyName = XorStringDecoder.decode(new byte[]{}, 116);
        MmkvStore.getMMKV().putString(keyName, orderNo);
    }
    
    /**
     * 上报支付事件
     */
    public void reportPayEvent(String action, int errCode) {
        // The action and code are wrapped in a LabelCount, recorded as the last result, then
        // dispatched to listeners.
        LabelCount labelCount = new LabelCount(action, errCode);
        
        PayResultDispatcher dispatcher = PayResultDispatcher.getInstance();
        dispatcher.setLastResult(labelCount);
        dispatcher.dispatch(labelCount);
    }
    
    /**
     * 使用当前包名启动外部页面
     */
    public final void openRating() {
        SdkManager sdkManager = SdkManager.sharedInstance();
        Activity activity = sdkManager.getTopActivity();
        // Builds the URI as prefix, package name, a decoded middle part, then the package name
        // again, and starts it with a decoded action and extra from the top activity.
        String packageName = activity.getPackageName();
        
        String action = StringDecoder.decode(new byte[]{}, 108);
        Intent intent = new Intent(action);
        
        String uriPrefix = StringDecoder.decode(new byte[]{}, 233);
        String dataStr = uriPrefix + packageName + StringDecoder.decode(new byte[]{}, 27);
        String uriString = dataStr + packageName;
        
        Uri uri = Uri.parse(uriString);
        intent.setData(uri);
        
        String extra = XorStringDecoder.decode(new byte[]{}, 154);
        String extraValue = XorStringDecoder.decode(new byte[]{}, 251);
        intent.putExtra(extra, extraValue);
        
        activity.startActivity(intent);
    }
    
    /**
     * 检查渠道信息
     */
    public final void checkChannelInfo() {
        String prefKey = StringDecoder.decode(new byte[]{}, 75);
        // A persisted flag makes the Vivo channel read happen once per install, once a result has
        // been written.
        boolean hasRead = MmkvStore.getBoolean(prefKey, false);
        
        String getLog = XorStringDecoder.decode(new byte[]{}, 240);
        String getMsg = "" + hasRead;
        Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 47), getLog + getMsg);
        
        // When the flag is already set the method returns here, so no event is sent and Vivo is
        // not asked again.
        if (hasRead) {
            return;
        }
        
        String readLog = XorStringDecoder.decode(new byte[]{}, 116);
        String readMsg = XorStringDecoder.decode(new byte[]{}, 57);
        Logger.logDebugWithTrace(readLog, readMsg);
        
        SdkManager sdkMgr = SdkManager.sharedInstance();
        Context context = sdkMgr.getContext();
        String eventType = XorStringDecoder.decode(new byte[]{}, 183);
        EventDispatcher.getInstance().event(context, eventType);
        
        // Asks Vivo asynchronously for the channel info; the event above is sent before the call.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The flag and the raw channel string are stored before the emptiness check, so an
                // empty result is still recorded.
                MmkvStore.putBoolean(
                    XorStringDecoder.decode(new byte[]{}, 124),
                    true
                );
                MmkvStore.putString(
                    XorStringDecoder.decode(new byte[]{}, 169),
                    channelInfo
                );
                
                String resultLog = StringDecoder.decode(new byte[]{}, 226);
                Logger.logDebugWithTrace(
                    XorStringDecoder.decode(new byte[]{}, 214),
                    resultLog + channelInfo
                );
                
                // An empty channel string stops processing here, so the open id is not set and no
                // follow-up event is sent.
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                
                // A non-empty channel string becomes the login manager's open id.
                LoginManager.getInstance().setOpenId(channelInfo);
                
                String setLog = StringDecoder.decode(new byte[]{}, 59);
                String setMsg = XorStringDecoder.decode(new byte[]{}, 245);
                Logger.logDebugWithTrace(setLog, setMsg);
                
                SdkManager mgr = SdkManager.sharedInstance();
                Context ctx = mgr.getContext();
                String evtType = StringDecoder.decode(new byte[]{}, 166);
                EventDispatcher.getInstance().event(ctx, evtType);
            }
        });
    }
    
    /**
     * 上报实名结果
     */
    public final void reportLoginResult(boolean state, int age) {
        // status starts from a decoded default; state true replaces it, and state false with flag
        // C replaces it with a third value and sends an extra event.
        String status = XorStringDecoder.decode(new byte[]{}, 182);
        boolean isFlagC = AppUtils.checkFlagC();
        
        if (state) {
            status = StringDecoder.decode(new byte[]{}, 157);
            
        } else if (isFlagC) {
            String fallbackLog = XorStringDecoder.decode(new byte[]{}, 36);
            String fallbackMsg = StringDecoder.decode(new byte[]{}, 229);
            Logger.logDebugWithTrace(fallbackLog, fallbackMsg);
            
            SdkManager mgr = SdkManager.sharedInstance();
            Context ctx = mgr.getContext();
            String evtType = XorStringDecoder.decode(new byte[]{}, 171);
            EventDispatcher.getInstance().event(ctx, evtType);
            
            status = StringDecoder.decode(new byte[]{}, 194);
        }
        
        String realNameState = StringDecoder.decode(new byte[]{}, 102);
        String fixedTagValue = StringDecoder.decode(new byte[]{}, 32);
        
        // Any age of 18 or more picks the adult value; an age from 1 to 17 with flag C sends a
        // tagged event and picks another; ages of 0 or less keep the default.
        if (age >= 18) {
            realNameState = XorStringDecoder.decode(new byte[]{}, 8);
            
        } else if (age < 18 && age > 0 && isFlagC) {
            // This tag map is separate from the final one below and goes only with the event sent
            // from this branch.
            HashMap<String, String> tags = new HashMap<String, String>();
            String tagKey = XorStringDecoder.decode(new byte[]{}, 105);
            String tagValue = XorStringDecoder.decode(new byte[]{}, 218);
            tags.put(tagKey, tagValue);
            
            String minorLog = XorStringDecoder.decode(new byte[]{}, 43);
            String minorMsg = XorStringDecoder.decode(new byte[]{}, 100);
            Logger.logDebugWithTrace(minorLog, minorMsg);
            
            SdkManager mgr = SdkManager.sharedInstance();
            Context ctx = mgr.getContext();
            String evtType = XorStringDecoder.decode(new byte[]{}, 180);
            EventDispatcher.getInstance().event(ctx, evtType, tags);
            
            realNameState = StringDecoder.decode(new byte[]{}, 254);
        }
        
        // The final event always carries status, real-name state and a fixed tag.
        HashMap<String, String> tags = new HashMap<String, String>();
        String statusKey = XorStringDecoder.decode(new byte[]{}, 127);
        tags.put(statusKey, status);
        
        String realNameKey = XorStringDecoder.decode(new byte[]{}, 249);
        tags.put(realNameKey, realNameState);
        
        String fixedTagKey = StringDecoder.decode(new byte[]{}, 243);
        tags.put(fixedTagKey, fixedTagValue);
        
        // The age tag is added only for positive ages. Example: state false, age 16, flag C set
        // sends the state event, the minor event, then this event with the age tag "16".
        if (age > 0) {
            String ageKey = XorStringDecoder.decode(new byte[]{}, 109);
            String ageValue = String.valueOf(age);
            tags.put(ageKey, ageValue);
        }
        
        String tagLog = StringDecoder.decode(new byte[]{}, 177);
        String tagMsg = XorStringDecoder.decode(new byte[]{}, 71);
        Logger.logDebugWithTrace(tagLog, tagMsg);
        
        SdkManager mgr = SdkManager.sharedInstance();
        Context ctx = mgr.getContext();
        String evtType = StringDecoder.decode(new byte[]{}, 128);
        EventDispatcher.getInstance().event(ctx, evtType, tags);
    }
    
    /**
     * 构建订单号
     */
    public final String buildOrderNo() {
        // Order number layout: formatted date, the last three digits of the millisecond time, four
        // characters of a random number, decoded separators around the generated key and stored
        // hardware id, then the product name if there is one.
        String pattern = XorStringDecoder.decode(new byte[]{}, 214);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        long timestamp = System.currentTimeMillis();
        String timestampStr = String.valueOf(timestamp);
        
        String orderNo = "";
        orderNo += dateFormat.format(new Date(timestamp));
        
        // Example: with a time of 1700000000123 ms, the substring is "123".
        int lastThreeDigits = timestampStr.length() - 3;
        String threeDigits = timestampStr.substring(
            lastThreeDigits,
            timestampStr.length()
        );
        orderNo += threeDigits;
        
        // Masking the signed int with this long gives its unsigned value in 0 to 4294967295.
        // Example: nextInt() returning -1 becomes 4294967295.
        long randomValue = 0x00000000FFFFFFFFL;
        Random random = new Random();
        long randomNum = random.nextInt();
        randomNum = randomNum & randomValue;
        
        String formatStr = StringDecoder.decode(new byte[]{}, 23);
        String formatted = String.format(formatStr, randomNum);
        // Only the first four characters of the formatted random value are kept.
        String hashPart = formatted.substring(0, 4);
        orderNo += hashPart;
        
        String userPrefix = XorStringDecoder.decode(new byte[]{}, 117);
        orderNo += userPrefix;
        
        String userId = DeviceInfo.getGeneratedKey();
        orderNo += userId;
        
        String gamePrefix = XorStringDecoder.decode(new byte[]{}, 165);
        orderNo += gamePrefix;
        
        String deviceId = DeviceInfo.getStoredHardwareId();
        orderNo += deviceId;
        
        String productInfo = XorStringDecoder.decode(new byte[]{}, 236);
        String productName = currentOrder.getProductName();
        
        // A null or empty product name leaves out both the separator and the name.
        if (productName != null && !productName.isEmpty()) {
            orderNo += productInfo;
            orderNo += productName;
        }
        
        return orderNo;
    }
    
    // ==================== 内部类 ====================
    
    /**
     * 订单提交器
     */
    public class OrderSubmitter {
        /**
         * These field initializers run before the constructor body, so the channel values are read
         * each time a submitter is built.
         */
        public String appIdValue = PaySdkManager.getPaySdk()
            .getChannelValue(XorStringDecoder.decode(new byte[]{}, 40));
        public String appKey = PaySdkManager.getPaySdk()
            .getChannelValue(StringDecoder.decode(new byte[]{}, 163));
        public String notifyUrlKey = PaySdkManager.getPaySdk()
            .getChannelValue(StringDecoder.decode(new byte[]{}, 153));  
        public String cpOrderNo;
        public double amount;
        public String amountText;
        public String productName;
        public String productDesc;
        public String extraValue = null;
        public String signature = null;
        
        public ProgressDialog loadingDialog;
        
        /**
         * Reads currentOrder; pay and the login retry in initPaySdk both set or keep it before
         * building a submitter.
         */
        public OrderSubmitter() {
            this.cpOrderNo = buildOrderNo();
            // Numbers of 64 characters or more are cut to their first 60; shorter ones are kept
            // whole.
            if (this.cpOrderNo.length() >= 64) {
                this.cpOrderNo = this.cpOrderNo.substring(0, 60);
            }
            
            // getResultCode supplies the amount value that padNumber formats and that submit sends
            // as the order amount.
            int priceInCents = currentOrder.getResultCode();
            String priceStr = padNumber(priceInCents);
            this.amount = Double.parseDouble(priceStr);
            
            this.amountText = "" + currentOrder.getResultCode();
            this.productName = currentOrder.getTradeNo();
            this.productDesc = currentOrder.getTradeNo();
        }
        
        /**
         * 将以分为单位的金额格式化为带两位小数的字符串
         */
        public final String padNumber(int value) {
            // Cases: 1 to 9 and 10 to 99 get different decoded prefixes. From 100 up, the value is
            // split into value/100, then a decoded separator, then the tens digit and the ones
            // digit. Zero or negative values give a decoded fallback.
            String formatted = "";
            
            if (value > 0 && value < 10) {
                String prefix = XorStringDecoder.decode(new byte[]{}, 255);
                formatted = prefix + value;
                
            } else if (value >= 10 && value < 100) {
                String prefix = StringDecoder.decode(new byte[]{}, 51);
                formatted = prefix + value;
                
            } else if (value >= 100) {
                // Example: 1234 gives 12, 3 and 4, so the result is "12", the separator, then
                // "34".
                int hundreds = value / 100;
                int tens = value % 100 / 10;
                int ones = value % 10;
                
                String separator = XorStringDecoder.decode(new byte[]{}, 71);
                formatted = hundreds + separator + tens + ones;
                
            } else {
                formatted = StringDecoder.decode(new byte[]{}, 209);
            }
            
            return formatted;
        }
        
        /**
         * 提交订单
         */
        public void submit() {
            // The stored uid decides the path: empty means log in first, otherwise submit to Vivo.
            String extUid = loadSavedOrderNo();
            String idLog = XorStringDecoder.decode(new byte[]{}, 112);
            String idMsg = extUid;
            Logger.logDebug(
                XorStringDecoder.decode(new byte[]{}, 251),
                idLog + idMsg
            );
            
            if (TextUtils.isEmpty(extUid)) {
                String emptyLog = StringDecoder.decode(new byte[]{}, 154);
                String emptyMsg = StringDecoder.decode(new byte[]{}, 15);
                Logger.logDebug(emptyLog, emptyMsg);
                
                // Makes initPaySdk's login event build a new submitter once login succeeds; this
                // submitter then stops here.
                needRetry = true;
                
                // 调用登录,登录回调中重新提交
                String loginLog = StringDecoder.decode(new byte[]{}, 126);
                String loginMsg = StringDecoder.decode(new byte[]{}, 83);
                Logger.logDebugWithTrace(loginLog, loginMsg);
                
                SdkManager mgr = SdkManager.sharedInstance();
                Context ctx = mgr.getContext();
                String evtType = StringDecoder.decode(new byte[]{}, 83);
                EventDispatcher.getInstance().event(ctx, evtType);
                
                SdkManager ctxMgr = SdkManager.sharedInstance();
                Activity act = ctxMgr.getTopActivity();
                VivoUnionSDK.login(act);
                
            } else {
                // 显示进度框
                SdkManager sdkMgr = SdkManager.sharedInstance();
                Context ctx = sdkMgr.getContext();
                String title = XorStringDecoder.decode(new byte[]{}, 115);
                String tip = XorStringDecoder.decode(new byte[]{}, 25); 
                // The progress dialog stays up during the 500 ms delay below and is dismissed when
                // the delayed work starts.
                loadingDialog = ProgressDialog.show(ctx, title, tip);
                
                // The notify URL comes from DeviceInfo's remote value and is used both in the
                // signed parameters and in the VivoPayInfo.
                String notifyUrl = DeviceInfo.getRemoteValue(
                    StringDecoder.decode(new byte[]{}, 238),
                    StringDecoder.decode(new byte[]{}, 1)
                );
                
                Handler handler = new Handler();
                // Runs on the looper of the calling thread after 500 ms; the uid is read again
                // here so the latest saved value is used.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        
                        String extUid = loadSavedOrderNo();
                        
                        // 收集签名参数
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Every signed field is also set on the VivoPayInfo below: app id,
                        // cpOrderNo, amount, a product name and description both taken from
                        // getTradeNo, the notify URL and extInfo.
                        String appIdKey = StringDecoder.decode(new byte[]{}, 80);
                        params.put(appIdKey, appIdValue);
                        
                        String cpOrderKey = StringDecoder.decode(new byte[]{}, 13);
                        params.put(cpOrderKey, cpOrderNo);
                        
                        String amountKey = XorStringDecoder.decode(new byte[]{}, 90);
                        String amountValue = "" + currentOrder.getResultCode();
                        params.put(amountKey, amountValue);
                        
                        String productNameKey = XorStringDecoder.decode(new byte[]{}, 195);
                        String productValue = currentOrder.getTradeNo();
                        params.put(productNameKey, productValue);
                        
                        String productDescKey = XorStringDecoder.decode(new byte[]{}, 222);
                        String descValue = currentOrder.getTradeNo();
                        params.put(productDescKey, descValue);
                        
                        String notifyKey = XorStringDecoder.decode(new byte[]{}, 214);
                        params.put(notifyKey, notifyUrl);
                        
                        // A JSONException while filling extInfo is only printed, so the keys added
                        // before it stay and the payment goes on.
                        JSONObject extInfo = new JSONObject();
                        try {
                            String uuidKey = StringDecoder.decode(new byte[]{}, 217);
                            extInfo.put(uuidKey, DeviceInfo.getDeviceUuid());
                            String deviceIdKey = StringDecoder.decode(new byte[]{}, 135);
                            extInfo.put(deviceIdKey, DeviceInfo.getDeviceId());
                            String orderMessageKey = XorStringDecoder.decode(new byte[]{}, 162);
                            extInfo.put(orderMessageKey, currentOrder.getMessage());
                            String orderProductKey = XorStringDecoder.decode(new byte[]{}, 116);
                            extInfo.put(orderProductKey, currentOrder.getProductName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        String extInfoKey = XorStringDecoder.decode(new byte[]{}, 123);
                        String extInfoValue = extInfo.toString();
                        params.put(extInfoKey, extInfoValue);
                        
                        String logMsg = StringDecoder.decode(new byte[]{}, 9);
                        logMsg += extInfo.toString();
                        Logger.logDebugWithTrace(
                            StringDecoder.decode(new byte[]{}, 165),
                            logMsg
                        );
                        
                        // 生成签名
                        signature = SignUtils.sign(params, notifyUrlKey);
                        
                        // signature is made by SignUtils.sign from the params map and the channel
                        // value in notifyUrlKey; it and the same field values are set on the Vivo
                        // pay info, so what is signed matches what is sent.
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        VivoPayInfo payInfo = builder
                            .setProductName(currentOrder.getTradeNo())
                            .setProductDesc(currentOrder.getTradeNo())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(notifyUrl)
                            .setOrderAmount("" + currentOrder.getResultCode())
                            .setVivoSignature(signature)
                            .setAppId(appIdValue)
                            .setExtInfo(extInfo.toString())
                            .setExtUid(extUid)
                            .build();
                        
                        String logLabel = StringDecoder.decode(new byte[]{}, 63);
                        Logger.logInfo(
                            StringDecoder.decode(new byte[]{}, 137),
                            logLabel + payInfo.toMapParams().toString()
                        );
                        
                        // 调用支付
                        SdkManager context = SdkManager.sharedInstance();
                        Activity payActivity = context.getTopActivity();
                        // payCallback receives the result of this call.
                        VivoUnionSDK.payV2(payActivity, payInfo, payCallback);
                    }
                }, 500);
            }
        }
    }
    
    /**
     * 上报角色信息
     */
    @Override
    public void reportUserGameInfo(
        String roleId,
        String roleName,
        int level,
        String zoneId,
        String zoneName,
        String payLevel,
        int vipLevel,
        int guildId,
        String guildName
    ) {
        // Only the role id, level as text and role name are passed, with two empty strings; the
        // zone, pay level, vip and guild arguments are not sent.
        VivoRoleInfo roleInfo = new VivoRoleInfo(
            roleId,
            level + "",
            roleName,
            "",
            ""
        );
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }
}
