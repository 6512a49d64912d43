package ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** AIDL's way of writing a nullable value: a 0/1 flag, then the value. */
public final class ParcelHelper {
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
