package com.widget2;

import android.content.Context;
import android.util.AttributeSet;
import com.widget.PlaceholderView;

/**
 * A frame that keeps its width to height ratio: mode 0 takes the width and derives the height, mode 1 takes the
 * height and derives the width. A ratio of 0 lays out as a plain frame. The scale multiplies the derived side.
 */
public class RatioFrameLayout extends PlaceholderView {
    public float ratio;
    public int ratioMode;
    public float scale = 1f;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        requestLayout();
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (ratioMode == 1) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio * scale), MeasureSpec.EXACTLY);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio * scale), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
