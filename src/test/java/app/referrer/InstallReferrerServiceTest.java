/*
 * Checks the client side of a Binder interface that fetches an install referrer. A local Binder
 * plays the store's service: it decodes the request Bundle that the proxy writes and replies with
 * a Bundle whose referrer echoes the request's package name.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
    static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    @Test
    public void theProxySendsTheRequestAndReadsTheReferrerBundle() throws Exception {
        Binder store = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface reads the interface token first, and the transaction throws
                // unless that token matches DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 marks a null Bundle, which is the usual AIDL encoding for a
                // nullable parcelable.
                Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                reply.writeNoException();
                // The non-zero marker tells the proxy that a Bundle follows.
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        // With a null owner, queryLocalInterface finds no local object, so an AIDL-style
        // asInterface wraps the Binder in its proxy and the call travels through onTransact.
        store.attachInterface(null, DESCRIPTOR);
        Bundle request = new Bundle();
        request.putString("package_name", "com.example");
        Bundle referrer = InstallReferrerService.Stub.asInterface(store).getInstallReferrer(request);
        assertEquals("utm_source=com.example", referrer.getString("install_referrer"));
    }
}
