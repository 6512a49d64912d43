package com.vivo.mobilead.device;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceInfoUtil;
import com.vivo.mobilead.util.AsyncExecutor;

/** Reads the OAID from the system id provider in the background and hands it to the callback. */
public class OaidAdapter {
    public static void loadOaid(final Context context, final IdCallback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String oaid = DeviceInfoUtil.getOaid(context);
                if (TextUtils.isEmpty(oaid)) {
                    callback.onFailure(new IllegalStateException("no OAID provider"));
                } else {
                    callback.onSuccess(oaid);
                }
            }
        });
    }
}
