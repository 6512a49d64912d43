package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA device-identifier SDK (OAID/VAID), which no registry serves. A device here has no
 * identifier service, so the SDK answers at once that it is not supported: the listener gets no ids.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return 0;
    }
}
