package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.dialog.position.ClickPosition;

/** Told of a retain dialog's choice: 501 close the ad, 502 keep watching, 503 its button, 504 closed, 505 its area. */
public interface DialogActionListener {
    void onAction(int action, ClickPosition position, ClickSourceType sourceType);
}
