/*
 * Singleton that runs the SDK's manifest checks in a fixed order in verify(): required
 * permissions, then a required activity, then an integer meta-data value. Each step can throw
 * IllegalStateException, which stops verify before the later steps run.
 */
package com.vivo.mobilead.util.manifest;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtils;

public class ManifestVerifier {

    /**
     * volatile so the double-checked locking in getInstance is safe to publish.
     */
    private static volatile ManifestVerifier instance;

    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    private ManifestVerifier() {
    }

    public void checkPermissions(Context context) {
        ManifestUtils.checkPermissions(context);
    }

    /**
     * Reads an int meta-data entry with default 0. A failed lookup, or a null metaData bundle
     * making getInt throw, sets err and is only logged. It throws only when the read succeeded and
     * the value is not 6244. For example, a missing key gives ver 0, err false, and so an
     * exception.
     */
    private void checkMetaData(Context context) {
        boolean err = false;
        int ver = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ver = appInfo.metaData.getInt(StringDecoder.decodeString(new byte[] {}, 206), 0);
        } catch (Exception e) {
            err = true;
        }
        try {
            if (!err) {
                LogUtils.logMessage(XorStringDecoder.decode(new byte[] {}, 93),
                        XorStringDecoder.decode(new byte[] {}, 83) + ver);
            }
        } catch (Exception e) {
            err = true;
        }
        if (err) {
            LogUtils.logMessage(XorStringDecoder.decode(new byte[] {}, 78),
                    XorStringDecoder.decode(new byte[] {}, 243));
        }

        // 校验失败时的报错
        if ((!err) && (ver != 6244)) {
            LogUtils.logMessage(XorStringDecoder.decode(new byte[] {}, 182),
                    XorStringDecoder.decode(new byte[] {}, 34));
            throw new IllegalStateException(XorStringDecoder.decode(new byte[] {}, 215));
        }
    }

    public boolean checkActivity(Context context) {
        // checkActivityDeclared returns true or throws, so this result is always true when it
        // returns.
        return ManifestUtils
                .checkActivityDeclared(context, XorStringDecoder.decode(new byte[] {}, 242));
    }

    /**
     * The checks run in this order, and the first to throw ends verification.
     */
    public void verify(final Context _context) {
        checkPermissions(_context);
        checkActivity(_context);
        checkMetaData(_context);
    }

}
