/*
 * Wraps one loaded reward ad and drives its display. show and showDefault both route into
 * showAdInternal. It loads the ad and each child through the loader, then rejects a missing,
 * already-showing or expired ad with an error code. Otherwise it marks the ad showing, prepares
 * the loader, hands off to the page or video path by adType, and reports the show. Outcomes reach
 * the host through notifyAdEvent, which posts to the main thread and lets a reward event through
 * only once per ad object id. The showing flag and startTime together decide isValid.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.snapshot.DeviceIds;
import ad.snapshot.ExpiryUtils;
import ad.snapshot.Logger;
import ad.snapshot.MainThread;
import ad.snapshot.ValueCache;

import app.ads.loader.KeyedValue;
import app.api.RewardAd;
import app.bridge.BridgeFactory;
import app.bridge.ObjectBridge;
import app.callback.AdCallback;
import app.callback.AdInfoHolder;
import app.callback.ServiceLocator;
import app.callback.TypeReference;
import core.AppConfig;
import app.content.AdInfo;
import app.content.ContentHost;
import app.error.AdError;
import app.event.EventDispatcher;
import app.event.EventSource;
import app.loader.AdLoader;
import app.module.PluginModule;
import app.params.AdKey;
import app.params.ModuleEntry;
import app.params.PayParams;
import app.payload.PayloadRegistry;
import app.plugin.PluginEvent;
import app.report.ErrorReporter;
import app.schedule.ScheduleTrigger;
import app.video.VideoLauncher;
import app.video.VideoPlugin;

import event.Event;
import event.EventCallback;

import task.TaskProvider;

import java.util.HashMap;
import java.util.Map;

import yaq.gdtadv;

public class RewardVideoAd implements RewardAd, VideoPlugin.Callback, AdCallback {
    public static final String TAG = RewardVideoAd.class.getSimpleName();

    public String pageId;
    public String extraInfo;
    public AdInfo ad;
    public AdInfoHolder adInfo;

    public AdType adType;
    public KeyedValue config;
    public EventSource tracker;
    public ModuleEntry broadcaster;

    /**
     * Expiry is judged from this value alone, through ExpiryUtils in isExpired.
     */
    public long startTime;
    /**
     * Set once a show passes its checks. It is volatile so other threads read the current value,
     * and both isValid and showAdInternal turn away an ad while it is set.
     */
    public volatile boolean showing;
    public boolean muted;
    /**
     * Object ids whose reward event has already been sent. It is read and written only inside the
     * runnable that notifyAdEvent posts to the main thread.
     */
    public Map<String, Boolean> rewardedKeys;
    public EventCallback eventDispatcher;
    public Placeholder timer;
    public AdLoader<AdInfo> loader;

    public static final TypeToken<AdInfo> typeToken;

    static {
        // Runs once, on first use of the class, registering the reward-video key before any
        // instance exists.
        PayloadRegistry.getInstance().register(AdKey.REWARDVIDEOAD);
        typeToken = new TypeToken<AdInfo>() {
        };
    }


    /**
     * Uses the activity that AppConfig reports as current and passes isBackSite true, so the page
     * path adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void showDefault() {
        Context context = AppConfig.getInstance().getCurrentActivity();
        showAdInternal(context, true);
    }

    /**
     * 是否已经展示
     */
    @Override
    public boolean isShowing() {
        return showing;
    }

    public String getAdId() {
        return ad == null ? null : ad.getContentId();
    }

    public boolean isContentEnabled() {
        return ad != null && ad.isEnabled();
    }

    /**
     * Always returns a one-element array; with no ad the single entry is an empty string, not
     * null.
     */
    public String[] getAdNames() {
        String adName = ad == null ? "" : ad.getAdNames();
        return new String[]{adName};
    }

    public String[] getAdIds() {
        String adsId = ad == null ? "" : ad.getAdName();
        return new String[]{adsId};
    }

    /**
     * -1 means there is no ad.
     */
    public int getFormatId() {
        return ad == null ? -1 : ad.getRewardType();
    }

    public int getPriority() {
        return ad == null ? -1 : ad.getPriorityValue();
    }

    @Override
    public AdInfoHolder getInfoHolder() {
        return adInfo;
    }

    /**
     * 广告是否有效
     *
     * @return true 为有效 ；false为无效
     */
    @Override
    public boolean isValid() {
        // An ad counts as valid only while it is neither showing nor past its expiry.
        return !isShowing() && !isExpired();
    }

    @Deprecated
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void onDismiss() {
        // Dismissal stops the timer first, then reports with a null message and code 0.
        timer.stop();
        reportEvent(null, 0);
    }

    public final void reportEvent(String message, int code) {
        gdtadv.getVresult(335, 0, this, message, code);
    }

    /**
     * Converts seconds to milliseconds; for example 15 seconds gives 15000, and no ad gives 0.
     */
    public int getDurationMillis() {
        return ad == null ? 0 : ad.getDurationSeconds() * 1000;
    }

    /**
     * 广告展示入口
     */
    @Override
    public void show(final Activity presenter) {
        // A null activity is reported and answered with error 4001 instead of a show.
        if (presenter == null) {
            String msg = "传入参数错误：showAD传入参数activity为空";
            ErrorReporter.report(msg);
            notifyError(4001);
        } else {
            showAdInternal(presenter, false);
        }
    }

    /**
     * This value is fetched anew on each call, so showAdInternal requests it once for the loads
     * and again for prepare.
     */
    public PayParams getAdInfo() {
        return (PayParams) gdtadv.getobjresult(336, 0, this);
    }

    public void showAdInternal(Context presenter, boolean isBackSite) {
        // The start event goes out before any check, so rejected attempts are counted too.
        AdReporter.reportStart(tracker);
        int msgID = 0;
        // Loading happens before validation, so the ad and each child are passed to the loader
        // even when the show is then rejected.
        if (ad != null && loader != null) {
            PayParams payload = getAdInfo();
            loader.load(ad, payload, config, broadcaster,
                    null,
                    tracker);
            for (int i = 0; i < ad.getChildCount(); i++) {
                AdInfo item = (AdInfo) ad.getChild(i);
                loader.load(item,payload, config,broadcaster,
                      null,tracker);
            }
        }

        // Checks run in order: no ad gives 4014, then already showing gives 4015, then expired
        // gives 5012. A value of 0 means the show proceeds.
        if (ad == null) {
            msgID = 4014;
        } else {
            if (showing) {
                msgID = 4015;
            } else if (isExpired()) {
                msgID = 5012;
            }
        }
        // A rejection is both posted to the callback and reported with its code, and showing is
        // left unchanged.
        if (msgID != 0) {
            notifyError(msgID);
            AdReporter.reportFailure(tracker, msgID);
            return;
        }
        // Set before launching, so a second call that arrives meanwhile is rejected with 4015.
        showing = true;
        if (loader != null) {
            loader.prepare(getAdInfo(), config, broadcaster, tracker);
        }

        // Only PAGE takes the page path; MEDIA or a null adType goes to video.
        if (adType == AdType.PAGE) {
            jumpToRewardPage(ad, presenter, isBackSite);
        } else {
            jumpToRewardVideo(ad, presenter, isBackSite);

        }
        reportShowResult();
    }

    public final void jumpToRewardVideo(AdInfo adObject, Context presenter, boolean isBackSite) {
        Logger.logDebug(TAG, "jumpToRewardVideo");
        // Stores this instance in the bridge, keyed by the ad's object id, before the plugin and
        // trackers are bound.
        BridgeFactory.getBridge(adObject.getObjectId(), ObjectBridge.class).setValue(this);
        bindVideoPlugin(adObject);
        bindStartTracker(adObject);
        bindCompletionTracker(adObject);
        VideoLauncher.launch(presenter, adObject, isBackSite);
    }

    public final void jumpToRewardPage(AdInfo adObject, Context presenter, boolean isBackSite) {
        Logger.logDebug(TAG, "jumpToRewardPage");
        Intent intent = new Intent();
        // The target activity class name comes from DeviceIds, and the extras name the delegate,
        // app id, object id and click time.
        String desLocalActivity = DeviceIds.getTertiaryId();
        intent.setClassName(presenter, desLocalActivity);
        intent.putExtra("gdt_activity_delegate_name", "rewardPage");
        intent.putExtra("appid", adObject.getAppId());
        intent.putExtra("clickStartTime", System.currentTimeMillis());
        intent.putExtra("objectId", adObject.getObjectId());
        BridgeFactory.getBridge(adObject.getObjectId(), ObjectBridge.class).setAdInfo(adObject);

        // showDefault passes true here, which starts the page in a new task.
        if (isBackSite) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If startActivity throws, the method returns without storing this instance in the bridge,
        // and showing stays true.
        try {
            presenter.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        BridgeFactory.getBridge(adObject.getObjectId(), ObjectBridge.class).setValue(this);
    }

    public final void notifyError(int errorCode) {
        notifyAdEvent(null, errorCode);
    }

    public final void notifyAdEvent(final ContentHost ad, final int type) {
        // Delivery is posted to the main thread, so the callback may run after this method
        // returns.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (eventDispatcher != null) {
                    // 同一个广告的奖励事件只派发一次
                    if (type == 5002) {
                        String key = "";
                        if (ad != null) {
                            key = ad.getObjectId();
                            if (Boolean.TRUE.equals(rewardedKeys.get(key))) {
                                return;
                            }
                        }
                        rewardedKeys.put(key, true);
                    }
                    // Every event that gets past the reward filter, errors included, reaches the
                    // callback as Event(107, type).
                    eventDispatcher.onEvent(new Event(107, type));
                }
            }
        });
    }

    public final int getLoaderFlag() {
        // The expression 1 << 1 | 1 << 0 evaluates to 3 when a loader is set; otherwise the result
        // is 0.
        return loader != null ? (1 << 0x1 | 0x1 << 0x0) : 0;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void bindVideoPlugin(final AdInfo adObject) {
        ServiceLocator.getService(adObject.getObjectId(),
                        PluginModule.class).
                bind();
        new TypeReference<Void>(this) {};
        throw null;
    }

    public final void bindStartTracker(AdInfo adObject) {
        ServiceLocator.getService(adObject.getObjectId(), ScheduleTrigger.class)
                .trigger();
        new TypeReference<String>(this) {};
        throw null;
    }

    public final void bindCompletionTracker(final AdInfo adObject) {
        ServiceLocator.getService(adObject.getObjectId(), TaskProvider.class)
                .createTask();
        new TypeReference<Object>(this) {};
        throw null;
    }

    public final void reportShowResult() {
        if (ad == null) {
            return;
        }
        boolean hasResult = ad.hasResult();
        if (!hasResult) {
            System.currentTimeMillis();
            AppConfig appConfig = AppConfig.getInstance();
            appConfig.prefetch();
            ad.getStoreKey();
            throw null;
        }
        boolean hasExtra = !TextUtils.isEmpty(extraInfo);
        // The marker is 2 with extra info and 1 without. For example, extra info plus a loader
        // give 2 * 100 + 3 = 203, and neither gives 100.
        int extraMarker = hasExtra ? 1 << 0x1 : 1 << 0x0;

        int loaderFlag = getLoaderFlag();
        EventDispatcher.createAndSend(1020053, tracker, 1, extraMarker * 100 + loaderFlag, null);
        AdReporter.reportShow(tracker, hasResult, hasExtra);
    }

    @Override
    public void storeResult(int code) {
        // Caches the code under the ad's store key; the call does nothing when there is no ad.
        if (ad != null) {
            ValueCache.storeEncodedValue(ad.getStoreKey(), code);
        }
    }

    @Override
    public void onPluginEvent(PluginEvent event) {
    }

    @Override
    public void onError(AdError error) {}

    /**
     * Expiry depends only on startTime, as judged by ExpiryUtils.
     */
    public final boolean isExpired() {
        return ExpiryUtils.checkAndLogTimeout(startTime);
    }

    @Override
    public Map<String, Object> getExtras() {
        // With no ad this returns a new empty map, so that branch never yields null.
        return ad == null ? (Map) new HashMap<String, Object>() : ad.getExtras();
    }

    @Override
    public int getMaterialType() {
        return ad == null ? -1 : ad.getMaterialTypeId();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
