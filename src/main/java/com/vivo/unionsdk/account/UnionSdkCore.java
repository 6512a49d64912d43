/*
 * Acts as the process-wide singleton behind the game's account, payment, assist-view, real-name,
 * vibration and messaging calls. Each call becomes a command that CommandClient sends to the
 * service side, and each result is routed back to a stored game callback. init stores the
 * application context, creates the main-looper Handler, the ServiceHelper, the PayLauncher and the
 * ConnectController, and may start connecting. handleLaunch runs when a connection mode is
 * reported: for mode 0 it sets up the registry and command client, restores login and replays any
 * request parked in pendingAction. Result methods look up the callback stored under a transaction
 * number, agreement number or name and remove it after delivering it once.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.ResultHandler;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.info.MaskUtils;
import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.sdkplugin.info.PluginRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.AccountHelper;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.ServiceHelper;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.activity.tracking.ActivityStateListener;
import com.vivo.unionsdk.activity.tracking.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client2.ConnectController;
import com.vivo.unionsdk.client2.ConnectTask;
import com.vivo.unionsdk.client2.PluginServiceClient;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UnionSdkCore {
    /**
     * Created lazily by getInstance; the static helpers getAppTypeOf and isCurrentPackage also go
     * through it.
     */
    private static UnionSdkCore instance;
    /**
     * Starts at 0 and grows by one for each nextTransNo call, so the first recharge in a process
     * gets transaction number "0".
     */
    private static int transNoCounter;
    /**
     * Read by refreshAssistView; init sets it true again.
     */
    private boolean initialized = true;
    /**
     * Overwritten in init from configInfo.isSelfCheck() and returned by isSelfCheck.
     */
    private boolean selfCheck = true;
    /**
     * Application context. A non-null value marks the object as initialised, so init returns early
     * while it is set. release clears it, after which most entry points return early and a later
     * init runs in full again.
     */
    private Context context;
    /**
     * Built once in handleLaunch and handed to Runtime.addShutdownHook so that the assist view is
     * hidden when the process exits.
     */
    private Thread shutdownThread = null;
    /**
     * Main-looper handler created in init. Every posted Runnable runs on the UI thread, so the
     * field updates made inside them happen one at a time. While it is null, postToHandler drops
     * tasks.
     */
    private Handler handler;
    private String packageName;
    /**
     * Owns the connection to the service. Its state 0 is the only state isSdkReady reports as
     * ready, and its task decides which command variants are sent.
     */
    private ConnectController connectController;
    private ServiceHelper serviceHelper;
    private PayLauncher payLauncher;
    private MissOrderManager missOrderHelper;
    private MissOrderEventHandler missOrderHandler;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameCallback;
    private FillRealNameCallback fillRealNameCallback;

    /**
     * Created on first use inside a handler task by addAccountCallback. Because it is a set,
     * adding the same callback twice still notifies it only once per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Pay callbacks keyed by the pay info's callback key, or by the transaction number for
     * recharges. An entry is removed when its result arrives, or every entry is failed with -100
     * and cleared by checkPendingOrders.
     */
    private HashMap<String, VivoPayCallback> payCallbacksByKey = new HashMap<String, VivoPayCallback>();
    /**
     * Sign-pay callbacks keyed by agreement number. handleSignPayResult removes the entry as it
     * delivers, and removeSignPayCallback removes it directly.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacksByKey = new HashMap<String, SignPayResultCallback>();
    /**
     * Generic call callbacks keyed by call name. A second call with the same name replaces the
     * first callback before the first result arrives.
     */
    private Map<String, VivoCallback> callbacksByName = new HashMap();

    /**
     * Taken from the config in init. The code branches on 0, 1 and 2 (and -1 in startPay) to pick
     * identities, service helper behaviour and logout handling.
     */
    private int appType;
    /**
     * Request parked while the connection is not ready: -1 none, 0 account page, 1 pay, 2 typed
     * pay, 3 recharge, 4 register account, 5 sign pay, 6 miss-order registration. handleLaunch
     * replays it. Any replayed call that finds the connection ready sets it back to -1.
     */
    private int pendingAction = -1;
    /**
     * Width at index 0 and height at index 1. It is filled by setScreenSize or fetched once from
     * AccountHelper by refreshAssistView.
     */
    private int[] screenSize;
    /**
     * Counts assist-view refreshes made by checkPendingOrders, capped at five. Nothing here resets
     * it.
     */
    private int loginRetryCount;

    /**
     * Only the most recently created dialog is kept; showProgressDialog replaces this field on
     * each call.
     */
    private ProgressDialog progressDialog;
    /**
     * Activity saved for whichever request is pending. Only one pending request is held, so a
     * later parked request overwrites the activity and its pending kind.
     */
    private Activity payActivity;
    private VivoPayInfo payInfo;
    private SignPayInfo signPayInfo;
    /**
     * Pay type saved with a pending startPayWithType request and passed back to it on replay.
     */
    private int payType;
    private VivoPayCallback payCallback;
    private SignPayResultCallback signPayCallback;
    private VivoRechargeInfo rechargeInfo;

    /**
     * These four fields hold the arguments of a parked registerAccount call for replay with
     * pendingAction 4.
     */
    private String pendingPackageName;
    private String pendingAppId;
    private String pendingPluginType;
    private String pendingDownloadUrl;
    /**
     * Set by the private registerMissOrderHandler and cleared when the pay feature is unsupported.
     * requestMissOrders and reportCompleteOrders refuse to run while it is false.
     */
    private boolean payRegistered;
    /**
     * Becomes true only in registerSecretary, which runs only after setSecretaryHandler has stored
     * a handler. updateMessageCount relies on this.
     */
    private boolean secretaryRegistered = false;

    private SecretaryHandler secretaryHandler;
    /**
     * Listener given to the ResultListener overload of sendCommand; onResultCode forwards codes to
     * it.
     */
    private ResultListener resultListener;
    /**
     * Handler given to the ResultHandler overload of sendCommand; dispatchPayInfo forwards pay
     * info to it.
     */
    private ResultHandler signPayEventHandler;
    private VibrateStatusCallback vibrateCallback;
    /**
     * Receives the broadcasts filtered in registerNetworkReceiver. For either accepted action it
     * removes any queued retryTask before posting a new one 500 ms later. A burst of broadcasts
     * therefore causes a single reconnect 500 ms after the last one.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // Broadcasts without a data URI give null here, which never equals the expected
            // constant below, so they are ignored.
            String scheme = uri != null ? uri.getSchemeSpecificPart() : null;

            String logMsg = StringDecoder.decodeString(new byte[]{}, 242) + action + XorStringDecoder.decode(new byte[]{}, 73) + scheme;
            LOG.i(XorStringDecoder.decode(new byte[]{}, 37), logMsg);

            // Only broadcasts whose scheme-specific part equals one fixed constant go on; every
            // other one returns after logging.
            if (!XorStringDecoder.decode(new byte[]{}, 187).equals(scheme)) {
                return;
            }

            // Both accepted actions get the same debounced retry.
            if (XorStringDecoder.decode(new byte[]{}, 161).equals(action)) {
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, 500L);
            } else if (StringDecoder.decodeString(new byte[]{}, 79).equals(action)) {
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, 500L);
            }
        }
    };

    // Restarts the connection and clears the pay launcher's pending state.
    private Runnable retryTask = new Runnable() {
        public void run() {
            connectController.start();
            if (payLauncher != null) {
                payLauncher.clearPending();
            }
        }
    };

    private UnionSdkCore() {
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized UnionSdkCore getInstance() {
        if (instance == null) {
            instance = new UnionSdkCore();
        }
        return instance;
    }

    /**
     * Registered on the application context during init, so it lives as long as the process rather
     * than any one activity.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorStringDecoder.decode(new byte[]{}, 4));
        filter.addAction(StringDecoder.decodeString(new byte[]{}, 16));
        filter.addDataScheme(StringDecoder.decodeString(new byte[]{}, 242));
        // The filter accepts only the two actions above together with the data scheme added here.
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Tells the service side that a miss-order handler exists, then builds the MissOrderManager
     * around the current missOrderHandler. Setting payRegistered unlocks requestMissOrders and
     * reportCompleteOrders. It is called from the public overload when the connection is ready and
     * from handleLaunch when pendingAction is 6.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        missOrderHelper = new MissOrderManager(context, missOrderHandler);
        payRegistered = true;
    }

    /**
     * Sends the registration command and records that registration was sent; updateMessageCount
     * checks that record.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        secretaryRegistered = true;
    }

    /**
     * Hooks activity state changes from ActivityStateManager (states 4 to 7 are handled) and
     * configuration changes. States drive service helper stop, pause, resume and retry, and
     * assist-view show or hide. Configuration changes reach the service only while the connection
     * is in state 0.
     */
    private void registerConfigListeners() {
        ActivityStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // In state 4 refreshAssistView may show the view, since it only shows while
                    // the state is 4. For app types 0 and 1 an active service helper is stopped
                    // first, and type 0 also pauses it.
                    case 4:
                        if ((appType == 0 || appType == 1) && serviceHelper.isActive()) {
                            serviceHelper.stop();
                        }
                        refreshAssistView(StringDecoder.decodeString(new byte[]{}, 105));
                        if (appType == 0) {
                            serviceHelper.pause();
                        }
                        break;
                    case 5:
                        // hideAssistViewIfNeeded hides only if the state is no longer 4 when it
                        // runs. The 200 ms value is passed as the hide delay of the command.
                        hideAssistViewIfNeeded(200L, XorStringDecoder.decode(new byte[]{}, 63));
                        if (appType == 0) {
                            serviceHelper.resume();
                        }
                        break;
                    case 6:
                        // The 200 ms delay and the recheck of state 6 mean a brief pass through
                        // state 6 does not log out. Only if the state is still 6 after the delay
                        // is event 20001 sent, and an inactive service helper retried for app
                        // types 0 and 1.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (ActivityStateManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !serviceHelper.isActive()) {
                                        serviceHelper.retry();
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        // State 7 hides the assist view with no delay and, for app type 0, resumes
                        // the service helper like state 5.
                        hideAssistViewIfNeeded(0L, StringDecoder.decodeString(new byte[]{}, 54));
                        if (appType == 0) {
                            serviceHelper.resume();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            public void onConfigurationChanged(Configuration configuration) {
                // isSdkReady(false) shows no toast, and a state that needs a reconnect still posts
                // one. The command is sent only in state 0.
                if (isSdkReady(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every outstanding pay callback with code -100 and empties the map. Then, if the task
     * is a PluginServiceClient whose version is not below 620 and an activity is on top, it
     * refreshes the assist view, at most five times over the object's life. For example, with
     * three pending callbacks each gets onVivoPayResult(-100) with an OrderResultInfo holding only
     * its key as transNo. Exceptions are caught and logged, so a failure partway through leaves
     * the remaining entries in place.
     */
    public void checkPendingOrders() {
        boolean hasActivity = ActivityStateManager.getInstance().getTopActivity() != null;
        String msg = XorStringDecoder.decode(new byte[]{}, 145) + hasActivity;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 199), msg);

        try {
            for (HashMap.Entry<String, VivoPayCallback> entry : payCallbacksByKey.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                // notifyPayResult also reports the event with code -100 and the key.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), callback);
            }
            // Cleared after the loop rather than per entry, because removing from a HashMap while
            // iterating its entry set throws ConcurrentModificationException.
            payCallbacksByKey.clear();

            ConnectTask task = connectController.getTask();
            // hasActivity is read once at the top, so it reflects the activity present when the
            // method started.
            if (task instanceof PluginServiceClient && hasActivity) {
                if (!((PluginServiceClient) task).isVersionBelow620() && loginRetryCount < 5) {
                    loginRetryCount++;
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 77), StringDecoder.decodeString(new byte[]{}, 102));
                    refreshAssistView(StringDecoder.decodeString(new byte[]{}, 58));
                }
            }
        } catch (Exception e) {
            String errMsg = XorStringDecoder.decode(new byte[]{}, 62) + e;
            LOG.e(XorStringDecoder.decode(new byte[]{}, 141), errMsg);
        }

    }

    /**
     * Runs only once per context: a second call while context is set logs and returns. configInfo
     * is used without a null check, so it must not be null. The handler must exist before
     * registerNetworkReceiver and registerConfigListeners, because their callbacks post to it.
     * Connecting starts here only when the Initializer is enabled; otherwise handleLaunch stores
     * the mode later and startConnection or retryTask can start it.
     */
    public void init(Context context, String appId, boolean selfCheck, VivoConfigInfo configInfo) {
        if (this.context != null) {
            LOG.w(XorStringDecoder.decode(new byte[]{}, 152), XorStringDecoder.decode(new byte[]{}, 24));
            return;
        }

        // Keeping the application context rather than the caller's context avoids holding an
        // activity for the life of the singleton.
        this.context = context.getApplicationContext();
        this.initialized = true;

        // The config manager receives the caller's own context, not the application context stored
        // above.
        ConfigManager.getInstance().initConfig(context, appId, configInfo);

        this.selfCheck = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 147) + this.packageName);

        // Main looper, so every Runnable posted through postToHandler, retryTask and the dialog
        // timeout run on the UI thread.
        this.handler = new Handler(this.context.getMainLooper());
        this.serviceHelper = new ServiceHelper(this.context, this.appType);
        registerNetworkReceiver();

        this.payLauncher = new PayLauncher(this.context);
        this.connectController = new ConnectController(this.context, appId, this.appType);

        // When the Initializer is disabled, the controller is created but not started.
        if (Initializer.getInstance().isEnabled()) {
            this.connectController.start();
        }
        registerConfigListeners();
    }

    /** The service app is missing, or the SDK is off for this channel: the game goes on with the client that works without it. */
    public void handleMissing() {
        if (connectController != null) {
            // Result code 5 is passed to the controller's onResult.
            connectController.onResult(5);
        }
    }

    /** The state of the connection to the service (0 connected); a connection hands the service the game's start. */
    public void setConnectState(int state) {
        handleLaunch(state);
    }

    /** The signed-in account's auth token, or null. */
    public String getAccountToken() {
        // Returns null before init (packageName unset) or when no plugin is registered for this
        // package.
        PluginInfo info = packageName == null ? null : PluginRegistry.getInstance().findPlugin(packageName);
        return info == null ? null : info.getAuthToken();
    }

    public void removeSignPayCallback(String cpAgreementNo) {
        signPayCallbacksByKey.remove(cpAgreementNo);
    }

    /**
     * Only the context is cleared. The handler, controller and registered receiver stay, and
     * because init's guard checks the context, the next init rebuilds everything.
     */
    public void release() {
        this.context = null;
    }

    /**
     * A null type or a missing context is logged and ignored. FORUM runs on the caller's thread,
     * while SECRETARY posts its work to the handler. Any other enum value does nothing.
     */
    public void jumpTo(final VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 189), StringDecoder.decodeString(new byte[]{}, 71));
            return;
        }

        if (context == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 69));
            return;
        }

        switch (type) {
            case FORUM:
                jumpToForum();
                return;
            case SECRETARY:
                jumpToSecretary();
        }
    }

    /**
     * Picks one of four routes from the version code of a fixed package and whether the registry
     * holds a plugin for this package. Registered with version 1540 or more sends
     * JumpIndirectCommand. Registered with 600 to 1539 opens a URL built from a template. Not
     * registered with 1500 or more jumps to page 2 with one flag. Every other case, including
     * registered below 600, opens a client activity with a version parameter of 26.
     */
    private void jumpToForum() {
        int accountVersion = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 55));
        PluginInfo account = PluginRegistry.getInstance().findPlugin(packageName);
        boolean isHost = account != null;
        if (isHost && accountVersion >= 600) {
            if (accountVersion >= 1540) {
                JumpIndirectCommand cmd = new JumpIndirectCommand();
                cmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, cmd);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(XorStringDecoder.decode(new byte[]{}, 35),
                        XorStringDecoder.decode(new byte[]{}, 167));
                params.put(XorStringDecoder.decode(new byte[]{}, 110),
                        XorStringDecoder.decode(new byte[]{}, 80));
                final String appId = packageName;
                // The template's placeholder is replaced with packageName, which is held here in a
                // variable named appId.
                final String url = StringDecoder.decodeString(new byte[]{}, 248).replace(XorStringDecoder.decode(new byte[]{}, 156), appId);
                JumpUtils.jumpTo(getCurrentActivity(), url, packageName, params);
            }
            return;
        }

        if (!isHost && accountVersion >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            String isResult = String.valueOf(true);
            params.put(StringDecoder.decodeString(new byte[]{}, 167), isResult);
            // Page 2 is also the page jumpToAccountPage uses through JumpCommand.
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
            return;
        }

        HashMap<String, String> webParams = new HashMap<String, String>();
        String version = String.valueOf(26);
        webParams.put(XorStringDecoder.decode(new byte[]{}, 20), version);
        webParams.put(StringDecoder.decodeString(new byte[]{}, 109), String.valueOf(true));
        JumpUtils.jumpToClientActivity(getCurrentActivity(), XorStringDecoder.decode(new byte[]{}, 147), context.getPackageName(), webParams);
    }

    /**
     * Runs on the handler. It sends only when the connection is in state 0 and the pay launcher
     * reports order ability; otherwise nothing is sent and no callback is told.
     */
    public void jumpToSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady(false)) {
                    if (!payLauncher.hasOrderAbility()) {
                        return;
                    }
                    ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, cmd);
                }
            }
        });
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithOrder(activity, payInfo, callback);
    }

    /**
     * Requires a non-empty cp order number. Without one, the callback gets -1 at once on the
     * caller's thread. With one, the push flag is set and startPayWithType carries the request on.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            startPayWithType(activity, payInfo, callback, type);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    /**
     * Same rule as payWithType, but it goes on through startPay. pay and payWithAgreement also end
     * here.
     */
    public void payWithOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            startPay(activity, payInfo, callback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    /**
     * Requires a non-empty agreement number and marks the payment as withholding before passing it
     * to payWithOrder, which also needs a cp order number. For example, an agreement number with
     * an empty order number gets -1 from payWithOrder, with the withhold flag already set.
     */
    public void payWithAgreement(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            payWithOrder(activity, payInfo, callback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        String msg = StringDecoder.decodeString(new byte[]{}, 171) + payInfo;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 87), msg);
    }

    /**
     * Does nothing, not even the report, when either the result or the callback is null. That is
     * how unknown keys in the result methods end quietly. The report arguments are a null first
     * slot, the code as text, and the result's transNo.
     */
    public void notifyPayResult(int code, OrderResultInfo result, VivoPayCallback callback) {
        if (result != null && callback != null) {
            callback.onVivoPayResult(code, result);
            String[] args = {null, String.valueOf(code), result.getTransNo()};
            PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 34), args);
        }
    }

    /**
     * Logs and removes the key; a key that is absent is a no-op.
     */
    public void removePayCallback(String transNo) {
        String msg = StringDecoder.decodeString(new byte[]{}, 140) + transNo;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 230), msg);
        payCallbacksByKey.remove(transNo);
    }

    /**
     * Fills the identity fields of payInfo in place before turning it into parameters. App type 1
     * copies four values from the plugin registered for this package, if there is one. App type 2
     * copies extUid into uid. Other types only log. The open-id parameter is put even when it is
     * still null, which a HashMap accepts.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String openId = null;
        if (appType == 1) {
            PluginInfo account = PluginRegistry.getInstance().findPlugin(packageName);
            if (account != null) {
                openId = account.getPackageName();
                payInfo.setUid(account.getEffectivePackage());
                payInfo.setExtUid(account.getPackageName());
                payInfo.setToken(account.resolveAppId());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 24), XorStringDecoder.decode(new byte[]{}, 224));
        }

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decodeString(new byte[]{}, 56), openId);
        return params;
    }

    /**
     * A null activity is ignored. On the handler the callback is stored. For a PluginServiceClient
     * at version 600 or more, JumpCommand 31 is sent and the answer arrives in onExitConfirmed or
     * onExitCancelled. Otherwise exit is confirmed at once. The immediate paths call the callback
     * without a null check.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                exitCallback = callback;
                ConnectTask task = connectController.getTask();
                if (task instanceof PluginServiceClient) {
                    if (((PluginServiceClient) task).isVersionBelow600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }

                    JumpCommand cmd = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * Acts only while an exit is pending. Logout event 20000 is sent before the game is told, so
     * the service hears of it first. Pending pay state is cleared whether or not an exit was
     * pending.
     */
    public void onExitConfirmed(String which) {
        String msg = XorStringDecoder.decode(new byte[]{}, 160) + which;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 254), msg);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (payLauncher != null) {
            payLauncher.clearPending();
        }
    }

    /**
     * Clears the stored exit callback after one delivery, so a repeated cancel notice is ignored.
     */
    public void onExitCancelled(String which) {
        String msg = XorStringDecoder.decode(new byte[]{}, 242) + which;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 183), msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * A null activity is ignored. When the connection is ready, a version code from 1 to 639 fails
     * at once. A code of 0 or below, or 640 and above, sends GetRealNameInfoCommand, whose answer
     * comes through onRealNameInfo. For example, 600 fails and 640 sends. When not ready, nothing
     * happens and the callback is not told.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    realNameCallback = callback;
                    int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[]{}, 93));
                    if (versionCode > 0 && versionCode < 640) {
                        if (realNameCallback != null) {
                            realNameCallback.onGetRealNameInfoFailed();
                            realNameCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                }
            }
        });
    }

    /**
     * The activity is not used. Adding happens on the handler, so a callback added just before an
     * event on the same thread may miss it.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }

        postToHandler(new Runnable() {
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * When the given context's package is the one this instance was initialised with, the local
     * appType is returned; otherwise the app type recorded by CommandServer for packageName is
     * returned.
     */
    public static int getAppTypeOf(Context context, String packageName) {
        if (isCurrentPackage(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * False before init, because packageName is still null and counts as empty.
     */
    private static boolean isCurrentPackage(Context context) {
        UnionSdkCore core = getInstance();
        String currentPkg = core.getCurrentPackageName();
        return !TextUtils.isEmpty(currentPkg) && currentPkg.equals(context.getPackageName());
    }

    /**
     * When the connection is ready, a PluginServiceClient below version 620 answers false with
     * null message and detail at once. Otherwise the command is sent, and onCommunityResult
     * delivers the reply once.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    communityCallback = callback;
                    ConnectTask task = connectController.getTask();
                    if (task instanceof PluginServiceClient && ((PluginServiceClient) task).isVersionBelow620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand cmd = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Sends the role info only when the connection is ready; otherwise the report is dropped and
     * not queued.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                    cmd.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Null pay info or activity is ignored. For app type 2, the registry's current package is set
     * to extUid before posting. If the connection is not ready, the request is parked as
     * pendingAction 1 and replayed by handleLaunch. If it is ready, the pay launcher must accept
     * the request. The callback is then stored under the callback key and one JumpCommand is
     * chosen: 45 for withholding, 3 when extUid or access open-id is set, or otherwise 27 below
     * account version 1500 or 39 from 1500 up.
     */
    public void startPay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    // Cleared first so that a replay from handleLaunch does not leave the pending
                    // marker set.
                    pendingAction = -1;
                    // Only pay info with a second number needs the pay version check; failing it
                    // ends the request without calling the callback.
                    if (payInfo.hasSecondNum() && !payLauncher.checkPayVersion(activity)) {
                        return;
                    }
                    JumpCommand cmd = null;
                    // If the pay launcher declines, nothing is stored or sent, and the callback
                    // here is not told.
                    if (payLauncher.startPayWithInfo(activity, payInfo, callback, appType)) {
                        pendingPayStarted();
                        // Stored before sending so that a result arriving through onPayResult can
                        // find the callback.
                        payCallbacksByKey.put(payInfo.getCallbackKey(), callback);
                        int accountVersion = Helpers.getAppVersionCode(context, XorStringDecoder.decode(new byte[]{}, 15));
                        if (payInfo.isWithHoldPay()) {
                            cmd = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else {
                            if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                                if (accountVersion < 1500) {
                                    // For account versions below 1500 the client is registered
                                    // with the app type as token id, using 1 when the app type is
                                    // -1. For example, app type 2 registers 2.
                                    int tokenId = appType != -1 ? appType : 1;
                                    ConnectTask task = connectController.getTask();
                                    if (task instanceof PluginServiceClient) {
                                        ((PluginServiceClient) task).registerClient(tokenId);
                                    }
                                }
                                // buildPayParams mutates payInfo as well. For app type 2 with
                                // extUid "u1" and version 1600, uid becomes "u1" and JumpCommand 3
                                // carries the map.
                                Map params = buildPayParams(payInfo);
                                cmd = new JumpCommand(activity, 3, params);
                            } else {
                                if (accountVersion < 1500) {
                                    // Converted only on the below-1500 path, before the map is
                                    // built, so JumpCommand 27 carries converted values while 39
                                    // carries unconverted ones.
                                    payInfo.unitConvert();
                                    ConnectTask task = connectController.getTask();
                                    if (task instanceof PluginServiceClient) {
                                        ((PluginServiceClient) task).registerClient(0);
                                        cmd = new JumpCommand(activity, 27, payInfo.toMapParams());
                                    }
                                } else {
                                    cmd = new JumpCommand(activity, 39, payInfo.toMapParams());
                                }
                            }
                        }

                        // The log, the send and the report all run after a command has been
                        // chosen, in that order.
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    // While waiting, the activity, info and callback are saved and a
                    // non-cancelable dialog is shown for up to three seconds.
                    pendingAction = 1;
                    payActivity = activity;
                    UnionSdkCore.this.payInfo = payInfo;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Follows startPay with the pay type added to the parameters. The pay launcher gate is
     * jumpToPayPage, which also receives whether extUid is present. The commands are 40 when
     * extUid or access open-id is set (only with a PluginServiceClient task), 27 below account
     * version 1500, and 39 otherwise. Unlike startPay, it does not set the registry's current
     * package. A parked request uses pendingAction 2 and keeps the type in payType.
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int type) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    JumpCommand cmd = null;
                    pendingAction = -1;
                    boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !payLauncher.checkPayVersion(activity)) {
                        return;
                    }
                    if (payLauncher.jumpToPayPage(activity, payInfo, callback, type, appType, hasExtUid)) {
                        pendingPayStarted();
                        payCallbacksByKey.put(payInfo.getCallbackKey(), callback);
                        if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            ConnectTask task = connectController.getTask();
                            Map params = buildPayParams(payInfo);
                            // The type goes in as decimal text, for example type 3 becomes "3".
                            params.put(StringDecoder.decodeString(new byte[]{}, 155), String.valueOf(type));
                            if (task instanceof PluginServiceClient) {
                                cmd = new JumpCommand(activity, 40, params);
                            }
                        } else {
                            int accountVersion = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 180));
                            if (accountVersion < 1500) {
                                payInfo.unitConvert();
                                Map params = payInfo.toMapParams();
                                params.put(StringDecoder.decodeString(new byte[]{}, 52), String.valueOf(type));
                                ConnectTask task = connectController.getTask();
                                if (task instanceof PluginServiceClient) {
                                    ((PluginServiceClient) task).registerClient(0);
                                    cmd = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map params = payInfo.toMapParams();
                                params.put(XorStringDecoder.decode(new byte[]{}, 51), String.valueOf(type));
                                cmd = new JumpCommand(activity, 39, params);
                            }
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    payActivity = activity;
                    UnionSdkCore.this.payInfo = payInfo;
                    payCallback = callback;
                    payType = type;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * A null callback ends the call at once. A null SignPayInfo answers -3 at once on the caller's
     * thread. A null activity ends the call silently. When the connection is ready, a failed info
     * check answers -3 and a failed activity version check answers -1. Otherwise the callback is
     * stored under the agreement number and JumpCommand 49 is sent; handleSignPayResult delivers
     * the outcome.
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    pendingAction = -1;
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecoder.decodeString(new byte[]{}, 119), signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!payLauncher.checkActivityVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signPayCallbacksByKey.put(signPayInfo.getCpAgreementNo(), callback);
                    // An empty uid is filled from the plugin registered for this package. With no
                    // plugin registered, it stays empty and is sent that way.
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PluginInfo pluginInfo = PluginRegistry.getInstance().findPlugin(packageName);
                        if (pluginInfo != null) {
                            signPayInfo.setUid(pluginInfo.getEffectivePackage());
                        }
                    }
                    JumpCommand cmd = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                } else {
                    // Parked as pendingAction 5; handleLaunch replays it and then clears the three
                    // saved fields.
                    pendingAction = 5;
                    payActivity = activity;
                    UnionSdkCore.this.signPayInfo = signPayInfo;
                    signPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * rechargeInfo is used without a check, so it must not be null. When the connection is ready,
     * it receives the next transaction number, its callback is stored under that number, and a
     * flag is added to the parameters. If the version code is below 622, the callback gets -1 and
     * the entry is removed. For example, with the counter at 7 and version 621, the callback gets
     * -1 with transNo "7".
     */
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    pendingAction = -1;
                    rechargeInfo.setTransNo(String.valueOf(nextTransNo()));
                    // The map is built after the transaction number is set, so it carries the new
                    // number.
                    Map params = rechargeInfo.toMapParams();
                    payCallbacksByKey.put(rechargeInfo.getTransNo(), callback);
                    params.put(XorStringDecoder.decode(new byte[]{}, 199), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[]{}, 16)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo orderResult = new OrderResultInfo.Builder().transNo(transNo).build();
                        // Reads back the callback just stored, so a null callback falls through
                        // notifyPayResult silently.
                        notifyPayResult(-1, orderResult, payCallbacksByKey.get(transNo));
                        payCallbacksByKey.remove(transNo);
                        return;
                    }
                    JumpCommand jumpCmd = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                } else {
                    pendingAction = 3;
                    payActivity = activity;
                    UnionSdkCore.this.rechargeInfo = rechargeInfo;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Post-increment: it returns the current value and then adds one, giving 0, 1, 2 on successive
     * calls.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    /**
     * Unlike most entry points, readiness is checked on the caller's thread, and only the
     * registration itself is posted. When ready, the plugin is registered locally before
     * RegisterLoginCommand tells the service. When not ready, the dialog is shown and all four
     * arguments are saved as pendingAction 4.
     */
    public void registerAccount(final Activity activity, final String packageName, final String appId, final String pluginType, final String downloadUrl) {
        if (context == null) {
            return;
        }
        if (isLoggedIn()) {
            pendingAction = -1;
            final PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setPackageName(packageName);
            pluginInfo.setAppId(appId);
            pluginInfo.setPluginType(pluginType);
            pluginInfo.setDownloadUrl(downloadUrl);

            handler.post(new Runnable() {
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), pluginInfo, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(packageName, appId, pluginType, downloadUrl);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            });
        } else {
            pendingAction = 4;
            showProgressDialog(activity);
            pendingPackageName = packageName;
            payActivity = activity;
            pendingAppId = appId;
            pendingPluginType = pluginType;
            pendingDownloadUrl = downloadUrl;
        }
    }

    /**
     * Sends nothing unless the connection is in state 0; isSdkReady(false) shows no toast.
     */
    private void showAssistView(String packageName, int x, int y, boolean fullScreen, String status) {
        if (!isSdkReady(false)) {
            return;
        }

        ShowAssitViewCommand cmd = new ShowAssitViewCommand();
        cmd.setCommandParams(x, y, fullScreen, status);
        CommandClient.getInstance().sendCommandToServer(packageName, cmd);
    }

    /**
     * Same readiness rule as showAssistView; the delay and status travel inside the command.
     */
    private void hideAssistView(String packageName, long delay, String status) {
        if (!isSdkReady(false)) {
            return;
        }

        HideAssitViewCommand cmd = new HideAssitViewCommand();
        cmd.setCommandParams(delay, status);
        CommandClient.getInstance().sendCommandToServer(packageName, cmd);
    }

    /**
     * Public entry that shows the assist view with a fixed status, under the same rules as the
     * private overload.
     */
    public void refreshAssistView() {
        refreshAssistView(StringDecoder.decodeString(new byte[]{}, 13));
    }

    /**
     * Skips when no plugin is registered for this package and either the version code is below
     * 1500 or initialized is false. It shows the view only while the activity state is 4. The size
     * comes from setScreenSize or is fetched once from AccountHelper. Full screen defaults to true
     * when no activity is on top. For example, unregistered at version 1400 only logs, while
     * registered in state 4 shows at screenSize[0] by screenSize[1].
     */
    private void refreshAssistView(String status) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 50), XorStringDecoder.decode(new byte[]{}, 224));
        boolean isHost = PluginRegistry.getInstance().findPlugin(context.getPackageName()) != null;
        boolean isLowVersion = Helpers.getAppVersionCode(context, XorStringDecoder.decode(new byte[]{}, 57)) < 1500;
        if (!isHost && (isLowVersion || !initialized)) {
            String msg = StringDecoder.decodeString(new byte[]{}, 206) + isHost + XorStringDecoder.decode(new byte[]{}, 123) + isLowVersion + XorStringDecoder.decode(new byte[]{}, 205) + initialized;
            LOG.i(XorStringDecoder.decode(new byte[]{}, 248), msg);
            return;
        }
        if (ActivityStateManager.getInstance().getState() == 4) {
            if (screenSize == null) {
                screenSize = AccountHelper.getInstance(context).getScreenSize();
            }
            Activity activity = getCurrentActivity();
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            showAssistView(context.getPackageName(), screenSize[0], screenSize[1], fullScreen, status);
        }
    }

    /**
     * Same path as refreshAssistView() with a different status string; nothing here delays it.
     */
    public void refreshAssistViewLater() {
        refreshAssistView(StringDecoder.decodeString(new byte[]{}, 211));
    }

    /**
     * Runs on the handler. It needs a ready connection and jump ability from the pay launcher;
     * lacking ability only logs.
     */
    public void showCoolLight(final int level) {
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    if (!payLauncher.hasJumpAbility()) {
                        LOG.w(StringDecoder.decodeString(new byte[]{}, 44), StringDecoder.decodeString(new byte[]{}, 246));
                        return;
                    }
                    ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                    cmd.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * A null activity is ignored. When ready, channel info is fetched and the pay version check
     * must pass. The parameters carry a false flag and the account data, plus a true flag when the
     * channel check passes. An event is reported and JumpCommand 2 is sent. When not ready, the
     * request is parked as pendingAction 0.
     */
    public void jumpToAccountPage(final Activity activity) {
        if (activity == null)
            return;
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    ChannelInfoManager.getInstance().fetchChannelInfo();
                    pendingAction = -1;
                    if (payLauncher.checkPayVersion(activity)) {
                        JumpCommand cmd = null;
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder.decodeString(new byte[]{}, 64), String.valueOf(false));
                        params.put(StringDecoder.decodeString(new byte[]{}, 156), AccountHelper.getInstance(context).getAccountData());
                        // The second argument passed to checkChannel is false.
                        if (ChannelPrefs.getInstance(activity).checkChannel(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder.decodeString(new byte[]{}, 27), XorStringDecoder.decode(new byte[]{}, 213));
                            params.put(XorStringDecoder.decode(new byte[]{}, 48), String.valueOf(true));
                        }
                        String[] args = {XorStringDecoder.decode(new byte[]{}, 113)};
                        PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 191), args);
                        cmd = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                } else {
                    pendingAction = 0;
                    payActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(XorStringDecoder.decode(new byte[]{}, 23), XorStringDecoder.decode(new byte[]{}, 208));
                }
            }
        });
    }

    /**
     * Reads the channel from ChannelPrefs using the stored context, which is null before init and
     * after release.
     */
    public String getChannel() {
        return ChannelPrefs.getInstance(context).getChannel();
    }

    /**
     * Runs on the handler. It needs a ready connection and pay ability; lacking ability only logs.
     */
    public void vibrate(final int effectID) {
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    if (!payLauncher.hasPayAbility()) {
                        LOG.w(XorStringDecoder.decode(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 247));
                        return;
                    }
                    GameVibrateCommand cmd = new GameVibrateCommand();
                    cmd.setEffectID(effectID);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Uses the same gates as vibrate, but sends a command with no parameters.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    if (!payLauncher.hasPayAbility()) {
                        LOG.w(XorStringDecoder.decode(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 211));
                        return;
                    }
                    CancelVibrateCommand cmd = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    public void logout() {
        // Event 20002 marks a logout the game asked for; the activity state 6 path uses 20001, and
        // exit confirmation uses 20000.
        requestLogout(20002);
    }

    /**
     * For app types 0 and 2 it clears pending pay state and sends no command. Otherwise it needs a
     * context. When no plugin is registered and the version code is below 1500, it stops without
     * sending. In every remaining case ClientRequestLogoutCommand carries the event. For example,
     * app type 1 with a registered plugin sends the event whatever the version.
     */
    public void requestLogout(int event) {
        if (appType == 0 || appType == 2) {
            if (payLauncher != null) {
                payLauncher.clearPending();
            }
            return;
        }

        if (context == null) {
            return;
        }

        PluginInfo pluginInfo = PluginRegistry.getInstance().findPlugin(context.getPackageName());
        boolean isHost = pluginInfo != null;
        String msg = StringDecoder.decodeString(new byte[]{}, 185) + event + XorStringDecoder.decode(new byte[]{}, 15) + isHost;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 134), msg);

        if (1500 > Helpers.getAppVersionCode(context, XorStringDecoder.decode(new byte[]{}, 191)) && !isHost) {
            return;
        }

        ClientRequestLogoutCommand logoutCmd = new ClientRequestLogoutCommand();
        logoutCmd.setCommandParams(event);

        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), logoutCmd);
    }

    /**
     * payLauncher is used first, so init must already have run. An unsupported pay feature is
     * reported, payRegistered becomes false, and the call returns. A missing context or handler
     * throws. When ready, an already stored handler is kept, so the first one wins, and
     * registration is sent. When not ready, the given handler replaces any stored one and waits as
     * pendingAction 6.
     */
    public void registerMissOrderHandler(Context context, MissOrderEventHandler handler) {
        if (!payLauncher.supportsPayFeature(context)) {
            String[] args = new String[0];
            PayReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 205), args);
            payRegistered = false;
            LOG.e(StringDecoder.decodeString(new byte[]{}, 245), XorStringDecoder.decode(new byte[]{}, 96));
            return;
        }

        if (this.context == null) {
            throw new RuntimeException(XorStringDecoder.decode(new byte[]{}, 200));
        }

        if (handler == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 120));
        }

        if (isLoggedIn()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            registerMissOrderHandler();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 153), XorStringDecoder.decode(new byte[]{}, 129));
        }
    }

    /**
     * The reason argument is not used. It refuses with a log until registration has happened, and
     * throws if the manager is missing despite the flag. The query runs on the handler, while the
     * event report is made at once on the caller's thread.
     */
    public void requestMissOrders(String reason) {
        if (!payRegistered) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 250));
            return;
        }

        if (missOrderHelper == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 243));
        }

        postToHandler(new Runnable() {
            public void run() {
                missOrderHelper.queryMissedOrders();
            }
        });

        String[] args = {XorStringDecoder.decode(new byte[]{}, 18)};
        PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 154), args);
    }

    /**
     * A null or empty list, or no registration yet, only logs. The report to the manager is
     * posted, while the joined ids and match flag are reported at once. For example, ["a","b","c"]
     * joins as a, separator, b, separator, c, because the separator is added only between items. A
     * list of one empty string gives an empty join and no report.
     */
    public void reportCompleteOrders(final List<String> orderIds) {
        if (orderIds == null || orderIds.isEmpty()) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 191));
            return;
        }

        if (!payRegistered) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 163));
            return;
        }

        if (missOrderHelper == null) {
            throw new RuntimeException(XorStringDecoder.decode(new byte[]{}, 177));
        }

        postToHandler(new Runnable() {
            public void run() {
                missOrderHelper.reportCompleteOrders(orderIds);
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orderIds.size(); i++) {
            sb.append(orderIds.get(i));
            if (i < orderIds.size() - 1) {
                sb.append(XorStringDecoder.decode(new byte[]{}, 179));
            }
        }

        // Checked on the caller's thread, possibly before the posted report to the manager has
        // run.
        boolean matched = missOrderHelper.hasMatchingIds(orderIds);

        if (!TextUtils.isEmpty(sb.toString())) {
            PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 164), matched ? StringDecoder.decodeString(new byte[]{}, 108) : StringDecoder.decodeString(new byte[]{}, 44), sb.toString());
        }
    }

    /**
     * updateMessageCount forwards the count to the secretary handler, but only after registration
     * has happened; before that it logs and returns.
     */
    public void updateMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 46));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * Clears resultListener, which the ResultListener overload of sendCommand sets;
     * secretaryHandler is left in place.
     */
    public void clearSecretaryHandler() {
        resultListener = null;
    }

    public void clearSignPayEventHandler() {
        signPayEventHandler = null;
    }

    public void onPayStateChanged(boolean activityState, boolean showToast, int payStage) {
        // The pay launcher must exist, so this cannot be used before init.
        payLauncher.onPayStateChanged(activityState, showToast, payStage);
    }

    /**
     * A null handler throws. The handler is stored, and then one of three outcomes follows. If the
     * connection is ready and has order ability, registration is sent and the reply comes through
     * onSecretaryStateChanged. If it is ready without order ability, the handler hears false with
     * 2. If it is not ready, it hears false with 1, and registration is not retried later by this
     * class.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(XorStringDecoder.decode(new byte[]{}, 82));
        }

        secretaryHandler = handler;

        if (isSdkReady(false)) {
            if (!payLauncher.hasOrderAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    public void onSecretaryStateChanged(boolean visible, int result) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(visible, result);
        }
    }

    /**
     * The callback is stored before the checks, so onVibrateStatus delivers exactly one answer.
     * Status 1 means not ready and 2 means no pay ability; otherwise the command's reply arrives
     * later through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            public void run() {
                vibrateCallback = callback;
                if (!isLoggedIn()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!payLauncher.hasPayAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    public void onLogin(PluginInfo pluginInfo) {
        // A login through this entry never resets state, so account callbacks are told of the
        // login.
        login(pluginInfo, false, XorStringDecoder.decode(new byte[]{}, 84));
    }

    /**
     * Reports that a payment has started; startPay and startPayWithType call it once their pay
     * launcher gate passes.
     */
    private void pendingPayStarted() {
        String[] args = {XorStringDecoder.decode(new byte[]{}, 37)};
        PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 8), args);
    }

    /**
     * Needs a context. It refreshes the assist view, then sends ClientLoginCommand with the stored
     * app id and the reset flag. Only when resetState is false are the account callbacks told of a
     * login with this account and the event reported with the caller's from value.
     */
    public void login(PluginInfo account, boolean resetState, String from) {
        String msg = XorStringDecoder.decode(new byte[]{}, 100) + resetState;
        LOG.i(XorStringDecoder.decode(new byte[]{}, 118), msg);

        if (context == null) {
            return;
        }

        refreshAssistView(XorStringDecoder.decode(new byte[]{}, 122));

        ClientLoginCommand loginCmd = new ClientLoginCommand();
        loginCmd.setCommandParams(AccountHelper.getInstance(context).getAppId(), resetState);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), loginCmd);

        if (!resetState) {
            dispatchAccountResult(0, account, -1);
            String[] args = {XorStringDecoder.decode(new byte[]{}, 182), from};
            PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 92), args);
        }
    }

    /**
     * Both the local cache and AccountHelper are updated, so refreshAssistView no longer needs to
     * fetch the size.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        if (screenSize == null) {
            screenSize = new int[2];
        }
        screenSize[0] = screenWidth;
        screenSize[1] = screenHeight;
        AccountHelper.getInstance(context).setScreenSize(screenWidth, screenHeight);
    }

    public void dispatchPayInfo(VivoPayInfo payInfo) {
        // Does nothing until the ResultHandler overload of sendCommand has stored a handler, and
        // nothing again after clearSignPayEventHandler.
        if (signPayEventHandler != null) {
            signPayEventHandler.onInfo(payInfo);
        }
    }

    /**
     * Results 0 and 1 are passed to account callbacks as a logout with that result as error code.
     * Any other result only clears pending pay state. In both cases the assist view is hidden at
     * once, and the hide is still subject to the readiness check.
     */
    public void onLoginResult(int result) {
        String msg = XorStringDecoder.decode(new byte[]{}, 222) + result;
        LOG.i(XorStringDecoder.decode(new byte[]{}, 124), msg);
        if (result != 0 && result != 1) {
            if (payLauncher != null) {
                payLauncher.clearPending();
            }
        } else {
            dispatchAccountResult(2, null, result);
        }
        hideAssistView(context.getPackageName(), 0L, StringDecoder.decodeString(new byte[]{}, 32));
    }

    /**
     * Type 0 reports a login, 2 a logout with errCode, and any other type a cancel. The preference
     * flag is written true only for type 0 with an account, and commit writes it before returning.
     * When an account is given, its effective package is stored as the account uid. Null callbacks
     * are skipped.
     */
    private void dispatchAccountResult(int type, PluginInfo account, int errCode) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isSuccess = type == 0 && account != null;
            sp.edit().putBoolean(XorStringDecoder.decode(new byte[]{}, 24), isSuccess).commit();
            if (account != null) {
                AccountHelper.getInstance(context).setAccountUid(account.getEffectivePackage());
            }
        }

        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                String msg = XorStringDecoder.decode(new byte[]{}, 26) + callback.toString();
                LOG.d(StringDecoder.decodeString(new byte[]{}, 15), msg);

                if (type == 0) {
                    String authToken = account.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 237), XorStringDecoder.decode(new byte[]{}, 5));
                        // An empty auth token falls back to the account's app id, so the callback
                        // always receives the account's second identifier either way.
                        authToken = account.getAppId();
                    }
                    callback.onVivoAccountLogin(MaskUtils.maskNumber(account.resolvePluginType()), account.getPackageName(), authToken);
                    // Runs inside the loop, once per registered callback, and not at all when none
                    // are registered.
                    PayManager.getInstance().setOrderInfo(account);
                } else if (type == 2) {
                    callback.onVivoAccountLogout(errCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Tells every account callback the login was cancelled (type 1) and reports an event; the
     * status argument is only accepted.
     */
    public void onLoginStarted(String status) {
        LOG.i(XorStringDecoder.decode(new byte[]{}, 215), XorStringDecoder.decode(new byte[]{}, 23));
        dispatchAccountResult(1, null, -1);
        String[] args = {};
        PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 170), args);
    }

    /**
     * One-shot: the callback is cleared after a single reply, so later replies are dropped.
     */
    public void onCommunityResult(boolean retCode, String retMsg, String retDetail) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(retCode, retMsg, retDetail);
            communityCallback = null;
        }
    }

    /**
     * The name is removed even when no callback was stored, so a stray result leaves nothing
     * behind.
     */
    public void onCallbackResult(String name, String code, String data) {
        VivoCallback callback = callbacksByName.get(name);
        if (callback != null) {
            callback.onCallbackResult(name, code, data);
        }
        callbacksByName.remove(name);
    }

    /**
     * The lookup key is the cp order number when the flag is set, otherwise the transaction
     * number. The callback gets code 0, and the key is removed whether or not a callback was
     * found.
     */
    public void onPayResult(OrderResultInfo orderResult, boolean cpOrderNumber) {
        String msg = StringDecoder.decodeString(new byte[]{}, 28) + orderResult.toString();
        LOG.d(XorStringDecoder.decode(new byte[]{}, 191), msg);

        String transNo = cpOrderNumber ? orderResult.getCpOrderNumber() : orderResult.getTransNo();
        notifyPayResult(0, orderResult, payCallbacksByKey.get(transNo));

        removePayCallback(transNo);
    }

    /**
     * Parses the result code as an int. An empty or non-numeric code stays -100, and a non-numeric
     * one is also logged. For example, "6000" delivers 6000 and "abc" delivers -100. The key is
     * removed even when no callback was stored.
     */
    public void onPayResultCode(OrderResultInfo orderResult, String resultCode, boolean cpOrderNumber) {
        String msg = XorStringDecoder.decode(new byte[]{}, 191) + orderResult.toString() + XorStringDecoder.decode(new byte[]{}, 236) + resultCode;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 144), msg);

        String transNo = cpOrderNumber ? orderResult.getCpOrderNumber() : orderResult.getTransNo();

        VivoPayCallback payCallback = payCallbacksByKey.get(transNo);
        if (payCallback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode))
                    code = Integer.valueOf(resultCode);
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 139), e.toString());
            }
            notifyPayResult(code, orderResult, payCallback);

        }

        removePayCallback(transNo);
    }

    /**
     * An empty agreement number is ignored. The code is parsed as in onPayResultCode, with -100
     * for empty or bad text. Removing the entry and reading it in one step means a second result
     * for the same agreement finds nothing.
     */
    public void handleSignPayResult(String code, String result, String cpAgreementNumber) {
        String msg = StringDecoder.decodeString(new byte[]{}, 119) + code + StringDecoder.decodeString(new byte[]{}, 49) + result + StringDecoder.decodeString(new byte[]{}, 238) + cpAgreementNumber;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 106), msg);

        if (!TextUtils.isEmpty(cpAgreementNumber)) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 37), e.toString());
            }

            SignPayResultCallback payCallback = signPayCallbacksByKey.remove(cpAgreementNumber);
            if (payCallback != null) {
                payCallback.onSignPayResult(resultCode, result);
            }
        }
    }

    /**
     * Delivers -1 under the key chosen by the flag; finished is only logged.
     */
    public void onPayCancelled(OrderResultInfo orderResult, boolean finished, boolean cpOrderNumber) {
        String msg = StringDecoder.decodeString(new byte[]{}, 75) + orderResult.toString() + StringDecoder.decodeString(new byte[]{}, 149) + finished;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 58), msg);

        String transNo = cpOrderNumber ? orderResult.getCpOrderNumber() : orderResult.getTransNo();
        notifyPayResult(-1, orderResult, payCallbacksByKey.get(transNo));

        removePayCallback(transNo);
    }

    public void finishPay(int code, boolean externalPay) {
        // Hands the code and the external-pay flag to the pay launcher, which must exist.
        payLauncher.finishWithResult(code, externalPay);
    }

    /**
     * An age of -1 means failure; any other age, including 0, counts as success with the verified
     * flag. The callback is then cleared.
     */
    public void onRealNameInfo(boolean verified, int age) {
        if (realNameCallback != null) {
            if (age == -1) {
                realNameCallback.onGetRealNameInfoFailed();
            } else {
                realNameCallback.onGetRealNameInfoSucc(verified, age);
            }
            realNameCallback = null;
        }
    }

    /**
     * Acts only when a fill callback is stored. p2 equal to "true", compared without case, gives
     * status 1. Any other text, or null, gives status 2.
     */
    public void onRealNameResult(String p1, String p2) {
        String msg = StringDecoder.decodeString(new byte[]{}, 245) + p1 + StringDecoder.decodeString(new byte[]{}, 212) + p2;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 110), msg);

        if (fillRealNameCallback != null) {
            if (p2 != null) {
                if (Boolean.parseBoolean(p2)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Reports the status first, then notifies and clears the callback, so it can fire at most once
     * per stored callback.
     */
    private void notifyRealNameStatus(int status) {
        String[] args = {String.valueOf(status)};
        PayReporter.reportEvent(context, XorStringDecoder.decode(new byte[]{}, 6), args);
        fillRealNameCallback.onRealNameStatus(status);
        fillRealNameCallback = null;
    }

    /**
     * A null context is ignored. When the connection is ready, a version code of 640 or below
     * answers at once with a fixed code and empty data. Higher versions store the callback under
     * the name and send the call. The boundary here is inclusive, so 640 is refused here though
     * queryRealNameInfo accepts it.
     */
    public void callVivoUnion(final Context context, final String name, final String params, final VivoCallback callback) {
        String msg = XorStringDecoder.decode(new byte[]{}, 59) + name;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 77), msg);

        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                if (isLoggedIn()) {
                    if (Helpers.getAppVersionCode(context, XorStringDecoder.decode(new byte[]{}, 46)) <= 640) {
                        callback.onCallbackResult(name, StringDecoder.decodeString(new byte[]{}, 141), "");
                        return;
                    }
                    callbacksByName.put(name, callback);
                    VivoUnionCommand cmd = new VivoUnionCommand();
                    cmd.setCommandParams(name, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Intentionally a no-op: the package name is accepted and ignored.
     */
    public void onStateEvent(String packageName) {
    }

    public void onResultCode(int code) {
        // Does nothing until the ResultListener overload of sendCommand has stored a listener, and
        // nothing again after clearSecretaryHandler.
        if (resultListener != null) {
            resultListener.onResult(code);
        }
    }

    public void dispatchMissOrderMessage(String message) {
        // Messages that arrive before registration has built the manager are dropped.
        if (missOrderHelper != null) {
            missOrderHelper.handleOrderJson(message);
        }
    }

    /**
     * Tasks posted before init, while there is no handler yet, are silently dropped.
     */
    private void postToHandler(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    private String getCurrentPackageName() {
        return packageName;
    }

    private int getAppType() {
        return appType;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Does nothing before init. State 0 only logs; any other state restarts the controller.
     */
    public void startConnection() {
        if (connectController != null) {
            if (connectController.getState() == 0) {
                LOG.d(XorStringDecoder.decode(new byte[]{}, 173), XorStringDecoder.decode(new byte[]{}, 178));
            } else {
                connectController.start();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog on a live activity and always dismisses it three seconds
     * later. If the connection is still not in state 0 by then, a toast is shown. A finishing
     * activity gets neither a dialog nor the timeout.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(UnionConstants.getText(XorStringDecoder.decode(new byte[]{}, 118)));

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                dismissProgressDialog(activity);
                if (connectController != null && connectController.getState() != 0) {
                    Toast.makeText(context, UnionConstants.getText(StringDecoder.decodeString(new byte[]{}, 102)), Toast.LENGTH_SHORT).show();
                }

            }
        }, 3000L);
    }

    /**
     * Skipped for a finishing or null activity, so a dialog on such an activity stays as it is.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Hides only when the activity state is not 4, which is the state in which the view is shown.
     */
    private void hideAssistViewIfNeeded(long delay, String status) {
        String msg = StringDecoder.decodeString(new byte[]{}, 4) + status;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 4), msg);

        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, status);
        }
    }

    // Ready only in connection state 0; states other than 0, 1 and 2 trigger a reconnect.
    private boolean isSdkReady(boolean pay) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 106));
        }
        final int state = connectController.getState();
        if (state != 2 && state != 0) {
            if (pay) {
                Toast.makeText(context, UnionConstants.getText(StringDecoder.decodeString(new byte[]{}, 130)), Toast.LENGTH_SHORT).show();
            }
            String msg = XorStringDecoder.decode(new byte[]{}, 107) + state;
            LOG.w(StringDecoder.decodeString(new byte[]{}, 200), msg, new Throwable());
        }
        if (!isCurrentPackage(context)) {
            throw new IllegalArgumentException(XorStringDecoder.decode(new byte[]{}, 234));
        }
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                public void run() {
                    String msg = XorStringDecoder.decode(new byte[]{}, 239) + state;
                    LOG.i(StringDecoder.decodeString(new byte[]{}, 239), msg);
                    connectController.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Always passes true, so every failed check through this path shows the toast.
     */
    private boolean isLoggedIn() {
        return isSdkReady(true);
    }

    /**
     * Stores the listener before sending, so the result codes from this command reach
     * onResultCode. A later call replaces the listener.
     */
    public void sendCommand(BaseCommand cmd, ResultListener listener, String pack) {
        resultListener = listener;
        AuthManager.getInstance().sendCommand(pack, cmd);
    }

    /**
     * Same pattern for the sign-pay handler that dispatchPayInfo uses.
     */
    public void sendCommand(BaseCommand cmd, ResultHandler signPayResultHandler, String pack) {
        signPayEventHandler = signPayResultHandler;
        AuthManager.getInstance().sendCommand(pack, cmd);
    }

    /**
     * When the Initializer is disabled, it only records the mode. For mode 0 with a context, it
     * initialises the registry and command client and sends the launch and reconnect commands in
     * that order. It restores a registered login, resumes pending pay, starts the service helper
     * for app types 0 and 1, and installs the shutdown hook. It then refreshes the assist view and
     * replays the parked request. Any other mode does nothing more.
     */
    public void handleLaunch(int mode) {
        String msg = XorStringDecoder.decode(new byte[]{}, 20) + mode + StringDecoder.decodeString(new byte[]{}, 82) + String.valueOf(connectController.getTask()) + XorStringDecoder.decode(new byte[]{}, 165) + getAppTypeOf(context, context.getPackageName()) + XorStringDecoder.decode(new byte[]{}, 239) + "4771" + XorStringDecoder.decode(new byte[]{}, 252) + StringDecoder.decodeString(new byte[]{}, 108) + XorStringDecoder.decode(new byte[]{}, 91) + context.getPackageName();
        LOG.i(XorStringDecoder.decode(new byte[]{}, 200), msg);
        Initializer initializer = Initializer.getInstance();

        if (!initializer.isEnabled()) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 52));
            initializer.setMode(mode);
            return;
        }
        if (mode == 0 && context != null) {
            PluginRegistry.getInstance().init(context);

            CommandClient.getInstance().init(context);
            // Must follow CommandClient.init so that commands sent below go through the current
            // task.
            CommandClient.getInstance().onInvokerChanged(connectController.getTask());

            ClientLaunchCommand launchCmd = new ClientLaunchCommand();
            launchCmd.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCmd);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

            PluginInfo pluginInfo = PluginRegistry.getInstance().findPlugin(context.getPackageName());
            if (pluginInfo != null) {
                msg = StringDecoder.decodeString(new byte[]{}, 222) + pluginInfo.getPackageName();
                LOG.d(XorStringDecoder.decode(new byte[]{}, 70), msg);

                RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                restoreCmd.setCommandPrams(pluginInfo);

                // A hosted plugin also carries its host's info when the host is registered;
                // otherwise the command is sent with only its own info.
                if (pluginInfo.isHosted()) {
                    PluginInfo hostInfo = PluginRegistry.getInstance().getPlugin(pluginInfo.getHostPackage());
                    if (hostInfo != null) {
                        msg = XorStringDecoder.decode(new byte[]{}, 180) + hostInfo.getPackageName();
                        LOG.d(XorStringDecoder.decode(new byte[]{}, 219), msg);

                        restoreCmd.addParentParam(hostInfo);
                    }
                }

                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
            }
            payLauncher.resumePendingPay();
            PayReporter.clearCookies(context);

            if (appType == 0 || appType == 1) {
                serviceHelper.start();
            }

            // The thread is built once, but addShutdownHook runs on every mode-0 launch. A second
            // registration of the same thread throws IllegalArgumentException, which the catch
            // logs.
            if (shutdownThread == null) {
                shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                    public void run() {
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 198));
                        hideAssistView(packageName, 0L, StringDecoder.decodeString(new byte[]{}, 109));
                    }
                });
            }

            try {
                Runtime.getRuntime().addShutdownHook(shutdownThread);
            } catch (Exception e) {
                LOG.e(XorStringDecoder.decode(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 229), e);
            }

            refreshAssistView(XorStringDecoder.decode(new byte[]{}, 49));
            // Replays go through the public methods, which recheck readiness and park the request
            // again if needed. Only the pay replay (1) and the sign-pay replay (5) clear their
            // saved fields here. Entry 6 has no dialog to dismiss.
            if (pendingAction == 0) {
                dismissProgressDialog(payActivity);
                if (payActivity != null) {
                    jumpToAccountPage(payActivity);
                }
            } else if (pendingAction == 1) {
                dismissProgressDialog(payActivity);
                if (payActivity != null && payInfo != null && payCallback != null) {
                    startPay(payActivity, payInfo, payCallback);
                    payActivity = null;
                    payInfo = null;
                    payCallback = null;
                }
            } else if (pendingAction == 2) {
                dismissProgressDialog(payActivity);
                if (payActivity != null && payInfo != null && payCallback != null) {
                    startPayWithType(payActivity, payInfo, payCallback, payType);
                }
            } else if (pendingAction == 3) {
                dismissProgressDialog(payActivity);
                if (payActivity != null && rechargeInfo != null && payCallback != null) {
                    recharge(payActivity, rechargeInfo, payCallback);
                }
            } else if (pendingAction == 4) {
                dismissProgressDialog(payActivity);
                if (payActivity != null && pendingPackageName != null) {
                    registerAccount(payActivity, pendingPackageName, pendingAppId, pendingPluginType, pendingDownloadUrl);
                }
            } else if (pendingAction == 5) {
                dismissProgressDialog(payActivity);
                if (payActivity != null && signPayInfo != null && signPayCallback != null) {
                    signPay(payActivity, signPayInfo, signPayCallback);
                    payActivity = null;
                    signPayInfo = null;
                    signPayCallback = null;
                }
            } else if (pendingAction == 6) {
                registerMissOrderHandler();
            }
        }
    }

    public void onVibrateStatus(int status) {
        // One-shot: the stored callback is cleared after the first status, so later statuses are
        // dropped.
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    public Activity getCurrentActivity() {
        // Whatever activity ActivityStateManager reports on top, which may be null;
        // refreshAssistView treats null as full screen.
        return ActivityStateManager.getInstance().getTopActivity();
    }

    public ConnectTask getCurrentTask() {
        // Null before init; otherwise whichever task the controller currently holds.
        if (connectController == null) {
            return null;
        }
        return connectController.getTask();
    }
}
