/*
 * TextView that shrinks its font so the text fits within its measured width. onMeasure stores the
 * width minus a margin. Each onDraw sums the rounded-up glyph widths at the current size, scales
 * the size down in proportion if they exceed that width, clamps it to the min/max range, applies
 * it in pixels and then draws. Each pass starts from the size applied by the previous one. The
 * defaults are 8dp, 14dp and a 6dp margin, which XML attributes or the setters can override.
 */
package app.ui.widget;

import app.toast.DensityUtil2;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.Logger;

import app.styleable.StyleableIds;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * These starting values are overwritten by initAttrs with pixel values derived from dp.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;

    /**
     * Written by onMeasure and read by onDraw.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);

        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    /**
     * Resets the three bounds from dp defaults, then lets each styled attribute override its
     * bound. getDimension also returns pixels, so all three stay in the same unit.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil2.dpToPx(context, 8);
        maxTextSize = DensityUtil2.dpToPx(context, 14);
        margin = DensityUtil2.dpToPx(context, 6);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrIdSet34);

            minTextSize = typedArray.getDimension(StyleableIds.constantTwo, minTextSize);
            maxTextSize = typedArray.getDimension(StyleableIds.constantOne, maxTextSize);
            margin = typedArray.getDimension(StyleableIds.constantZero, margin);

            // The TypedArray has to be recycled once its values have been read.
            typedArray.recycle();
        }
    }

    /**
     * Rounds each glyph width up before adding, so the total can exceed the exact width by up to
     * one pixel per character; for example, widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text
     * gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int resultWidth = 0;
        int length = 0;
        if (null != text && (length = text.length()) > 0) {
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < length; i++) {
                // 每个字符宽度向上取整后累加
                resultWidth += (int) Math.ceil(widths[i]);
            }
        }
        return resultWidth;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /**
     * 根据宽度调整字体大小
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        //当前字体大小
        float textSize = getTextSize();
        //计算当前字体大小情况下，文字的实际宽度
        Paint paint = getPaint();
        int textLength = measureTextWidth(paint, getText().toString());
        if (textLength > availableWidth) {
            //如果实际宽度超过了最大可用宽度，则计算出与最大可用宽度的比例，文字大小乘以这个比例
            textSize = availableWidth / (textLength / textSize);
        }

        // The minimum is applied before the maximum, so if min exceeds max, the max wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        String sizeMessage = XorStringDecoder.decode(new byte[]{}, 235) + textSize;
        Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 157), sizeMessage);

        String maxSizeMessage = StringDecoder.decodeString(new byte[]{}, 178) + maxTextSize;
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 160), maxSizeMessage);

        // Uses pixel units because every bound and measurement here is in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is subtracted from the spec size and truncated; for example, a 300px spec
        // with a 6.5px margin gives 293.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }

}
