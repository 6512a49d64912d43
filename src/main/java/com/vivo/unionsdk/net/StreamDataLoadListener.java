package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A listener that takes the raw body of an answer that has no parser, such as a download. */
public interface StreamDataLoadListener extends DataLoadListener {
    void onStreamLoaded(InputStream inputStream);
}
