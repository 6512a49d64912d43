/*
 * Frame view that reports a click with the recorded touch points plus NativeManager's jump and
 * area data for the clicked view, then notifies the listener if one is set. Every constructor
 * funnels into the three-argument form, passing null attributes and a default style of 0 when
 * these are not given.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ClickableFrameView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ClickReporter;

public class AdFrameClickView extends ClickableFrameView implements S9View {
    private String primaryKey = XorStringDecoder.decode(new byte[]{29}, 47);
    private String secondaryKey = StringDecoder.decode(new byte[]{}, 129);
    private String tertiaryKey = XorStringDecoder.decode(new byte[]{71}, 114);

    /**
     * Delegates to the attribute constructor with null attributes, which in turn passes 0 as the
     * style.
     */
    public AdFrameClickView(Context ctx) {
        this(ctx, null);
    }

    @Override
    public void onClick(View view) {
        // Stays an empty event if building fails. Only Exception is caught here, so an Error
        // thrown while building or reporting skips the listener.
        AdClickEvent click = new AdClickEvent();
        try {
            click = AdClickEvent.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, true, ClickSourceType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, click);
        } catch (Exception ignored) {
        }
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, click);
        }
    }

    public AdFrameClickView(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public AdFrameClickView(Context context, @Nullable AttributeSet attr, int i) {
        super(context, attr, i);
    }
}
