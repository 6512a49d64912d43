/*
 * Handles clicks on a cover slot and exposes this view's own placement for ad-area reporting. When
 * a listener is registered, onClick applies the base click state and builds an event with both
 * offsets at -1.0, click mode 1 and NativeManager's area and jump data. It then reports the event
 * and notifies the listener. Of the AdAreaInfoProvider getters, only the two button getters return
 * data, this view's bounds and alpha; the ad and close getters return empty strings or zero.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.listener.AdAreaInfoProvider;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdSlotBaseView;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

public class AdCoverClickView extends AdSlotBaseView implements S4View, AdAreaInfoProvider {

    private String primaryKey = XorStringDecoder.decode(new byte[]{79}, 126);
    private String secondaryKey = XorStringDecoder.decode(new byte[]{19}, 33);
    private String tertiaryKey = StringDecoder.decode(new byte[]{}, 184);

    public AdCoverClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No listener means no state change and no report.
        if (this.clickListener == null) {
            return;
        }
        this.applyClickState(this.clickState);

        // Fallback used if building throws; any Throwable is swallowed and the listener still gets
        // this empty event.
        AdClickEvent click = new AdClickEvent();
        try {
            click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, true, ClickSourceType.CLICK)
                    .withOffsetX(-1.0).withOffsetY(-1.0).setClickMode(1)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            ClickReporter.report(view, click);
        } catch (Throwable ignored) {
        }
        this.clickListener.onAdClick(view, click);
    }

    @Override
    public String getBtnCoordinate() {
        // This view's bounds, formatted as text by ViewUtils, serve as the button coordinate.
        return ViewUtils.getViewBoundsString(this);
    }

    @Override
    public String getBtnAlpha() {
        // The alpha percentage from ViewUtils is returned in text form.
        return String.valueOf(ViewUtils.getAlphaPercent(this));
    }

    @Override
    public String getAdCoordinate() {
        // The ad and close getters from here on return empty values, so only the button fields
        // carry data for this view.
        return "";
    }

    @Override
    public String getAdAlpha() {
        return "";
    }

    @Override
    public String getAdAreaCover() {
        return "";
    }

    @Override
    public String getCloseCoordinate() {
        return "";
    }

    @Override
    public int getCloseAlpha() {
        // Zero, the int counterpart of the empty strings that the other ad and close getters
        // return.
        return 0;
    }

    @Override
    public String getCloseAreaCover() {
        return "";
    }
}
