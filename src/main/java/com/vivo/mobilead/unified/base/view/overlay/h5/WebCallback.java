package com.vivo.mobilead.unified.base.view.overlay.h5;

import com.vivo.mobilead.model.constant.ClickSourceType;

/** Told of an ad's H5 page: loaded or not, a conversion click on it (with the ad's click type), its close. */
public interface WebCallback {
    void onLoadError(String message);

    void onLoadSuccess();

    void onClick(int clickType, boolean converted, ClickSourceType sourceType);

    void onClose();
}
