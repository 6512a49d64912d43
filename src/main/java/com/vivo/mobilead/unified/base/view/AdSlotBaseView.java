package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** An ad's download button: its text tells the state of the advertised app's download and install. */
public class AdSlotBaseView extends TextView {
    public AdSlotBaseView(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
