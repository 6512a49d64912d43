package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.view.ClickableBaseView;
import com.vivo.mobilead.model.TouchInfo;

/**
 * An ad's download button: its text tells the state of the advertised app's download and install; a click is shown as
 * the button's selected state (clickState 1) and recorded in clickInfo.
 */
public abstract class AdSlotBaseView extends ClickableBaseView {
    protected int clickState = 1;
    protected final TouchInfo clickInfo = new TouchInfo();

    public AdSlotBaseView(Context context) {
        super(context);
    }

    public AdSlotBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInstallText(String text) {
        setText(text);
    }

    protected void applyClickState(int state) {
        setSelected(state == 1);
    }

    protected void recordClick(TouchInfo info) {
        info.setTouch(true, System.currentTimeMillis());
    }
}
