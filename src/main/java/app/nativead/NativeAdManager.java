/*
 * Chooses, shows and tracks native ad views for report sessions. dispatchNativeAd gets the loaded
 * ad for a session from AdManager and picks a view class from the session's activity name, app
 * channel and cached status. It then hands the view to show, which registers a close listener and
 * stores the view under the session's user id. Two SparseArrays keyed by that id hold the ad data
 * and the live view, and closing a view through its listener removes both entries. Close and click
 * calls look views up by id in the view array.
 */
package app.nativead;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ad.render.NativeAd;
import com.ad.render.NativeAdWrapper;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.AdPopupView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.BannerView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.BubbleLayout;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.GifBannerView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.ImageBannerView;
import com.ad.render.banner.NativeAdView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.NativeAdView2;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.NativeAdView4;
import com.ad.render.banner.NativeSplashAdView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.SplashAdView;
import com.valdaVan.PuJBkqeZRUY.PRQW.banner.SplashAdView2;
import com.ad.render.view.AdViewActions;
import com.ad.render.view.CloseListener;
import com.ad.slot.AdContext;
import com.ad.slot.AdManager;
import com.ad.slot.ReportSession;
import com.bradavex.AdActivity;

import java.util.List;

import app.util.Logger;
import app.util.ThreadUtils2;

import app.lifecycle2.SdkManager;

public class NativeAdManager implements nativead.NativeAdSdk {
    /**
     * Holds the view made by showNatSplash so a later call can close it first; the close listener
     * in show sets it to null only for sessions whose user id is -1.
     */
    private SplashAdView nativeSplashView;
    /**
     * Log tag passed to the Logger calls in this class.
     */
    public String TAG = XorStringDecoder.decode(new byte[]{}, 249); //$NON-NLS-1$

    /**
     * 根据广告的popupTye获取对应的视图
     *
     * @param context
     * @param session
     * @param data
     * @return
     */
    private AdViewActions getMsgViewByOpentype(Context context, ReportSession session, NativeAdWrapper data) {
        // Stays null when the channel matches no branch, in the branch that starts AdActivity, and
        // in case 27 when the package param is empty yet parses to exactly two sessions.
        AdViewActions adView = null;
        String app_channel = session.getAppChannel();
        int cachedStatus = session.getCachedStatus();
        // The session's app channel must be non-null, since equals is called on it.
        if (app_channel.equals(StringDecoder.decode(new byte[]{}, 234))) {
            adView = new NativeAdView(context, data);
        } else if (app_channel.equals(StringDecoder.decode(new byte[]{}, 229))) {
            adView = new GifBannerView(context, data);
        } else if (app_channel.equals(XorStringDecoder.decode(new byte[]{}, 248))) {
            // In this channel the cached status picks the view: 5 gives BannerView, 6 to 8 give
            // ImageBannerView, and any other value, such as 4 or 9, gives NativeAdView4.
            if (cachedStatus == 5) {
                adView = new BannerView(context, data);
            } else if (cachedStatus > 5 && cachedStatus < 9) {
                adView = new ImageBannerView(context, data);
            } else {
                adView = new NativeAdView4(context, data);
            }
        } else if (app_channel.equals(XorStringDecoder.decode(new byte[]{}, 212))) {
            // Statuses 16 to 18 share NativeAdView2, status 27 looks at a package parameter, and
            // every other status gets AdPopupView.
            switch (cachedStatus) {
                case 16:
                case 17:
                case 18:
                    adView = new NativeAdView2(context, data);
                    break;
                case 27:
                    // AdManager parses the package string into sessions. Exactly two parsed
                    // sessions with a non-empty string give SplashAdView2, which is built from the
                    // string rather than the ad data. Fewer than two sessions give AdPopupView.
                    String adPackage = session.getParam(StringDecoder.decode(new byte[]{}, 60));
                    List<ReportSession> sessions = AdManager.getAdManager().parseAdParams(adPackage);
                    if (!TextUtils.isEmpty(adPackage) && sessions.size() == 2) {
                        adView = new SplashAdView2(context, adPackage);
                    } else if (sessions != null && sessions.size() < 2) {
                        adView = new AdPopupView(context, data);
                    }

                    break;

                default:
                    adView = new AdPopupView(context, data);
                    break;
            }
        } else if (app_channel.equals(XorStringDecoder.decode(new byte[]{}, 97))) {
            adView = new SplashAdView(context, data);
        } else if (app_channel.equals(XorStringDecoder.decode(new byte[]{}, 178))) {
            // Opens the ad in its own activity; no view is returned
            Intent intent = new Intent(context, AdActivity.class);
            // Passes the session's user id as an extra. NEW_TASK is set because the context here
            // may be the Application, and Android needs that flag to start an activity from a
            // context that is not an activity.
            intent.putExtra(StringDecoder.decode(new byte[]{}, 214), session.getUserId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return adView;
    }

    private void show(final ReportSession session, final AdContext adContext, AdViewActions baseAdView) {
        // For ids other than -1 the listener drops both the view entry and the data entry. For -1
        // it only clears nativeSplashView.
        baseAdView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (session.getUserId() != -1) {
                    removeBaseNativeView(session.getUserId());
                    removeNativeData(session.getUserId());
                }else {
                 nativeSplashView=null;
                }
            }
        });

        // putBaseNativeView ignores negative ids, so a -1 session is not stored in the view array
        // and is reached only through nativeSplashView.
        putBaseNativeView(session.getUserId(), baseAdView);

        // When the caller gives no context, AdManager builds a slot host from the session.
        if (adContext != null) {
            baseAdView.show(adContext);
        } else {
            baseAdView.show(AdManager.getAdManager().createSlotHost(session));
        }
    }

    /**
     * @param xe
     * @return
     */
    public boolean closeEmbeddedAd(ReportSession xe) {
        // Copies the incoming params onto the session stored under the same user id, then closes
        // any view registered under that id; the return value is false on every path.
        ReportSession adParamById = AdManager.getAdManager().getAdParamById(xe.getUserId());
        if (adParamById != null) {

            adParamById.copyParamsFrom(xe);
            AdViewActions baseAdView = nativeViewArray.get(xe.getUserId());
            if (baseAdView != null)
                baseAdView.close();
        }
        return false;
    }

    /**
     * 关闭原生广告（多组）
     *
     * @param sessiontoken
     */
    public void closeNativeAD(String sessiontoken) {
        try {
            // Closes the first entry whose session token equals the given one and that also has a
            // live view, then stops. TextUtils.equals counts two nulls as equal. Any exception in
            // the scan is logged and swallowed.
            int size = nativeDataArray.size();
            for (int i = 0; i < size; i++) {
                ReportSession adParam = nativeDataArray.valueAt(i).getADParam();
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 45), XorStringDecoder.decode(new byte[]{}, 206) + adParam.getSessionToken());
                if (TextUtils.equals(adParam.getSessionToken(), sessiontoken) && nativeViewArray.get(adParam.getUserId()) != null) {
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 100), XorStringDecoder.decode(new byte[]{}, 228) + adParam.getUserId());
                    closeNativeAdById(adParam.getUserId());
                    break;
                }

            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(XorStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 95), e);
        }
    }

    /**
     * @param viewid
     */
    public void closeNativeAdById(int viewid) {
        // Negative ids get null from the lookup, so nothing is closed for them.
        AdViewActions baseNativeViewById = getBaseNativeViewById(viewid);
        if (baseNativeViewById != null) {
            baseNativeViewById.close();
        }
    }

    /**
     * 进行广告的展示
     *
     * @param session
     * @param adContext
     */
    public boolean dispatchNativeAd(ReportSession session, AdContext adContext) {
        Logger.logDebug(this.TAG, XorStringDecoder.decode(new byte[]{}, 143) + session.getUserId());
        String activityName = session.getActivityName();
        NativeAd nativeAd = AdManager.getAdManager().getLoadedAd(session);
        AdViewActions baseAdView = null;
        // Views are built with the Application context, not an activity.
        final Application topRunningActivity = SdkManager.sharedInstance().getApplication();
        // The cast runs before the null check below, which is allowed since casting null does not
        // throw.
        NativeAdWrapper data = (NativeAdWrapper) nativeAd;
        String sessionName = session.getSessionName();
        // With no loaded ad for the session, returns false without touching either array.
        if (nativeAd == null) {
            Logger.logDebug(this.TAG, XorStringDecoder.decode(new byte[]{}, 105));
            return false;
        }
        // The activity name picks one of three paths. Any other name reports a failure, drops the
        // stored data and returns false.
        if (activityName.equals(StringDecoder.decode(new byte[]{}, 130))) {
            // Channels other than one constant get NativeSplashAdView, after one session param is
            // copied into another and a third is set. The matching channel goes through
            // getMsgViewByOpentype.
            if (!session.getAppChannel().equals(StringDecoder.decode(new byte[]{}, 219))) {
                session.putParam(StringDecoder.decode(new byte[]{}, 97), session.getParam(StringDecoder.decode(new byte[]{}, 94)));
                baseAdView = new NativeSplashAdView(topRunningActivity, (NativeAdWrapper) nativeAd);
                session.putParam(StringDecoder.decode(new byte[]{}, 110), XorStringDecoder.decode(new byte[]{}, 38));
            } else {
                baseAdView = getMsgViewByOpentype(topRunningActivity, session, data);
            }
        } else if (activityName.equals(XorStringDecoder.decode(new byte[]{}, 105))) {
            baseAdView = new SplashAdView(topRunningActivity, data);
        } else if (activityName.equals(XorStringDecoder.decode(new byte[]{}, 181))) {
            baseAdView = getMsgViewByOpentype(topRunningActivity, session, data);
            // A null view counts as handled, returning true, only when the channel equals this one
            // constant.
            if (baseAdView == null && XorStringDecoder.decode(new byte[]{}, 126).equals(session.getAppChannel())) {
                return true;
            }
        } else {
            session.reportFailure(XorStringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 137) + sessionName);
            Logger.logDebug(this.TAG, XorStringDecoder.decode(new byte[]{}, 111) + sessionName);
            removeNativeData(session.getUserId());
            return false;
        }
        // Any other null view is reported as a failure and its stored data removed.
        if (baseAdView == null) {
            session.reportFailure(StringDecoder.decode(new byte[]{}, 141), XorStringDecoder.decode(new byte[]{}, 41));
            Logger.logDebug(this.TAG, XorStringDecoder.decode(new byte[]{}, 184));
            removeNativeData(session.getUserId());
            return false;
        }
        // One session name shows the view at once. All others are posted to the main thread 200 ms
        // later, with the view held in a final local so the Runnable can capture it.
        if (TextUtils.equals(session.getSessionName(), XorStringDecoder.decode(new byte[]{}, 188))) {
            show(session, adContext, baseAdView);
        } else {
            final AdViewActions finalBaseAdView = baseAdView;
            ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    show(session, adContext, finalBaseAdView);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * 数据上报回调
     *
     * @param renderViewId 要点击的view
     */
    public void eventCallBack(int renderViewId, int event, Object object) {
        // Only event 1 is acted on, as a click on the view stored under renderViewId; the object
        // argument is not read.
        AdViewActions baseNativeView = nativeViewArray.get(renderViewId);
        if (event == 1 && baseNativeView != null) baseNativeView.onClick();
    }

    /**
     * @param data
     * @param adContext
     * @return
     */
    public boolean openEmbeddedAd(NativeAd data, AdContext adContext) {
        try {
            // Builds a BubbleLayout for the ad and shows it under the ad's own session. Any
            // Throwable, including a failed cast, is printed and gives false.
            BubbleLayout adView = new BubbleLayout(SdkManager.sharedInstance().getApplication(), (NativeAdWrapper) data);
            ReportSession adParam = data.getADParam();
            show(adParam, adContext, adView);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void putNativeData(int viewid, Object object) {
        // Negative ids are ignored and an existing entry is kept, so the first data put for an id
        // stays until removeNativeData clears it. The object must be a NativeAd or the cast
        // throws.
        if (viewid >= 0) {
            if (nativeDataArray.get(viewid) == null) {
                nativeDataArray.put(viewid, (NativeAd) object);
            }

        }
    }

    /**
     * 移除渲染数据
     *
     * @param viewid
     */
    public void removeNativeData(int viewid) {
        Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 145));
        // Removing an absent id only logs it; for a present id the size is logged before and after
        // removal.
        if (nativeDataArray.get(viewid) != null) {
            Logger.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 87) + viewid + XorStringDecoder.decode(new byte[]{}, 123) + nativeDataArray.size());
            nativeDataArray.remove(viewid);

            Logger.logDebugWithTrace(TAG, XorStringDecoder.decode(new byte[]{}, 145) + nativeDataArray.size());
        } else {
            Logger.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 133) + viewid);
        }

    }

    public void showNatSplash(NativeAd nativeAd) {
        // Closes the previous splash view before replacing it, so the field tracks one at a time.
        // The new view is shown with a slot host made from the ad's session.
        if(nativeSplashView!=null){
            nativeSplashView.close();
        }
        ReportSession adParam = nativeAd.getADParam();
        nativeSplashView = new SplashAdView(SdkManager.sharedInstance().getApplication(), (NativeAdWrapper) nativeAd);
        show(adParam, AdManager.getAdManager().createSlotHost(adParam), nativeSplashView);
    }

    /**
     * 根据广告的popupTye获取对应的视图
     *
     * @param context
     * @param ex
     * @param data
     * @return
     */
    private AdViewActions getMsgViewByOpentype(Context context, List<ReportSession> ex, List<NativeAdWrapper> data) {

        // Compares each session's app channel with one constant; null is returned whether or not a
        // mismatch is found.
        for (int i = 0; i < ex.size(); i++) {
            if (!ex.get(i).getAppChannel().equals(XorStringDecoder.decode(new byte[]{}, 97))) {
                return null;
            }
        }


        return null;
    }

    /**
     * Ad data keyed by the session's user id. putNativeData fills it, and it is cleared on close
     * or on a dispatch failure.
     */
    private SparseArray<NativeAd> nativeDataArray = new SparseArray<>();
    /**
     * Live views keyed by the same ids as the data array.
     */
    private SparseArray<AdViewActions> nativeViewArray = new SparseArray<>();


    public AdViewActions getBaseNativeViewById(int viewid) {
        // Negative ids return null without reading the array.
        if (viewid >= 0)
            return nativeViewArray.get(viewid);
        return null;
    }

    /**
     * Negative ids return null; otherwise the stored NativeAd, or null if none.
     */
    public Object getNativeDataById(int viewid) {
        if (viewid >= 0)
            return nativeDataArray.get(viewid);
        return null;
    }

    /**
     * Negative ids are skipped, which keeps -1 sessions out of the array; a second put for the
     * same id replaces the stored view.
     */
    public void putBaseNativeView(int viewid, AdViewActions view) {
        if (viewid >= 0) {
            nativeViewArray.put(viewid, view);
        }
    }

    /**
     * Negative ids are ignored, and removing an absent id changes nothing.
     */
    public void removeBaseNativeView(int viewid) {
        if (viewid >= 0)
            nativeViewArray.remove(viewid);
    }


}
