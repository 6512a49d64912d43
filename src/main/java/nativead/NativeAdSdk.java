/*
 * Calls a native-ad renderer answers: showing or closing an ad for a report session, opening an
 * embedded ad, taking render-view events, closing by session token or view id, and keeping an
 * object per view id through put, get and remove.
 */
package nativead;

import com.ad.render.NativeAd;
import com.ad.slot.AdContext;
import com.ad.slot.ReportSession;

/** What {@code com.ad.slot.AdSettings} asks of the native-ad renderer, {@code app.nativead.NativeAdManager}. */
public interface NativeAdSdk {
    boolean dispatchNativeAd(ReportSession session, AdContext adContext);

    boolean closeEmbeddedAd(ReportSession session);

    void eventCallBack(int renderViewId, int event, Object object);

    boolean openEmbeddedAd(NativeAd data, AdContext adContext);

    void closeNativeAD(String sessionToken);

    Object getNativeDataById(int viewId);

    void closeNativeAdById(int viewId);

    void putNativeData(int viewId, Object object);

    void removeNativeData(int viewId);
}
