/*
 * A FrameLayout that paints two concentric circles, an outer ring and a centre disc, each with its
 * own Paint, behind a centred TextView label.
 */
package com.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A round button face: an outer ring and a centre disc in the given colours, with its label in the middle. */
public class LoadingView extends FrameLayout {
    public final TextView label;
    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this, neither circle would be drawn.
        setWillNotDraw(false);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getLabel() {
        return label;
    }

    public void setCenterCircleColor(int color) {
        centerPaint.setColor(color);
        // invalidate() redraws with the new colour at once.
        invalidate();
    }

    public void setOuterCircleColors(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circles fit the shorter side: a 200 by 120 view gets radius 60 for the outer circle
        // and 48 for the disc, both centred.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The label, as a child view, is drawn after onDraw returns, so it lands on top of both
        // circles.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, outerPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, centerPaint);
        super.onDraw(canvas);
    }
}
