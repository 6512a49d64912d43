/*
 * Sets up and starts one native ad request. The constructor checks the listener, the context and
 * the position id, and on any missing piece it logs, reports and stops early. Otherwise it builds
 * a primary or secondary union wrapper, chosen by the position id, and tells the ad manager an ad
 * was created. loadAd then passes at most one load to that wrapper, and only once the ad manager
 * is initialized. All callbacks reach the caller through a proxy around the supplied listener.
 */
package com.vivo.mobilead.unified.vnative;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.PrimaryUnionAd;
import com.vivo.mobilead.unified.SecondaryUnionAd;
import com.vivo.mobilead.unified.base.AdEvent;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdWrapper;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.PosIdUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.VOpenLog;

public class ProVivoNativeAd {
    private static final String TAG = XorStringDecoder.decode(new byte[]{}, 29);
    private Context mContext;
    private String mPosId;
    private String mPkgName;
    private ProVivoNativeAdListener mNativeAdListener;
    private AdWrapper mUnionAdWrap;
    /**
     * Set only on the path where the ad manager is already initialized, so a load attempted before
     * initialization can be retried later.
     */
    private boolean hasLoad = false;


    public ProVivoNativeAd(Context ctx, AdParams adParams, ProVivoNativeAdListener nativeAdListener) {
        // Read before any check so that every report below, including the null-listener one,
        // carries a position id. It is empty when the params are null.
        mPosId = adParams == null ? "" : adParams.getPositionId();
        mPkgName = DeviceUtils.getPackageName();
        if (nativeAdListener == null) {
            VOpenLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 192));
            ReportUtils.report(mPosId, mPkgName, XorStringDecoder.decode(new byte[]{}, 185), String.valueOf(2), String.valueOf(1), String.valueOf(5));
            // With no listener there is nobody to notify, so the problem is only logged and
            // reported. The context and the wrapper stay null, and loadAd can then only report.
            return;
        }
        // Every later onAdFailed call and both wrappers receive this proxy, not the caller's
        // listener directly.
        this.mNativeAdListener = new NativeAdListenerProxy(nativeAdListener);
        mContext = ctx;
        if (mContext == null) {
            // Falls back to the ad manager's context when the caller passes none.
            mContext = AdManager2.getInstance().getContext();
        }
        if (mContext == null) {
            mNativeAdListener.onAdFailed(new VivoAdError(40211, XorStringDecoder.decode(new byte[]{}, 226)));
            VOpenLog.e(TAG, XorStringDecoder.decode(new byte[]{}, 172));
            ReportUtils.report(mPosId, mPkgName, XorStringDecoder.decode(new byte[]{}, 8), String.valueOf(2), String.valueOf(1), String.valueOf(5));
            return;
        }
        if (adParams == null || (TextUtils.isEmpty(adParams.getPositionId()))) {
            mNativeAdListener.onAdFailed(new VivoAdError(40211, (XorStringDecoder.decode(new byte[]{}, 81))));
            VOpenLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 8));
            ReportUtils.report(mPosId, mPkgName, StringDecoder.decodeString(new byte[]{}, 157), String.valueOf(2), String.valueOf(1), String.valueOf(5));
            return;
        }
        // The choice of wrapper rests only on how PosIdUtils classifies the position id.
        if (PosIdUtils.isPrimaryPosId(adParams.getPositionId())) {
            mUnionAdWrap = new PrimaryUnionAd(mContext, adParams, mNativeAdListener);
        } else {
            mUnionAdWrap = new SecondaryUnionAd(mContext, adParams, mNativeAdListener);
        }
        AdManager2.getInstance().onAdCreated();
    }

    public void loadAd() {
        // A second call is reported but does not start another load.
        if(hasLoad) {
            ReportUtils.report(mPosId, mPkgName, StringDecoder.decodeString(new byte[]{}, 86), String.valueOf(2), String.valueOf(1), String.valueOf(5));
            return;
        }
        if (AdManager2.getInstance().isInitialized()) {
            hasLoad = true;
            // The wrapper is null when the constructor stopped early. hasLoad is still set, so
            // later calls only take the repeat branch.
            if (mUnionAdWrap != null) {
                AdManager2.getInstance().reportLoad(2);
                mUnionAdWrap.loadAd(new AdEvent(5));
            }
        } else {

            // The listener is null only when the constructor received none.
            if (mNativeAdListener != null) {
                mNativeAdListener.onAdFailed(new VivoAdError(402111, (XorStringDecoder.decode(new byte[]{}, 132))));
            }
            ReportUtils.report(mPosId, mPkgName, XorStringDecoder.decode(new byte[]{}, 235), String.valueOf(2), String.valueOf(1), String.valueOf(5));
        }
    }


}
