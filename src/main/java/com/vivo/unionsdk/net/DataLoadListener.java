package com.vivo.unionsdk.net;

/** Receives the parsed answer of a request, or why it failed. */
public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(LoadError error);
}
