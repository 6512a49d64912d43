/*
 * Builds a click event field by field rather than through AdClickEvent.create. It fills both the
 * button and the ad placement fields from the clicked view's alpha and bounds. The event is
 * reported and then given to the listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableInfoView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

public class AdInfoClickView extends ClickableInfoView implements S9View {
    private String primaryKey = StringDecoder.decode(new byte[]{}, 237);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{2}, 54);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 184);

    public AdInfoClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdClickEvent click = new AdClickEvent()
                .setRawX(this.rawTouchX).setRawY(this.rawTouchY)
                .setX(this.touchX).setY(this.touchY)
                .setAutoDownload(true).setClickSourceType(ClickSourceType.CLICK).setView(view);
        click.btnAlpha = ViewUtils.getAlphaPercent(view);
        click.btnCoordinate = ViewUtils.getViewBoundsString(view);
        // The ad-level fields copy the button ones, so both describe the same clicked view;
        // adAlpha is the text form of btnAlpha.
        click.adAlpha = String.valueOf(click.btnAlpha);
        click.adCoordinate = click.btnCoordinate;
        // There is no try block, so a failure in reporting keeps the listener from running.
        ClickReporter.report(view, click);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, click);
        }
    }
}
