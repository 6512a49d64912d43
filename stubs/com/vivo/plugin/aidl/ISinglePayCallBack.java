// Stand-in for vivo's service app interface (com.vivo.plugin.aidl, generated from AIDL files the first commit lacks).
// In-process only: Stub.asInterface hands back the local object; there is no cross-process marshalling.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String orderId, boolean success, String code, String msg, String extMsg) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
