package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.request.AdListListener;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.util.AsyncExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks vivo's ad server (the setting {@code vivo.ad.server}) for a position's ads through the SDK's ad-list request
 * ({@link AdListTask}: one ad of the ad type for the position), off the main thread; answers once, on the main
 * thread: the ads, the request's error, or {@link #TIMEOUT} when the ad's fetch timeout passes first.
 */
public class AdLoader {
    public static final int TIMEOUT = 402116;

    public interface Callback {
        void onLoaded(List<AdItem2> ads);

        void onFailed(VivoAdError error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(AdParams params, int adType, Callback callback) {
        AtomicBoolean answered = new AtomicBoolean();
        if (params.getFetchTimeout() > 0) {
            MAIN.postDelayed(() -> {
                if (answered.compareAndSet(false, true)) {
                    callback.onFailed(new VivoAdError(TIMEOUT, ""));
                }
            }, params.getFetchTimeout());
        }
        AdListListener listener = new AdListListener() {
            @Override
            public void onSuccess(List<AdItem2> ads) {
                answer(() -> callback.onLoaded(ads));
            }

            @Override
            public void onFailure(int code, String message) {
                answer(() -> callback.onFailed(new VivoAdError(code, message)));
            }

            private void answer(Runnable deliver) {
                MAIN.post(() -> {
                    if (answered.compareAndSet(false, true)) {
                        deliver.run();
                    }
                });
            }
        };
        AsyncExecutor.submit(new AdListTask(params.getPositionId(), null, adType, 0, 0, 0, 0, null, null, null,
                listener, 0, -1, null, null, 0, 1));
    }
}
