/*
 * Gathers the AlriTiaView styleable array and the index of each of its styled attributes in one
 * place, so code reading the view's attributes can use these constants instead of the generated R
 * names.
 */
package attrs;

import com.Aldatro.R;

/** AlriTiaView's attributes (res/values/attrs.xml) and their indices. */
public final class CircleViewStyleable {
    public static final int[] styleables = R.styleable.AlriTiaView;
    public static final int fillColorAttr = R.styleable.AlriTiaView_fillColor;
    public static final int strokeColorAttr = R.styleable.AlriTiaView_strokeColor;
    public static final int strokeWidthAttr = R.styleable.AlriTiaView_strokeWidth;
    public static final int textAttr = R.styleable.AlriTiaView_text;
    public static final int textColorAttr = R.styleable.AlriTiaView_textColor;
    public static final int textSizeAttr = R.styleable.AlriTiaView_textSize;
}
