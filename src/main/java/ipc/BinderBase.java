package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The local side of an AIDL interface: the binder is its own interface. */
public abstract class BinderBase extends Binder implements IInterface {
    public IBinder asBinder() {
        return this;
    }
}
