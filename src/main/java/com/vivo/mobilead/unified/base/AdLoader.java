package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;

import app.crypto.StringDecoder;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.request.AbstractRequest;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.HttpUtils;
import com.vivo.mobilead.request.NetworkResponse;
import com.vivo.mobilead.request.RequestException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks vivo's ad server (the setting {@code vivo.ad.server}) for a position's ads through the SDK's request engine
 * and ad-list parser, off the main thread; answers once, on the main thread: the ads, the request's error, or
 * {@link #TIMEOUT} when the ad's fetch timeout passes first.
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
        String url = TaskManager.appendParam(System.getProperty("vivo.ad.server", ""),
                StringDecoder.decodeString(new byte[]{}, 83), params.getPositionId());
        AbstractRequest<Object> request = new AbstractRequest<Object>(0, url, null) {
            @Override
            public Object parse(NetworkResponse response) throws RequestException {
                try {
                    return new AdListParser(adType, 0).parse(new JSONObject(new String(HttpUtils.readAllBytes(response.content), getCharset())));
                } catch (IOException | JSONException e) {
                    throw new RequestException(402120, e.toString());
                }
            }

            @Override
            public Map<String, String> buildParams() {
                return null;
            }
        };
        new Thread(() -> {
            Runnable answer;
            try {
                List<AdItem2> ads = (List<AdItem2>) new HttpRequest(request).execute();
                answer = () -> callback.onLoaded(ads);
            } catch (RequestException e) {
                answer = () -> callback.onFailed(new VivoAdError(e.getCode(), e.getMessage()));
            }
            Runnable deliver = answer;
            MAIN.post(() -> {
                if (answered.compareAndSet(false, true)) {
                    deliver.run();
                }
            });
        }).start();
    }
}
