/*
 * Shows an inflated layout as a floating window through WindowManager and lets the user drag or
 * tap it. The constructor inflates the layout and attaches touch handling to one ImageView inside
 * it. show attaches the view, onTouch moves it through updateViewPosition, and hide detaches it. A
 * 10-pixel threshold tells a drag from a tap, and taps go to the listener given to
 * setOnClickListener.
 */
package com.galdavik.views;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.Logger;

public class FloatButton implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are not updated while moving, so the
     * drag threshold is measured from the press point.
     */
    private float mLastX;
    private float mLastY;

    private int mStatusBarHeight;

    private View mFloatView;

    private WindowManager mWindowManager;
    private ImageView mImageView;
    private Context mContext;
    /**
     * Set once a move passes the threshold and read on ACTION_UP to suppress the click.
     */
    private boolean isMove;

    private View.OnClickListener mClickListener;

    public FloatButton(Context context, int layoutId, int id) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 8));
        mStatusBarHeight = getStatusBarHeight();

        mFloatView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mImageView = (ImageView) mFloatView.findViewById(id);
        mImageView.setOnTouchListener(this);

    }

    /**
     * Looks up the system status bar height dimension through decoded names and returns 0 when the
     * identifier is not found.
     */
    private int getStatusBarHeight() {
        int id = mContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 178), XorStringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 69));
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }


    /**
     * Relies on show having attached the view, because the layout params it casts are the ones
     * passed to addView.
     */
    private void updateViewPosition(int x, int y) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        mWindowManager.updateViewLayout(mFloatView, layoutParams);
    }

    private String TAG = XorStringDecoder.decode(new byte[]{}, 184);

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mImageView.setAlpha(0.5f);
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // Subtracting the status bar height turns the raw screen y into window
                // coordinates, and with LEFT|TOP gravity the view's top-left corner follows the
                // finger.
                int y = (int) event.getRawY() - mStatusBarHeight;
                float desX = event.getRawX() - mLastX;
                float desY = event.getRawY() - mLastY;

                // Example: pressing at (100, 200) and moving to (106, 208) does nothing, while
                // moving to (112, 200) repositions the view and marks it moved. After that, every
                // further move repositions it.
                if (Math.abs(desX) > 10 || Math.abs(desY) > 10) {
                    updateViewPosition(x, y);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setAlpha(1f);
                // A tap reaches mClickListener only when no move passed the threshold, so a
                // listener must be set before such a tap.
                if (!isMove) {
                    mClickListener.onClick(v);
                }
                break;
        }
        // Returning true consumes the whole gesture, so the later MOVE and UP events reach this
        // handler.
        return true;
    }

    public void show(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        String model = Build.MODEL;
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 185) + model);
        // The window type is chosen by comparing the device model with a decoded string, and every
        // other model gets an application window.
        if (model.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{}, 86))) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        params.format = PixelFormat.RGBA_8888;

        // Not focusable, so key input keeps going to the window behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.x = x;
        params.y = y;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatView, params);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void hide() {
        mWindowManager.removeView(mFloatView);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

}
