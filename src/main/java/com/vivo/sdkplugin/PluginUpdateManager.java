/*
 * Polls a remote service for update orders and, when one with status 1 arrives, runs a countdown
 * that shows a reminder toast and then opens an update screen inside the host app. init stores the
 * context, app id and silent flag and must run first, because addCommonParams and
 * launchUpdateActivity read the context. Success callbacks of both the check request and the timer
 * request go through handleResponse on the main thread, which keeps the latest order, restarts the
 * single countdown and schedules the next timer request after intervalMinutes. A failed request
 * only schedules the next timer request, so polling continues after network errors.
 */
package com.vivo.sdkplugin;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.OrderInfo;
import com.vivo.sdkplugin.parser.UpdateResponseParser;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PluginUpdateManager {
    private Context context;
    private String appId;
    /**
     * Starts as an empty OrderInfo and is replaced only by a response whose status is 1, so it
     * holds the last accepted order.
     */
    private OrderInfo updateInfo = new OrderInfo();
    /**
     * Minutes between timer requests; a positive request interval in a response overwrites it,
     * otherwise the previous value stays.
     */
    private long intervalMinutes = 10;
    private UpdateCountDownTimer countDownTimer;
    /**
     * Bound to the main looper, so response handling, the delayed checks and the delayed process
     * kill all run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so scheduleNextCheck can remove the pending check before posting a new one, leaving at
     * most one queued.
     */
    private Runnable checkRunnable;
    private boolean isDismissed = false;
    /**
     * Stays true until init sets it; launchUpdateActivity uses it to pick the silent branch.
     */
    private boolean silentMode = true;

    /**
     * handleResponse creates it with a tick every 30 seconds.
     */
    public class UpdateCountDownTimer extends CountDownTimer {
        /**
         * Per timer instance, so a new countdown can remind again.
         */
        private boolean hasReminded = false;

        public UpdateCountDownTimer(long timeMillis, long intervalMillis) {
            super(timeMillis, intervalMillis);
        }

        @SuppressLint("LongLOGTag")
        @Override
        public void onTick(long millisUntilFinished) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 115) + millisUntilFinished);
            // Rounds up to whole minutes: 599,000 ms gives 658,999 / 60,000 = 10, and 540,001 ms
            // also gives 10, but 540,000 ms gives 9. With 30-second ticks two ticks can land in
            // that window, hence the hasReminded guard; a countdown shorter than ten minutes never
            // reminds.
            int minutesLeft = (int) ((millisUntilFinished + 59999L) / 60000L);
            if (minutesLeft == 10) {
                if (hasReminded) {
                    return;
                }
                hasReminded = true;
                ConfigStore configStore = new ConfigStore(context);
                // The reminder text comes from ConfigStore, with the second argument as the
                // default when nothing is stored.
                String remindText = configStore.getString(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 14));
                showToast(remindText);
            }
        }

        @SuppressLint("LongLOGTag")
        @Override
        public void onFinish() {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 205), XorStringDecoder.decode(new byte[]{}, 132));
            // Opens the update screen when the countdown runs out.
            launchUpdateActivity();
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily and thread-safely.
     */
    public static class SingletonHolder {
        public static final PluginUpdateManager sInstance = new PluginUpdateManager();
    }

    public static PluginUpdateManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 使用传入的appId初始化数据并请求更新信息
     */
    @SuppressLint("LongLOGTag")
    public void init(Context context, String appId, boolean silentMode) {
        LOG.i(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 101));
        this.context = context;
        this.appId = appId;
        this.silentMode = silentMode;
        // The first check request is sent at once, so init must not run before context is usable.
        requestUpdateData();
    }

    /**
     * Shared by both requests: app id, an extra flag only on non-vivo devices, package name, a
     * constant entry and device parameters.
     */
    private void addCommonParams(HashMap<String, String> params) {
        params.put(XorStringDecoder.decode(new byte[]{}, 121), appId);
        if (!Helpers.isVivoMobile()) {
            params.put(XorStringDecoder.decode(new byte[]{}, 16), XorStringDecoder.decode(new byte[]{}, 122));
        }
        // add package name
        String packageName = context.getPackageName();
        params.put(XorStringDecoder.decode(new byte[]{}, 31), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 69));
        UrlHelpers.appendDeviceParams(context, params);
    }

    /**
     * request auto update data
     */
    public void requestUpdateData() {
        LOG.i(XorStringDecoder.decode(new byte[]{}, 172), XorStringDecoder.decode(new byte[]{}, 84));
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        // Asynchronous; the parser turns the reply into a DataResponse, and a failure still
        // schedules the timer request so polling resumes later.
        HttpRequest.request(UnionConstants.UPDATE_CHECK_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(XorStringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 195) + error.toString());
                scheduleNextCheck();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.i(XorStringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 25));
                handleResponse(response);
            }
        }, new UpdateResponseParser());
    }

    @SuppressLint("LongLOGTag")
    public void launchUpdateActivity() {
        LOG.i(XorStringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 20) + AccountManager.getInstance().hasResumedActivity());
        // When isDismissed is set, neither the report nor the launch happens.
        if (isDismissed) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 205));
        // With no resumed activity nothing is shown: the event is reported and the process is
        // killed two seconds later.
        if (!AccountManager.getInstance().hasResumedActivity()) {
            map.put(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 4));
            PayReporter.reportWithPackageInfo(map, context);
            // no resumed activity: report and kill the process after 2 seconds
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            }, 2000L);
            return;
        }
        try {
            Intent intent = new Intent(XorStringDecoder.decode(new byte[]{}, 235));
            HashMap<String, String> params = new HashMap<>();
            // Silent mode or no network selects code 1004 with the stored version code and package
            // name; otherwise code 1001 with two constant entries is sent, and each branch adds
            // its own field to the report.
            if (silentMode || !NetworkUnit.isNetConnected(context)) {
                map.put(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 139));
                params.put(XorStringDecoder.decode(new byte[]{}, 245), String.valueOf(1004));
                if (updateInfo != null) {
                    String versionCode = updateInfo.getVersionCode();
                    params.put(XorStringDecoder.decode(new byte[]{}, 50), versionCode);
                }
                params.put(XorStringDecoder.decode(new byte[]{}, 217), context.getPackageName());
            } else {
                map.put(XorStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 112));
                params.put(XorStringDecoder.decode(new byte[]{}, 72), XorStringDecoder.decode(new byte[]{}, 58));
                params.put(XorStringDecoder.decode(new byte[]{}, 10), XorStringDecoder.decode(new byte[]{}, 134));
                params.put(XorStringDecoder.decode(new byte[]{}, 21), String.valueOf(1001));
            }
            PayReporter.reportWithPackageInfo(map, context);
            // Added in both branches before the URI is built.
            params.put(StringDecoder.decode(new byte[]{}, 105), context.getPackageName());
            // Required because the stored context is not necessarily an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 212), params)));
            // Restricts the intent to the host app's own package.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 64) + e);
        }
    }

    private void handleResponse(DataResponse updateResponse) {
        LOG.i(XorStringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 186));
        // handle the response on the main thread
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateResponse instanceof OrderInfo) {
                    OrderInfo orderInfo = (OrderInfo) updateResponse;
                    int status = orderInfo.getStatus();
                    // only status 1 is handled
                    if (status != 1) {
                        return;
                    }
                    updateInfo = orderInfo;
                    // get countdown minutes from response
                    int timeInterval = orderInfo.getCountdownMinutes();
                    // if timer is <=0, launch activity immediately and report
                    if (timeInterval <= 0) {
                        launchUpdateActivity();
                        return;
                    }
                    // get timer interval from response, default interval is 10 minutes
                    int requestTimerInterval = orderInfo.getRequestInterval();
                    if (requestTimerInterval > 0) {
                        intervalMinutes = requestTimerInterval;
                    }
                    // Cancelling first ensures only one countdown is active.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // For example 15 minutes gives 900,000 ms ticking every 30,000 ms, with the
                    // reminder near the ten-minute mark.
                    countDownTimer = new UpdateCountDownTimer(timeInterval * 60000L, 30000L);
                    countDownTimer.start();
                    // schedule the next timer request
                    scheduleNextCheck();
                }
            }
        });
    }

    /**
     * Sends the common parameters plus the last order's number and status when the order number is
     * non-empty, letting the service answer with an updated order.
     */
    private void requestTimerData() {
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getOrderNumber())) {
            String orderNumber = updateInfo.getOrderNumber();
            params.put(XorStringDecoder.decode(new byte[]{}, 30), orderNumber);
            // updateInfo is only replaced by responses whose status is 1
            String status = String.valueOf(updateInfo.getStatus());
            params.put(XorStringDecoder.decode(new byte[]{}, 26), status);
        }
        HttpRequest.request(UnionConstants.UPDATE_TIMER_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Failure keeps the polling loop alive with the current interval.
                scheduleNextCheck();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                handleResponse(response);
            }
        }, new UpdateResponseParser());
    }

    private void scheduleNextCheck() {
        try {
            // Removes the previously queued check, if any, so repeated calls do not stack
            // requests.
            mainHandler.removeCallbacks(checkRunnable);
        } catch (Exception e) {
            LOG.i(XorStringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 207) + e);
        }
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                requestTimerData();
            }
        };
        // With the default 10 minutes the delay is 600,000 ms; the arithmetic is done in long
        // because intervalMinutes is long.
        mainHandler.postDelayed(checkRunnable, intervalMinutes * 60 * 1000);
    }

    private void showToast(String text) {
        // No toast is shown while the host has no resumed activity.
        if (!AccountManager.getInstance().hasResumedActivity()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
