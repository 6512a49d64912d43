package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/** Told whether a report url was fetched. */
public interface TaskCallback {
    void onSuccess();

    void onFailure(AdError error);
}
