/*
 * A FrameLayout that stacks a full-size image with a transparent, full-size text view on top, both
 * centered, and exposes setters that forward to one or the other. It implements the virtual-view
 * IView contract by passing measure and layout calls straight to the View methods. At draw time it
 * can clip itself to a rectangle with a separate radius per corner. After the children are drawn,
 * it can paint a rectangular border inside its bounds.
 */
package com.vivo.mobilead.unified.base.m.view;

import app.crypto.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class RoundedImageTextView extends FrameLayout implements IView {
    private NativeImageImp imageView;
    private TextView textView;
    /**
     * Corner radii in pixels, read by draw; when all four are 0 no clipping is done.
     */
    private int borderTopLeftRadius = 0;
    private int borderTopRightRadius = 0;
    private int borderBottomRightRadius = 0;
    private int borderBottomLeftRadius = 0;
    /**
     * Reused on every draw, so no rect or path object is created per frame.
     */
    private RectF clipRect = new RectF();
    private Path clipPath = new Path();
    /**
     * Null means no border; it is only set through setBorder.
     */
    private Paint borderPaint;

    public RoundedImageTextView(Context context) {
        super(context);
        imageView = new NativeImageImp(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);
        // FIT_XY stretches the picture to fill the view, ignoring its aspect ratio, until
        // setScaleType changes it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        textViewParams.gravity = Gravity.CENTER;
        // The text view is added after the image, so the text is drawn above it.
        addView(textView, textViewParams);
        // A ViewGroup with no background normally skips draw() and only calls dispatchDraw.
        // Turning this off makes the framework call the draw override below, which does the corner
        // clipping.
        setWillNotDraw(false);
    }

    public void decodeImage(byte[] data, File file) {
        this.imageView.decode2Src(data, file);
    }

    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setTextSizeWithUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypefaceWithStyle(Typeface tf, int style) {
        textView.setTypeface(tf, style);
    }

    public void setLineSpacingWithMultiplier(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setTvBg(int color) {
        textView.setBackgroundColor(color);
    }

    public void setMaxLines(int maxLine) {
        textView.setLines(maxLine);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This calls onMeasure directly, skipping the cache and checks of measure(), while
        // measureComponent goes through measure(). The two layout methods differ in the same way.
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        this.onLayout(changed, l, t, r, b);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    /** A frame of the given colour and width (px) around the view; none for a width of 0 or a clear colour. */
    public void setBorder(int color, float width) {
        // A zero or negative width, or a fully transparent colour, clears any earlier border;
        // every other call replaces the paint.
        if (width <= 0 || Color.alpha(color) == 0) {
            borderPaint = null;
            return;
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderPaint != null) {
            // The stroke is centred on the rectangle's edge, so insetting by half the width keeps
            // the whole frame inside the view; a 4 px border is drawn on a rectangle inset by 2
            // px. Because this runs inside super.draw, the rounded clip also trims the frame's
            // corners.
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }

    public void setBorderBottomLeftRadius(int radius) {
        // The radius is only stored and nothing is invalidated here, so it shows at the next draw
        // pass; the other three radius setters work the same way.
        borderBottomLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        borderTopRightRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        borderTopLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        borderBottomRightRadius = radius;
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setPaintFlags(int flags) {
        textView.setPaintFlags(flags);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    public void setMaxEms(int maxEms) {
        textView.setMaxEms(maxEms);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Any non-zero radius turns clipping on; the clip covers the measured size, not the
            // current width and height.
            if (borderTopLeftRadius != 0 || borderTopRightRadius != 0 ||
                    borderBottomLeftRadius != 0 || borderBottomRightRadius != 0) {
                clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                clipPath.reset();
                // Each corner gets the same x and y radius, in the order addRoundRect expects:
                // top-left, top-right, bottom-right, bottom-left.
                clipPath.addRoundRect(clipRect, new float[]{
                        borderTopLeftRadius,
                        borderTopLeftRadius,
                        borderTopRightRadius,
                        borderTopRightRadius,
                        borderBottomRightRadius,
                        borderBottomRightRadius,
                        borderBottomLeftRadius,
                        borderBottomLeftRadius,
                }, Path.Direction.CCW);
                canvas.save();
                canvas.clipPath(clipPath);
                super.draw(canvas);
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
            // Drawing errors are logged with their message and not rethrown, so a failure here
            // does not propagate out of draw.
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 245), "" + e.getMessage());
        }
    }
}
