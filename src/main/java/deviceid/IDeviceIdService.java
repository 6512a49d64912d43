/*
 * Binder interface for asking a remote service for a device identifier and whether it can supply
 * one. Stub.asInterface turns an IBinder into an IDeviceIdService. It returns the local object
 * when the binder lives in the same process, and otherwise wraps the binder in Proxy2, which
 * marshals each call into a Parcel transaction. The descriptor string written as the interface
 * token must match the one the service checks.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;
    boolean isSupported() throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceIdService {
        /**
         * A null binder gives null rather than a proxy.
         */
        public static IDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a local object registered under this descriptor,
            // which lets same-process callers skip marshalling.
            IInterface iface = obj.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (iface != null && (iface instanceof IDeviceIdService)) {
                return (IDeviceIdService) iface;
            }
            return new Proxy2(obj);
        }

        public static class Proxy2 implements IDeviceIdService {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction 1 carries only the token. readException rethrows any exception
                    // the service wrote, before the string is read.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    String deviceId = reply.readString();
                    return deviceId;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Uses transaction code 3. The reply holds an int where any nonzero value
                    // means true, so 1 and 2 both give true.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
