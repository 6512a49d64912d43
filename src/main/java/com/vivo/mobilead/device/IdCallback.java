package com.vivo.mobilead.device;

/** Receives a device id read in the background. */
public interface IdCallback {
    void onSuccess(String id);

    void onFailure(Exception e);
}
