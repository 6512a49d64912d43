/*
 * Gets the identifier over Binder. getIdentifier binds to a service named by a decoded package and
 * class, then waits for the connection callback to hand over the IBinder through a one-slot queue.
 * It sends transaction code 3 with an interface token and reads a String reply. After a successful
 * bind the service is unbound on every path, and any failure gives an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过绑定 Service 获取标识
 */
public final class ServiceIdentifierSource extends DeviceIdReader {
    /**
     * Capacity 1 carries the single binder from the connection callback to the waiting caller; a
     * further put blocks until the slot is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Blocks if a binder from an earlier connection is still unread. Interruption
                // drops this binder.
                binderQueue.put(iBinder);
            } catch (InterruptedException ignore) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(
                StringDecoder.decodeString(new byte[]{}, 14),
                XorStringDecoder.decode(new byte[]{}, 60)
        );
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 44));
        String packageName = context.getPackageName();
        intent.putExtra(XorStringDecoder.decode(new byte[]{}, 69), packageName);
        // BIND_AUTO_CREATE starts the service if needed. A false return means nothing was bound,
        // so an empty string is returned without unbinding.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take waits with no timeout for onServiceConnected. That callback arrives on the
                // main thread, so calling this on the main thread would never return.
                IBinder iBinder = binderQueue.take();
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String identifier;
                try {
                    // readException rethrows any exception the service wrote into the reply.
                    _data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{}, 208));
                    // Flag 0 makes this a synchronous call, so _reply is filled when transact
                    // returns.
                    iBinder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    identifier = _reply.readString();
                } catch (Throwable e) {
                    // Parcels go back to the pool and the service is unbound before the failure
                    // return, the same as on success.
                    _data.recycle();
                    _reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                _data.recycle();
                _reply.recycle();
                context.unbindService(connection);
                return identifier;
            } catch (Exception ignore) {
                // Reached when take is interrupted or parcel setup throws. The binding is still
                // released here.
                context.unbindService(connection);
            }
        }
        return "";
    }
}
