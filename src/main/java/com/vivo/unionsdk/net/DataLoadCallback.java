/*
 * Lets subclasses implement only onDataLoaded for raw bodies; parsed answers are dropped, and
 * onDataLoadFailed stays for subclasses to implement.
 */
package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A {@link StreamDataLoadListener} that only wants the body. */
public abstract class DataLoadCallback implements StreamDataLoadListener {
    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onStreamLoaded(InputStream inputStream) {
        onDataLoaded(inputStream);
    }

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
