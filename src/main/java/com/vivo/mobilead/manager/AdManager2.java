package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.device2.DeviceIdManager;
import com.vivo.mobilead.download.DownloadRegistry;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ReportHelper;

import java.util.Collections;

/** The ad SDK's core: its context, its start, and whether the app is in front. */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();
    private volatile Context context;
    private volatile boolean foreground;
    private volatile String appId;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** The media's app id that the SDK's public init hands in; the ad requests carry it. */
    public String getAppId() {
        return appId;
    }

    /** Whether the system's id provider serves ids here (1), refuses (0) or is unknown (2, -1). */
    public int getIdentifierSwitch() {
        return DeviceIdManager.getInstance().getSupportState();
    }

    /** Starts the SDK for the media's app id. */
    public void init(Context ctx, String appId) {
        this.appId = appId;
        init(ctx);
    }

    /** Starts the SDK's parts: page tracking, downloads, the caches, device ids and the network watch. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        AppContextHolder.init(context);
        if (context instanceof Application) {
            ActivityTracker.getInstance().register((Application) context);
        }
        DownloadUtils.initDownloader(context);
        CacheManager.getInstance().init(context);
        CacheDatabase.getInstance().init(context);
        DeviceIdManager.getInstance().setContext(context);
        DeviceIdManager.getInstance().initIdSdk(context);
        startAntiFraud();
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            com.vivo.mobilead.cache4.CacheManager.getInstance().init(context, 0, 0);
        } catch (RuntimeException e) {
            // the storage-access check can fail on a host without package info for this app's uid
            LogUtils.error("AdManager2", "disk cache not started", e);
        }
    }

    /** Anti-fraud asks its server for this device's id, as far as the media's privacy choice lets it read ids. */
    private void startAntiFraud() {
        ConfigManager config = ConfigManager.getInstance();
        boolean idsAllowed = !config.hasCustomPrivacy() || config.isPrivacyAllowed();
        VivoAntiFraud.init(context, new VivoAntiFraud.VivoOption(appId, config.getAccessKey(),
                null, true, idsAllowed, Collections.<String>emptySet()),
                new VivoAntiFraud.IDeviceIdCallback() {
                    @Override
                    public void onSuccess(String id) {
                        LogUtils.debug("AdManager2", "anti-fraud id " + id);
                    }

                    @Override
                    public void onError(int code) {
                        LogUtils.warn("AdManager2", "no anti-fraud id: " + code);
                    }
                });
    }

    public void onPause() {
        LogUtils.debug("AdManager2", "paused");
    }

    /** Back in front, possibly from the installer: the downloads see whether their app is installed now. */
    public void onResume() {
        for (DownloadTask task : DownloadRegistry.getInstance().getTasks()) {
            task.checkInstallState();
        }
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** A downloaded app's installer is only opened while the app is in front. */
    public boolean isDownloadAllowed() {
        return foreground;
    }

    /** Whether the SDK has been started ({@link #init}). */
    public boolean isInitialized() {
        return context != null;
    }

    /** An ad object was created: told to the ad server. */
    public void onAdCreated() {
        ReportHelper.send("/report", "event", "create");
    }

    /** An ad of the given kind asks for its ad: told to the ad server. */
    public void reportLoad(int adKind) {
        ReportHelper.send("/report", "event", "load", "kind", String.valueOf(adKind));
    }
}
