/*
 * Binder interface for asking a remote service for install referrer details as a Bundle.
 * Stub.asInterface turns an IBinder into an InstallReferrerService, and Proxy2 implements the
 * single call by writing the argument Bundle into a parcel, transacting through ProxyBase, and
 * reading the result Bundle from the reply.
 */
package app.referrer;

import ipc.BinderBase;
import ipc.ParcelHelper;
import ipc.ProxyBase;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ***********************************************************************************************
 * <p>描述: 安装后返回来源信息</p>
 */
public interface InstallReferrerService extends IInterface {

    abstract class Stub extends BinderBase implements InstallReferrerService {
        /**
         * Returns null for a null binder, the local object when it implements this interface under
         * the queried descriptor, and otherwise a Proxy2 that marshals each call across the
         * binder.
         */
        public static InstallReferrerService asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

            if (iface instanceof InstallReferrerService) {
                return (InstallReferrerService) iface;
            } else {
                return new Proxy2(binder);
            }

        }

        public static class Proxy2 extends ProxyBase
                implements InstallReferrerService {

            public Proxy2(IBinder remote) {
                super(remote);
            }

            @Override
            public final Bundle getInstallReferrer(final Bundle bundle) throws RemoteException {
                final Parcel data = obtainParcel();
                {
                    ParcelHelper.writeBundle(data, bundle);
                }
                // The reply parcel is read in full before recycle, since the Bundle must be
                // extracted before the parcel is returned to the pool.
                Parcel reply = transact(data);
                final Bundle result;
                {
                    result = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                }
                reply.recycle();
                return result;
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
