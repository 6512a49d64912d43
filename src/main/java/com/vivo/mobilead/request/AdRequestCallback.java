package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdModel;

/** Receives the ad model of an ad request, or why there is none. */
public interface AdRequestCallback {
    void onSuccess(AdModel model);

    void onFailure(int code, String message);
}
