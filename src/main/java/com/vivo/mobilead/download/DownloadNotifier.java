/*
 * Shows a single progress notification for one download task at a time. `init` must run first to
 * supply the context and `NotificationManager`; without it `showProgress` does nothing.
 * `showProgress` builds the notification channel (API 26+) and the builder once, then reuses them,
 * changing only the title, the progress bar and sometimes the large icon under the fixed id 11.
 * The `tag` field marks which task owns the notification, and `cancel` clears the notification and
 * releases that ownership.
 */
package com.vivo.mobilead.download;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobad.R;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.util.ResourceUtils;

public class DownloadNotifier {
    /**
     * `volatile` lets the double-checked locking in `getInstance` hand other threads a fully
     * constructed object.
     */
    private static volatile DownloadNotifier instance;
    private Notification.Builder builder;
    private NotificationManager notificationManager;
    private Context context;
    private String iconUrl;
    private Bitmap largeIcon;
    /**
     * Tag of the task that owns the notification; an empty value means no task owns it yet.
     */
    private String tag = "";
    private NotificationChannel channel;

    private DownloadNotifier() {

    }

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context and looks up the system service; `showProgress` returns early until this
     * has run.
     */
    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder.decode(new byte[]{}, 93));
        this.context = context;
    }

    public void showProgress(float progress, String iconUrl, String tag) {
        if (notificationManager == null || context == null) {
            return;
        }
        // 只显示当前任务的进度
        if (!TextUtils.isEmpty(this.tag) && !this.tag.equals(tag)) {
            return;
        }
        // The first tag seen claims the notification: after "a" is stored, calls with "b" return
        // above until `cancel` resets it.
        this.tag = tag;

        // Runs once per instance, with lights, vibration and sound disabled so frequent progress
        // updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 189), NotificationManager.IMPORTANCE_DEFAULT);
            // 配置通知渠道的属性
            channel.setDescription(XorStringDecoder.decode(new byte[]{}, 217));
            //设置通知出现时不闪灯
            channel.enableLights(false);
            //设置通知出现时不震动
            channel.enableVibration(false);
            channel.setSound(null, null);
            // Register the channel with the system.
            notificationManager.createNotificationChannel(channel);
        }

        // Built once and reused, so later calls only change the title, progress and icon.
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, StringDecoder.decode(new byte[]{}, 108));
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }
        // A bitmap is looked up again only when a new non-empty URL arrives; repeating the same
        // URL skips the cache lookup.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.iconUrl)) {
            this.iconUrl = iconUrl;
            largeIcon = CacheManager.getInstance().getBitmap(this.iconUrl);
        }
        // With no bitmap held, the cache is asked again and the bundled resource is the fallback;
        // only this branch attaches the large icon to the builder.
        if (largeIcon == null) {
            largeIcon = CacheManager.getInstance().getBitmap(this.iconUrl);

            if (largeIcon == null) {
                largeIcon = ResourceUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 78));
            }

            builder.setLargeIcon(largeIcon);
        }
        if (builder != null && notificationManager != null) {
            // Progress is truncated to an int, so 42.7 shows as 42 in the title and on a 0–100
            // bar; the fixed id makes each call replace the previous notification.
            builder.setContentTitle(StringDecoder.decode(new byte[]{}, 163) + (int) progress + StringDecoder.decode(new byte[]{}, 244));
            builder.setProgress(100, (int) progress, false);
            notificationManager.notify(11, builder.build());
        }
    }

    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(11);//id要与notify的id一致
        }
        // Clearing the tag lets the next task's `showProgress` claim the notification.
        tag = "";
    }
}
