/*
 * Routes each game command to the part of the SDK that does it. Pay orders go to PayManager, ads
 * to AdManager and AdController, and pages to WebViewActivity or a view intent; dialogs, analytics
 * through EventDispatcher, exit and account calls are handled too. Every public command except
 * setDeeplinkParams, getHideAdFlag and getConfigVigameValue goes through posted(): off the main
 * thread it queues a Task and returns, and the Task calls back in on the main thread. Commands
 * that open screens themselves use the SDK's last activity and do nothing when there is none.
 */
package com.pay.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import res.AppVersionProvider;

import app.api.RemoteConfig;
import app.crypto.XorStringDecoder;
import app.config6.PromoManager;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;

import crypto.StringDecoder;

import com.ad.render.NativeAd;
import com.ad.slot.AdController;
import com.ad.slot.AdManager;
import com.ad.slot.DisplayAdTask;
import com.ad.slot.ReportSession;
import com.ads.pay.PayManager;
import com.ads.pay.PaySdkManager;
import com.galdavik.views.TipHelper;
import com.libExtention.ModuleListener;
import com.obnelia.social.manager.SocialAgentManager;
import com.seldatra.WebViewActivity;
import com.talmetec.dispatch.EventDispatcher;

import registry.ServiceRegistry;

/**
 * The game-facing facade. Unity calls these methods by name on {@link #getInstance()} from its own thread; each such
 * call posts the matching Task to the main thread, whose run() calls the method again there, where it does the work.
 * Results go back to the game through {@link com.bridge.GameBridge}. A command whose part of the program is not in
 * the build yet is logged as waiting for it ({@link #waiting}).
 */
public class GameBridge {
    private static final String TAG = "GameBridge";
    private static final GameBridge instance = new GameBridge();

    private GameBridge() {
        // Runs once, when the single instance is built, so EventMessages reach Unity as soon as
        // any command is used; register() itself ignores repeat calls.
        com.bridge.GameBridge.register();
    }

    public static GameBridge getInstance() {
        return instance;
    }

    // Off the main thread the task is posted there and true returned; on it the caller goes on
    private static boolean posted(Runnable task) {
        // On the main thread nothing is posted and the caller does the work itself; the Task's
        // run() lands here again and takes this branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        ThreadUtils2.runOnMainThread(task);
        return true;
    }

    private static Activity activity() {
        return SdkManager.sharedInstance().getLastActivity();
    }

    private static Context context() {
        Activity activity = activity();
        // Falls back to the SDK's context when no activity is known, so a toast can still show.
        return activity != null ? activity : SdkManager.sharedInstance().getContext();
    }

    // The part of the program that does this command is not in the build yet
    private static void waiting(String command, String part, Object... args) {
        // Only logs the command and its arguments; the command has no other effect, and the game
        // gets no result.
        Logger.logInfo(TAG, command + Arrays.toString(args) + " waits for " + part);
    }

    private static PayManager pay() {
        return PayManager.getInstance();
    }

    // Pay: 17 forms, as the game's scripts call them

    public void orderPay(int payType) {
        // The int forms turn the number into a string before PayManager sees it: 5 becomes "5".
        if (!posted(new OrderPayIntTask3(payType))) pay().orderPay(String.valueOf(payType));
    }

    public void orderPay(String orderId) {
        if (!posted(new OrderPayStringTask(orderId))) pay().orderPay(orderId);
    }

    public void orderPay(int firstCode, int secondCode) {
        if (!posted(new OrderPayIntPairTask(firstCode, secondCode))) pay().orderPay(String.valueOf(firstCode), secondCode);
    }

    public void orderPay(int productId, String orderInfo) {
        if (!posted(new OrderPayIntTask(productId, orderInfo))) pay().orderPay(String.valueOf(productId), orderInfo);
    }

    public void orderPay(String productId, String orderInfo) {
        if (!posted(new OrderPayBasicTask(productId, orderInfo))) pay().orderPay(productId, orderInfo);
    }

    public void orderPay(String orderId, int payType) {
        if (!posted(new OrderPayStringIntTask(orderId, payType))) pay().orderPay(orderId, payType);
    }

    public void orderPay(boolean flag, String orderId) {
        if (!posted(new OrderPayBoolTask(flag, orderId))) pay().orderPay(orderId);
    }

    public void orderPay(int orderType, HashMap params) {
        if (!posted(new OrderPayMapTask(orderType, params))) pay().orderPay(orderType, params);
    }

    public void orderPay(int payType, int amount, String orderId) {
        if (!posted(new OrderPayTypeTask(payType, amount, orderId))) pay().orderPay(String.valueOf(payType), amount, orderId);
    }

    public void orderPay(String productId, int amount, String orderInfo) {
        if (!posted(new OrderPayPartialTask(productId, amount, orderInfo))) pay().orderPay(productId, amount, orderInfo);
    }

    public void orderPay(int productId, int amount, int quantity, String channel) {
        if (!posted(new OrderPayFullTask2(productId, amount, quantity, channel))) pay().orderPay(String.valueOf(productId), amount, quantity, channel);
    }

    public void orderPayWithType(int productId, int amount, int quantity, String channel) {
        // Same PayManager call as orderPay(int, int, int, String); only the posted Task differs.
        if (!posted(new OrderPayWithTypeTask(productId, amount, quantity, channel))) pay().orderPay(String.valueOf(productId), amount, quantity, channel);
    }

    public void orderPay(String productId, int amount, int quantity, String orderInfo) {
        if (!posted(new OrderPayDetailTask(productId, amount, quantity, orderInfo))) pay().orderPay(productId, amount, quantity, orderInfo);
    }

    public void orderPay(String productId, int amount, String orderId, String currency, int quantity, String title, String description, String notifyUrl) {
        if (!posted(new OrderPayStandardTask(productId, amount, orderId, currency, quantity, title, description, notifyUrl))) {
            // The pay type is the SDK default, notifyUrl follows orderId, and productId is passed
            // again as the last argument.
            pay().orderPay(productId, amount, pay().getDefaultPayType(), orderId, notifyUrl, quantity, currency, title, description, productId);
        }
    }

    public void orderPay(String productId, int amount, String orderId, String currency, int quantity, String title, String description, String notifyUrl, String extra) {
        if (!posted(new OrderPayFullTask(productId, amount, orderId, currency, quantity, title, description, notifyUrl, extra))) {
            // Of the nine values, only productId, amount, orderId and extra reach PayManager,
            // together with the default pay type.
            pay().orderPay(productId, amount, pay().getDefaultPayType(), orderId, extra);
        }
    }

    public void orderPay(int productId, int amount, String orderId, String currency, int quantity, String title, String description, String notifyUrl, String extra) {
        if (!posted(new OrderPayIntTask2(productId, amount, orderId, currency, quantity, title, description, notifyUrl, extra))) {
            pay().orderPay(String.valueOf(productId), amount, pay().getDefaultPayType(), orderId, extra);
        }
    }

    // Ads

    public void openAd(String adId) {
        // Zero size and position; the five-argument form does the thread check.
        openAd(adId, 0, 0, 0, 0);
    }

    /**
     * Shows an ad: the native ad that the game's library has loaded for these params, else the slot that the game
     * registered under this JSON param (AdManager.addAdParam), else it registers and loads that slot; the results
     * reach the game from the ad controller.
     */
    public void openAd(String adId, int width, int height, int x, int y) {
        if (posted(new OpenAdTask(adId, width, height, x, y))) {
            return;
        }
        AdManager manager = AdManager.getAdManager();
        // First choice: a native ad already loaded for this id and geometry, shown in a new slot
        // host built from its param.
        NativeAd loaded = manager.requestAdParam(adId, width, height, x, y);
        if (loaded != null) {
            manager.showLoadedAd(loaded, manager.createSlotHost(loaded.getADParam()));
            return;
        }
        ReportSession slot = manager.getAdParamByName(adId);
        if (slot != null) {
            // A registered slot is shown at once, by running its display task directly on this
            // thread.
            new DisplayAdTask(manager, slot).run();
        } else {
            // a slot the game has not registered yet is registered from its param and loaded
            AdController.getDefault().loadAd(adId);
        }
    }

    // The limit, interval and count have no reader in the ad code: the ad opens at the given size
    public void openYsAdLimitSize(String adId, int width, int height, int limit, int interval, int count) {
        if (!posted(new OpenAdLimitSizeTask(adId, width, height, limit, interval, count))) {
            openAd(adId, width, height, 0, 0);
        }
    }

    public void closeAd(String adId) {
        if (!posted(new CloseAdTask(adId))) AdManager.getAdManager().closeAd(adId);
    }

    /** 1 when the remote config ("hide_ad") hides the ads. */
    public int getHideAdFlag() {
        try {
            // A missing key or any non-number gives 0, since parseInt also throws
            // NumberFormatException on null; "1" gives 1.
            return Integer.parseInt(getConfigVigameValue("hide_ad"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getConfigVigameValue(String key) {
        return RemoteConfig.getInstance().getValue(key);
    }

    // Pages and links

    public void openUrl(String url) {
        if (!posted(new OpenUrlTask(url))) PromoManager.getInstance().openUrl(activity(), url);
    }

    public void openInnerUrl(String url) {
        // Opens with no title.
        if (!posted(new OpenInnerUrlTask(url))) web(url, null);
    }

    public void openActivityWeb(String url, String title) {
        if (!posted(new WebActivityTask(url, title))) web(url, title);
    }

    public void openDialogWeb(String url, String title) {
        if (!posted(new DialogWebTask(url, title))) web(url, title);
    }

    public void openUserAgreement() {
        // Posts itself as the task, so the main-thread run repeats this method.
        if (posted(this::openUserAgreement)) {
            return;
        }
        Activity activity = activity();
        if (activity != null) {
            // No callback is passed, so the player's answer is not handed back to this class.
            ModuleListener.show(activity, null);
        }
    }

    // WebViewActivity reads the title, the game's orientation (its portrait mark when the game stands upright) and the
    // page under these hidden keys
    private static void web(String url, String title) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        // Portrait sends the portrait mark; any other value, such as 2 for landscape, is sent as
        // its number in text.
        int orientation = activity.getResources().getConfiguration().orientation;
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(XorStringDecoder.decode(new byte[]{}, 62), title)
                .putExtra(XorStringDecoder.decode(new byte[]{}, 211), orientation == Configuration.ORIENTATION_PORTRAIT
                        ? StringDecoder.decodeString(new byte[]{}, 203) : String.valueOf(orientation))
                .putExtra(XorStringDecoder.decode(new byte[]{}, 87), url));
    }

    public void openUserAgreementByWeb() {
        // The three agreement commands all end in the same native agreement screen.
        if (!posted(new OpenAgreementTask())) openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        if (!posted(new UserAgreementNoCompanyTask())) openUserAgreement();
    }

    public void openPrivacyPolicy() {
        if (!posted(new PrivacyPolicyTask())) openUserAgreement();
    }

    public void openMarket(String packageName) {
        // Builds the market link itself; an empty packageName still gives a non-empty url, so the
        // link is still tried.
        if (!posted(new OpenMarketTask(packageName))) view("market://details?id=" + packageName, null);
    }

    /** The market page at marketUrl, in the store app packageName when one is given. */
    public void openMarketPlus(String marketUrl, String packageName) {
        if (!posted(new MarketOpenTask(marketUrl, packageName))) view(marketUrl, packageName);
    }

    private static void view(String url, String packageName) {
        Activity activity = activity();
        // Returns with nothing done when no activity is known or the url is empty.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            // Limiting the intent to one package makes it fail with ActivityNotFoundException when
            // that app is not installed, which is caught below.
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logWarning(TAG, "no app opens " + url);
        }
    }

    public void openMoreGame() {
        if (posted(new MoreGameTask())) {
            return;
        }
        // isMoreGame decides whether the pay SDK has a more-games page to open.
        if (PaySdkManager.getPaySdk().isMoreGame()) {
            PaySdkManager.getPaySdk().openMoreGame();
        } else {
            waiting("openMoreGame", "a more-games page (no first-commit file sets PaySdkManager.moreGameCallback)");
        }
    }

    public void openRank() {
        if (!posted(new RankTask())) waiting("openRank", "a rank service (none in the first commit)");
    }

    public void sumbitRankData(String rankKey, int score, int rank, int page, int size) {
        if (!posted(new RankSubmitTask(rankKey, score, rank, page, size))) {
            waiting("sumbitRankData", "a rank service (none in the first commit)", rankKey, score, rank, page, size);
        }
    }

    public void openFeedback(String content) {
        // The one-argument form passes an empty contact to the two-argument form.
        if (!posted(new SimpleFeedbackTask(content))) openFeedback("", content);
    }

    public void openFeedback(String contact, String content) {
        if (!posted(new FeedbackTask(contact, content))) waiting("openFeedback", "a feedback service (none in the first commit)", contact, content);
    }

    public void share(HashMap shareData) {
        // shareData goes on to the social manager as it is.
        if (!posted(new ShareTask(shareData))) SocialAgentManager.getInstance().share(shareData);
    }

    public void openActivityNotice() {
        if (!posted(new OpenNoticeTask())) waiting("openActivityNotice", "a notice source (none in the first commit)");
    }

    public void openActivityPage() {
        if (!posted(new OpenActivityTask())) waiting("openActivityPage", "an activity page address (none in the first commit)");
    }

    // Dialogs

    public void showCdKeyDialog(String hint) {
        if (posted(new CdKeyDialogTask(null, hint))) {
            return;
        }
        Activity activity = activity();
        if (activity != null) {
            // The key the player enters goes to useCDKey, which already runs on the main thread
            // and so acts at once.
            CDKeyDialog dialog = new CDKeyDialog(activity, AppVersionProvider.noticeDialogTheme);
            dialog.setListener(this::useCDKey);
            dialog.show();
        }
    }

    public void useCDKey(String cdKey) {
        if (!posted(new UseCDKeyTask(cdKey))) waiting("useCDKey", "a CD-key service (none in the first commit)", cdKey);
    }

    public void showToast(String text) {
        // The context may be the application context when no activity is known.
        if (!posted(new ToastTask(text))) Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
    }

    public void showTipDialog(String title, String message) {
        if (posted(new TipDialogTask(null, title, message))) {
            return;
        }
        Activity activity = activity();
        if (activity != null) {
            new TipHelper(activity).showTip2(title, message);
        }
    }

    public void checkAndShowDialogIfBlacklist() {
        if (!posted(new BlacklistDialogTask(null))) waiting("checkAndShowDialogIfBlacklist", "a blacklist service (none in the first commit)");
    }

    public void notifyNotification(int notificationId, String title, long timeMillis, int style, HashMap extras) {
        if (!posted(new NotificationTask(notificationId, title, timeMillis, style, extras))) {
            waiting("notifyNotification", "a notification service (none in the first commit)", notificationId, title, timeMillis, style, extras);
        }
    }

    // Levels and pages, for analytics

    public void startLevel(String levelId) {
        // Level and page events go straight to EventDispatcher with the same arguments.
        if (!posted(new LevelStartTask(levelId))) EventDispatcher.getInstance().startLevel(levelId);
    }

    public void failLevel(String levelId, String reason) {
        if (!posted(new FailLevelTask(levelId, reason))) EventDispatcher.getInstance().failLevel(levelId, reason);
    }

    public void onPageStart(String pageName) {
        if (!posted(new PageStartTask(pageName))) EventDispatcher.getInstance().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        if (!posted(new PageEndTask(pageName))) EventDispatcher.getInstance().onPageEnd(pageName);
    }

    // Exit and account

    public void openExitGame() {
        if (!posted(new ExitGameTask())) PaySdkManager.getPaySdk().openExitGame();
    }

    public void applicationExit() {
        if (posted(new ApplicationExitTask())) {
            return;
        }
        Activity activity = activity();
        if (activity != null) {
            // Finishes this activity and every one below it with the same affinity in its task;
            // the process itself is not ended here.
            activity.finishAffinity();
        }
    }

    public void closeAccount() {
        // When the task is posted, the && stops here, so the null check and the logout happen in
        // the main-thread run.
        if (!posted(new CloseAccountTask()) && ServiceRegistry.accountControl != null) {
            ServiceRegistry.accountControl.startLogout();
        }
    }

    /** A launch's deeplink data (intent extras and query), told to the game. */
    public void setDeeplinkParams(HashMap<String, String> params) {
        // Not posted to the main thread: it only turns params into JSON, one field per key, and
        // sends it as onDeeplink.
        com.bridge.GameBridge.send("onDeeplink", new JSONObject(params).toString());
    }
}
