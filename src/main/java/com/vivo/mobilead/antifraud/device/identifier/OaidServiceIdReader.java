/*
 * Obtains an identifier by binding to a system service and making one raw binder call. getDeviceId
 * binds with the stored connection, then blocks on a one-slot queue until onServiceConnected puts
 * the IBinder there, so that queue is the only state the calling thread and the callback share.
 * The call writes an interface token, sends transaction code 3, checks the reply for a remote
 * exception and reads a string. Any failure leaves the result as an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import crypto.ModuleLauncher;
import crypto.StringPool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class OaidServiceIdReader extends DeviceIdReader {

  private ServiceConnection connection;

  /**
   * Capacity one means put blocks if a second binder arrives before the first has been taken.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

  private Context context;

  public OaidServiceIdReader(Context context) {
    OaidServiceIdReader reader = this;
    connection =
        new ServiceConnection() {
          @Override
          public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
              // If put is interrupted the exception is swallowed and the binder is not queued.
              OaidServiceIdReader.getBinderQueue(reader).put(binder);
            } catch (Exception e) {
              // catch all exception
            }
          }

          @Override
          public final void onServiceDisconnected(ComponentName name) {}
        };
    this.context = context;
  }

  // Lets the service connection callback hand the bound binder to getDeviceId().
  public static LinkedBlockingQueue getBinderQueue(OaidServiceIdReader reader) {
    return reader.binderQueue;
  }

  @Override
  public final String getDeviceId() {
    Intent intent = new Intent();
    intent.setAction(ModuleLauncher.decodeString(new byte[] {}, 137));
    intent.setComponent(
        new ComponentName(
            StringPool.decode(new byte[] {}, 68),
            StringPool.decode(new byte[] {}, 211)));
    String deviceId = "";
    // When bindService returns false nothing is queued or unbound, and the empty default is
    // returned.
    if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) // 1
    {
      try {
        // Blocks until the service connection delivers the binder.
        android.os.IBinder binder = this.binderQueue.take();
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(ModuleLauncher.decodeString(new byte[] {}, 178));
          binder.transact(3, data, reply, 0);
          // readException rethrows an error reported by the service, which skips both the read and
          // the unbind below.
          reply.readException();
          deviceId =
              reply
                  .readString();
          // Unbinding sits after the read, so it runs only when the transaction and the read both
          // succeed.
          this.context.unbindService(this.connection);
        } catch (Throwable localThrowable2) {
          // catch all throwable
        }
        // The parcels are recycled after the inner catch, so they go back to the pool whether or
        // not the transaction threw.
        data.recycle();
        reply.recycle();
      } catch (Exception localException) {
        // catch all exception
      }
    }
    return deviceId;
  }
}
