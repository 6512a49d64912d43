/*
 * Re-exports the AutoSizeTextView styleable array and the indices of its margin, maxTextSize and
 * minTextSize attributes.
 */
package app.styleable;

import com.Aldatro.R;

/** AutoSizeTextView's attributes (res/values/attrs.xml) and their indices. */
public final class StyleableIds {
    public static final int[] attrIdSet34 = R.styleable.AutoSizeTextView;
    /**
     * Each index is a position in attrIdSet34's TypedArray.
     */
    public static final int constantZero = R.styleable.AutoSizeTextView_margin;
    public static final int constantOne = R.styleable.AutoSizeTextView_maxTextSize;
    public static final int constantTwo = R.styleable.AutoSizeTextView_minTextSize;
}
