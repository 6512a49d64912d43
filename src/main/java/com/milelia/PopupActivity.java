/*
 * Shows the text passed in the launching Intent in a small window pinned to the top of the screen.
 * The window lets touches fall through to what is behind it and closes when the user touches
 * outside it or clicks the layout's list view. onCreate chooses the orientation and window
 * placement first, then calls super.onCreate, then fills in the view. At the end it records a true
 * flag in PrefsStore.
 */
package com.milelia;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.PrefsStore;
import app.util.Logger;

import app.config6.PromoManager;

import app.styleable.LayoutIds;
import app.styleable.ViewIds;

public class PopupActivity extends Activity {

    public TextView messageView;
    public String messageText;

    /**
     * Resolves a named dimension resource to pixels. An id of 0 means the resource was not found
     * and gives 0. The DensityUtil2 value for 30f is used only when the lookup throws.
     */
    public int getTopOffset(){
        int topOffset = 0;

        try {
            int id = getResources().getIdentifier(StringDecoder.decodeString(new byte[] { 57, 89, 72, 103, 108, 79, 71, 83, 122, 97, 47, 79, 118, 79, 79, 76, 55, 111, 102, 103, 105, 80, 119, 61, 10 }, 134), XorStringDecoder.decode(new byte[] {}, 28), XorStringDecoder.decode(new byte[] {}, 138));
            if (id > 0) {
                topOffset = getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            topOffset = DensityUtil2.decode(this, 30f);
        }

        return topOffset;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        int androidBuild = getApplicationInfo().targetSdkVersion;
        int orientationMode = PromoManager.getInstance().getOrientationMode();
        int androidVersion = Build.VERSION.SDK_INT;
        int oreoVersion = 26;
        int pieVersion = 28;


        // The requested orientation is skipped only when the target SDK is 28 or higher and the
        // device runs API 26 or 27. For example, target 30 on API 27 only logs, while target 30 on
        // API 29 sets the orientation.
        if (androidBuild >= pieVersion && androidVersion >= oreoVersion && androidVersion < pieVersion) {
            Logger.logInfo(XorStringDecoder.decode(new byte[] {}, 53), XorStringDecoder.decode(new byte[] {}, 162));
        } else {
            setRequestedOrientation(orientationMode);
        }

        // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
        // WATCH_OUTSIDE_TOUCH then reports those touches here as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        final Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        wlp.horizontalMargin = 0.0F;

        // Orientation mode 0 is the platform's landscape value. In that case the banner spans the
        // full width with no offset; otherwise it is pushed down by getTopOffset.
        if(orientationMode == 0){
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.verticalMargin = 0.0F;
            wlp.y = 0;
        } else {
            wlp.y = getTopOffset();
        }

        // The window attributes are applied before super.onCreate and setContentView.
        window.setAttributes(wlp);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutMain);

        View view = findViewById(ViewIds.viewList);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//finishing activity
            }
        });

        Intent intent = getIntent();
        messageText = intent.getStringExtra(StringDecoder.decodeString(new byte[] {}, 128));

        messageView = findViewById(ViewIds.viewIcon);

        // Landscape only: the text is made smaller and left-aligned, and new RelativeLayout params
        // replace whatever the layout declared for the view.
        if(orientationMode == 0){
            Logger.logDebug(XorStringDecoder.decode(new byte[] {}, 14), XorStringDecoder.decode(new byte[] {}, 43));

            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            messageView.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtil2.decode(this, 10f);
            lp.rightMargin = DensityUtil2.decode(this, 10f);
            lp.topMargin = DensityUtil2.decode(this, 2f);
            messageView.setLayoutParams(lp);
        }

        messageView.setText(messageText);

        // The flag is written on every creation, even when the Intent carried no text.
        PrefsStore.putBoolean2(StringDecoder.decodeString(new byte[] {}, 182), XorStringDecoder.decode(new byte[] {}, 74), true);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches arrive only because of the WATCH_OUTSIDE_TOUCH flag. Returning true
        // consumes the touch after closing the window.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
