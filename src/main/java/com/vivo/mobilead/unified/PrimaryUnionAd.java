package com.vivo.mobilead.unified;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdWrapper;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

/** The load of a native ad whose position {@link com.vivo.mobilead.util.PosIdUtils} reads as primary. */
public class PrimaryUnionAd extends AdWrapper {
    public PrimaryUnionAd(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        super(context, adParams, listener);
    }
}
