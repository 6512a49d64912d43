/*
 * Fetches device advertising identifiers (OAID and VAID) and a support state through one shared
 * instance. The getters return cached fields. When a field is empty they either read it through
 * DeviceInfoUtil, if the manufacturer check passes, or call initIdSdk. initIdSdk fills the fields
 * later through an MdidSdkHelper listener proxy and an OaidAdapter callback. setContext has to be
 * called before the getters, because every lookup passes the stored context.
 */
package com.vivo.mobilead.device2;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.IdCallback;
import com.vivo.mobilead.device.OaidAdapter;
import com.vivo.mobilead.provider.DeviceInfoUtil;
import com.vivo.mobilead.identifier.vendor.VendorIdReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdManager {

    private String vaid;
    private String oaid;
    /**
     * -1 means the state has not been queried yet. getSupportState replaces it with 1, 0 or 2, but
     * only on target manufacturers.
     */
    private int supportState = -1;
    private Context context;
    private volatile static DeviceIdManager instance;
    /**
     * Set at the start of initIdSdk and never reset, so the SDK path runs once per instance even
     * if it returned early or failed.
     */
    private volatile boolean initStarted = false;
    private boolean idLoaded;

    /**
     * Receives the OaidAdapter result. Success stores the OAID and sets idLoaded. Failure only
     * clears the flag and keeps any OAID already stored by another path.
     */
    private IdCallback callback = new IdCallback() {
        @Override
        public void onSuccess(String oaid) {
            idLoaded = true;
            DeviceIdManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            idLoaded = false;
        }
    };

    private DeviceIdManager() {
    }

    /**
     * Compares the lower-cased Build.MANUFACTURER with two decoded strings, one by contains and
     * one by prefix. An empty manufacturer never matches.
     */
    public static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return (manufacturer.toLowerCase().contains(
                StringDecoder.decodeString(new byte[] {}, 145))
                || manufacturer.toLowerCase().startsWith(
                StringDecoder.decodeString(new byte[] {}, 155))
        );
    }

    /**
     * On non-target devices the query is skipped, so this keeps returning -1.
     */
    public int getSupportState() {
        if (supportState == -1 && isTargetManufacturer()) {
            supportState = querySupportState(context);
        }
        return supportState;
    }

    /**
     * On non-target devices the first call can return an empty value, because initIdSdk only
     * starts the SDK and the field is filled later by its listener.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = DeviceInfoUtil.getVaid(context);
            } else {
                initIdSdk(context);
            }
        }
        return vaid;
    }

    public String getOaid() {

        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = DeviceInfoUtil.getOaid(context);
            } else {
                initIdSdk(context);
            }
        }
        return oaid;
    }

    public void initIdSdk(final Context context) {
        // 防重复执行
        if (initStarted) return;

        try{
            initStarted = true;

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // Android 6.0 上跳过初始化
                return;
            }

            // 品牌匹配时先尝试读取 OAID，失败后继续通用流程
            if (isBrandMatched()) {
                try {
                    // Class.forName works here as a presence check. If the class is missing, the
                    // Throwable is swallowed and the generic path runs.
                    Class.forName(StringDecoder.decodeString(new byte[] {}, 152));
                    oaid = VendorIdReader.readOaid(context);
                } catch (Throwable e) {
                }

                // A non-empty vendor OAID ends initialisation here, so neither MdidSdkHelper nor
                // OaidAdapter runs.
                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }

            try {
                // If any of these classes is absent, InitSdk is skipped and an error is logged
                // instead. OaidAdapter.loadOaid still runs afterwards.
                Class.forName(XorStringDecoder.decode(new byte[] {}, 207));
                Class.forName(StringDecoder.decodeString(new byte[] {}, 149));
                Class.forName(StringDecoder.decodeString(new byte[] {}, 131));

                // 一切检查通过后，再初始化 SDK
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy
                    .newProxyInstance(IIdentifierListener.class.getClassLoader(),
                        new Class[] { IIdentifierListener.class }, new InvocationHandler() {

                        @Override
                        public Object invoke(Object o, Method method, Object[] args){
                            // Any listener method called with one or two arguments is treated as
                            // delivering the supplier, taken from the last argument. Calls with no
                            // arguments or other counts are ignored and return null.
                            if (args == null) {
                                return null;
                            }

                            if (args.length == 1 || args.length == 2) {
                                Object supplier = args.length == 1 ? args[0] : args[1];
                                handleSupplier(supplier);
                            }
                            return null;
                        }

                        private void handleSupplier(Object supplier) {
                            // Arguments that are not an IdSupplier are ignored. If getOAID throws,
                            // neither field changes. If getVAID throws, the new OAID is kept.
                            if (supplier instanceof IdSupplier) {
                                IdSupplier wrapper = (IdSupplier) supplier;
                                try {
                                    oaid = wrapper.getOAID();
                                    vaid = wrapper.getVAID();
                                } catch (Throwable t) {
                                }
                            }
                        }

                    }));
            } catch (Throwable t) {
                Logger.logError(XorStringDecoder.decode(new byte[] {}, 249), XorStringDecoder.decode(new byte[] {}, 11));
            }

            // Runs after the SDK attempt whatever its outcome, and reports back through callback.
            OaidAdapter.loadOaid(context, callback);
        }
        catch (Exception ignored){
            // ignore
        }
    }

    /**
     * Exact case-insensitive match on Build.BRAND. A null brand gives false.
     */
    private static boolean isBrandMatched(){
        String brand = Build.BRAND;
        return StringDecoder.decodeString(new byte[] {}, 137).equalsIgnoreCase(brand);
    }

    /**
     * Maps the provider's status string: one decoded value gives 1 and another gives 0. Anything
     * else, including null or an exception, gives 2.
     */
    private int querySupportState(Context context) {
        try {
            String supportState = DeviceInfoUtil.getSupportStatus(context);
            if (StringDecoder.decodeString(new byte[] {}, 120).equals(supportState)) {
                return 1;
            } else if (XorStringDecoder.decode(new byte[] {}, 100).equals(supportState)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * Null contexts and contexts without an application context are ignored and the previous one
     * is kept. The given context itself is stored, not its application context.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads once it is assigned.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }
}
