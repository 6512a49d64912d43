/*
 * Integer identifiers for views, used to find widgets by number. The first group is written as
 * fixed literals. The last group is copied from the generated R class, so those entries track R's
 * values instead of hard-coded ones.
 */
package app.styleable;

import com.Aldatro.R;

public final class ViewIds {

    /**
     * These literals are fixed in the source and do not change when the resource table is rebuilt,
     * unlike the R-based entries further down.
     */
    public static final int viewTitle = 2131296545;
    public static final int viewSubtitle = 2131296884;
    public static final int viewIcon = 2131296854;
    public static final int viewButton = 2131297051;
    public static final int viewImage = 2131296534;
    public static final int viewLabel = 2131296527;
    public static final int viewProgress = 2131297091;
    public static final int viewList = 2131296853;
    public static final int viewFrame = 2131297060;
    public static final int viewRoot = 2131297093;
    public static final int viewHolder = 2131296995;
    public static final int viewGroup = 2131296978;
    public static final int viewEdit = 2131296549;
    public static final int viewScroll = 2131297094;
    public static final int viewTab = 2131297047;
    public static final int viewCheck = 2131296550;
    public static final int viewSpinner = 2131297063;
    public static final int viewBadge = 2131296530;
    public static final int viewSwitch = 2131296547;
    public static final int viewDivider = 2131297043;
    public static final int viewCard = 2131296531;
    public static final int viewToolbar = 2131297092;
    public static final int viewPanel = 2131296551;
    public static final int viewBanner = 2131296705;
    public static final int viewFooter = 2131296656;
    /**
     * Entries from here on reference R.id, so they stay equal to the ids the resource build
     * generates.
     */
    public static final int web_view = R.id.web_view;
    public static final int progress_view = R.id.progress_view;
    public static final int loading_layout = R.id.loading_layout;
    public static final int title_text = R.id.title_text;
    public static final int error_text = R.id.error_text;
    public static final int head_text = R.id.head_text;
    public static final int head_layout = R.id.head_layout;
    public static final int close_button = R.id.close_button;
}
