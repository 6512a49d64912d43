package listener;

import android.view.ViewGroup;

import event.EventCallback;

import java.util.Map;

/** A splash ad as the app drives it: settings, loads, shows and what the loaded ad offers. */
public interface AdListener {
    void setPoints(int pointCount);

    void setData(byte[] data);

    void setValue(int valueCode);

    void setEventCallback(EventCallback callback);

    void preload();

    void preloadBidding();

    void loadAndShow(ViewGroup container);

    void biddingLoadAndShow(ViewGroup container);

    void showAd(ViewGroup adContainer);

    void showBiddingAd(ViewGroup adContainer);

    boolean isValid();

    boolean isReady();

    int getPrice();

    Map<String, Object> getExtras();
}
