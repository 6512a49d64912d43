package com.vivo.mobilead.unified;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdWrapper;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

/** The load of a native ad whose position {@link com.vivo.mobilead.util.PosIdUtils} reads as secondary. */
public class SecondaryUnionAd extends AdWrapper {
    public SecondaryUnionAd(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        super(context, adParams, listener);
    }
}
