/*
 * Fixed integer identifiers for layout resources, plus one constant taken from the generated R
 * class.
 */
package app.styleable;

import com.Aldatro.R;

public final class LayoutIds {

    public static final int layoutMain = 2131493051;
    public static final int layoutDialog = 2131492949;
    public static final int layoutItem = 2131492929;
    public static final int layoutHeader = 2131492942;
    public static final int layoutFooter = 2131493087;
    public static final int layoutRow = 2131492943;
    /**
     * Taken from R instead of written as a number, so it follows whatever value R holds for this
     * layout.
     */
    public static final int activity_web_view = R.layout.activity_web_view;
}
