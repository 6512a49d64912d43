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

  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

  private Context context;

  public OaidServiceIdReader(Context paramContext) {
    OaidServiceIdReader reader = this;
    connection =
        new ServiceConnection() {
          @Override
          public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
              OaidServiceIdReader.getBinderQueue(reader).put(binder);
            } catch (Exception e) {
              // catch all exception
            }
          }

          @Override
          public final void onServiceDisconnected(ComponentName name) {}
        };
    this.context = paramContext;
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
    String str = "";
    if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) // 1
    {
      try {
        // Blocks until the service connection delivers the binder.
        android.os.IBinder localIBinder = ((android.os.IBinder) this.binderQueue.take());
        android.os.Parcel obtain1 = android.os.Parcel.obtain();
        android.os.Parcel obtain2 = android.os.Parcel.obtain();
        try {
          obtain1.writeInterfaceToken(ModuleLauncher.decodeString(new byte[] {}, 178));
          localIBinder.transact(3, obtain1, obtain2, 0);
          obtain2.readException();
          str =
              obtain2
                  .readString();
          this.context.unbindService(this.connection);
        } catch (Throwable localThrowable2) {
          // catch all throwable
        }
        obtain1.recycle();
        obtain2.recycle();
      } catch (Exception localException) {
        // catch all exception
      }
    }
    return str;
  }
}
