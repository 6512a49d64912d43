/*
 * Controls splash ad loading and showing behind the listener and callback interfaces, owning one
 * SplashSession that every helper object shares. doLoad checks the state, rebinds all helpers to
 * the session through initModules, computes and reports the price, records the load mode, then
 * hands off to AppVersionProvider.begin. That request ends in ModuleLauncher.run, which calls show
 * or onFail. show checks the container, state, bidding mode and expiry before loading and showing
 * the view. onFail reports, notifies the event callback on the main thread and calls resetState,
 * which releases every helper and the session.
 */
package com.qq.e.comm.plugin.splash;

import content.ContentHost;
import content.LoadState;

import ad.snapshot.ExpiryUtils;
import app.util.Logger;
import ad.snapshot.MainThread;
import ad.snapshot.ValueCache;

import report.ErrorReporter;
import params.ModuleType;
import payload.PayloadManager;

import ui.ViewEvent;
import module.ModuleEvent;
import listener.AdListener;
import registry.PosIdRegistry;
import tracking.RequestTracker;
import callback.AdCallback;
import callback.ExposeCallback;
import callback.LifecycleCallback;
import callback.LoadCallback;
import callback.ShowCallback;

import event.Event;
import event.EventCallback;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ModuleListener implements AdListener, AdCallback<LoadState>, ShowCallback, LoadCallback, ExposeCallback, LifecycleCallback, AppVersionProvider.Callback {
    public static final String TAG;
    public static boolean enabled;
    /**
     * The one session that initModules binds every helper to before each load and that resetState
     * releases.
     */
    public SplashSession session;
    public StringPool stringPool;
    public ViewManager viewManager;
    public AppVersionProvider versionProvider;
    public ModuleLauncher launcher;
    public SplashLoader splashLoader;
    public ResourceHelper resourceHelper;
    /**
     * State view over the same session; doLoad, show and onFail consult it to gate each step.
     */
    public SplashState state;
    /**
     * Sent as the bidding flag in the request and attempt reports. It is a public field and
     * defaults to false.
     */
    public boolean reportFlag;

    static {
        // Runs once when the class loads, registering the splash module type before any instance
        // exists.
        PayloadManager.getInstance().register(ModuleType.SPLASH);
        TAG = ModuleListener.class.getSimpleName();
        enabled = true;
    }

    /**
     * Set by doLoad just before the request starts.
     */
    public long loadStartTime;

    public ModuleListener() {
        session = new SplashSession();
        state = new SplashState(session);
        stringPool = new StringPool();
        viewManager = new ViewManager();
        versionProvider = new AppVersionProvider();
        launcher = new ModuleLauncher();
        splashLoader = new SplashLoader();
        resourceHelper = new ResourceHelper();
    }

    public final void initModules() {
        // The session is reset first, so every helper below is attached to it in its reset state.
        session.reset();

        versionProvider.attach(session, this);
        stringPool.bind(session, this);
        resourceHelper.attach(session, this);
        viewManager.attach(session, this);

        // The launcher is bound last. Binding stores it in session.launcher, which
        // AppVersionProvider.begin posts to the main thread to end the load.
        launcher.launch(session, this);
    }

    @Override
    public void setPoints(int pointCount) {
        PointCalculator.setCount(pointCount);
    }

    public void setPosId(String posId) {
        session.posId = posId;
        PosIdRegistry.getInstance().setPosId(posId);
    }

    @Override
    public void setData(byte[] data) {
        // Null or empty data is ignored, keeping whatever an earlier call stored.
        if (data == null || data.length <= 0) {
            return;
        }
        session.data = data;
    }

    /**
     * The four load entry points map to doLoad(bidding, showAfterLoad, container); the two
     * preloads pass no container, and the two show variants must supply one.
     */
    @Override
    public void preloadBidding() {
        doLoad(true, false, null);
    }

    @Override
    public void biddingLoadAndShow(ViewGroup container) {
        doLoad(true, true, container);
    }

    @Override
    public void preload() {
        doLoad(false, false, null);
    }

    @Override
    public void loadAndShow(ViewGroup container) {
        doLoad(false, true, container);
    }

    @Override
    public boolean isValid() {
        final boolean expired = isExpired();
        return !expired;
    }

    /**
     * Expiry is measured from session.startTime, which AppVersionProvider.begin sets when it sends
     * the request; isValid is the negation.
     */
    public final boolean isExpired() {
        return ExpiryUtils.checkAndLogTimeout(session.startTime);
    }

    @Override
    public void expose() {
        // Uses a fresh StringPool bound to the session rather than the shared field, and runs and
        // finishes it at once.
        final StringPool pool = new StringPool();
        pool.bind(session, this);
        pool.execute();
        pool.finish();
    }

    @Override
    public void onEvent(ViewEvent event) {
    }

    public void getExtraCallback(ModuleEvent event) {
    }

    @Override
    public boolean isReady() {
        return state.isReady();
    }

    /**
     * These getters read the loaded content and return fixed values when there is none: -1, an
     * empty string or array, false, or a new empty map.
     */
    public int getTypeCode() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return -1;
        }
        return ad.getTypeCode();
    }

    public String getToken() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return "";
        }
        return ad.getToken();
    }

    public String[] getTokens() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return new String[0];
        }
        return new String[]{ad.getLabel()};
    }

    public String[] getExtraTokens() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return new String[0];
        }
        return new String[]{ad.getExtraLabel()};
    }

    public int getLevel() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return -1;
        }
        return ad.getLevel();
    }

    public Bitmap getBitmap() { // 开屏V+功能，不再支持
        ErrorReporter.report("注意！开屏V+功能已废弃，调用不生效");
        return null;
    }

    @Override
    public int getPrice() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return -1;
        }
        return ad.getEcpm();
    }

    public boolean isSkip() {
        final ContentHost ad = session.getContent();
        if (ad == null) {
            return false;
        }
        return ad.isSkip();
    }

    @Override
    public Map<String, Object> getExtras() {
        final ContentHost ad = session.getContent();
        if (ad != null) {
            return ad.getExtras();
        }
        return new HashMap<String, Object>();
    }

    @Override
    public void setEventCallback(EventCallback callback) {
        session.eventCallback = callback;
    }

    @Override
    public void setValue(int valueCode) {
        // Zero is ignored, so it never overwrites a value set earlier.
        if (valueCode == 0) {
            return;
        }
        session.value = valueCode;
    }

    /**
     * defaultValue is the bidding flag and launchDefault the show-after-load flag. The state must
     * allow a load before initModules rebinds the helpers, and canRequest is checked only after
     * that rebinding. The price is computed and reported before the mode fields are stored.
     */
    public final void doLoad(boolean defaultValue, boolean launchDefault, ViewGroup containerView) {
        // A load that must show needs a container; a preload may pass null.
        if (launchDefault && containerView == null) {
            ErrorReporter.report("加载并展示容器不能为空");
            return;
        }
        if (!state.canLoad()) {
            return;
        }
        initModules();
        if (!state.canRequest()) {
            return;
        }
        loadStartTime = System.currentTimeMillis();
        // The price depends on whether the ad shows at once and on the session's base points.
        // reportRequest then buckets it by 500.
        session.pointValue = PointCalculator.compute(launchDefault, session.pointsBase);
        ByteCodec.reportRequest(launchDefault, session.getEventSource(), session.pointValue, reportFlag);
        session.bidding = defaultValue;
        session.showAfterLoad = launchDefault;
        session.container = containerView;

        // stringPool starts before begin, which requests the ad synchronously and then posts the
        // launcher to the main thread.
        stringPool.start();

        versionProvider.begin();
    }

    @Override
    public void onLoadError(int attributeId) {
        final ContentHost ad = session.getContent();
        if (ad != null) {
            // The attribute id is cached under the ad's trace id; with no loaded content it is
            // dropped.
            ValueCache.storeEncodedValue(ad.getTraceId(), attributeId);
        }
    }

    public void setSkipEnabled(boolean result) { // 开屏V+功能，不再支持
        ErrorReporter.report("注意！开屏V+功能已废弃，调用不生效");
    }

    public void enableVPlus() { // 开屏V+功能，不再支持
        ErrorReporter.report("注意！开屏V+功能已废弃，调用不生效");
    }

    public void setSkipButton(View buttonView) { // 开屏自定义跳过功能，不再支持
        ErrorReporter.report("注意！开屏自定义跳过功能已废弃，调用不生效");
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        show(false, adContainer);
    }

    @Override
    public void showBiddingAd(ViewGroup adContainer) {
        show(true, adContainer);
    }

    /**
     * Goes on only when content is loaded and state.isReady() is false. state.isShowing() must
     * then be true, or the call is reported as a repeat, and canShow must pass.
     */
    public final void show(boolean defaultValue, ViewGroup containerView) {
        if (containerView == null) {
            ErrorReporter.report("展示广告容器不能为空");
            return;
        }
        if (session.getContent() != null && !state.isReady()) {
            if (!state.isShowing()) {
                ErrorReporter.report("请勿重复调用 show 接口");
                return;
            }
            if (!state.canShow()) {
                return;
            }
            ByteCodec.reportBase(session);
            int value = 0;
            // Code 5024 marks a show whose bidding mode differs from the load's, such as showAd
            // after preloadBidding; otherwise, an expired load gives 5012. The mismatch is checked
            // first, so it wins when both apply.
            if (defaultValue != session.bidding) {
                value = 5024;
            } else {
                if (isExpired()) {
                    value = 5012;
                }
            }
            final SplashSession current = session;
            if (value != 0) {
                ByteCodec.reportError(current, value);
                // 配置异常通过回调通知开发者
                onFail(value);
                return;
            }
            // The new container replaces the one stored by the load before splashLoader.load and
            // viewManager.show run.
            current.container = containerView;

            splashLoader.load(current, this);
            viewManager.show();
            return;
        }
        // Reached when nothing is loaded or when state.isReady() is true.
        ErrorReporter.report("加载广告后再调用 show 接口");
    }

    /**
     * Acts only while the state reports loaded; otherwise the failure is only logged. Code 4011,
     * which ModuleLauncher sends when the request brought no content, also triggers an attempt
     * report with the status read before the reset. The event callback then gets Event(101, code)
     * on the main thread, and everything is reset.
     */
    public final void onFail(final int attributeId) {
        Logger.logFormat(TAG, "fail %s", attributeId);
        int status = state.getStatus();
        if (state.isLoaded()) {
            if (attributeId == 4011) {
                ByteCodec.reportAttempt(session, status,
                        reportFlag);
            }
            if (session.eventCallback != null) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        session.eventCallback.onEvent(new Event(101, attributeId));
                    }
                });
            }
            resetState();
        }
    }

    /**
     * Drops the tracking entry and releases each helper, then the session last. A later load
     * rebinds them all through initModules.
     */
    public final void resetState() {
        RequestTracker.getInstance().remove(session.trackingKey);
        splashLoader.release();
        launcher.release();
        viewManager.release();
        resourceHelper.release();
        stringPool.finish();
        versionProvider.release();
        session.release();
    }
}
