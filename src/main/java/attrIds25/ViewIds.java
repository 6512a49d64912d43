/*
 * Exposes the view ids inside the pay exit dialog: its icon, title and content views and its
 * action, close and privacy controls.
 */
package attrIds25;

import com.Aldatro.R;

public class ViewIds {
    public static final int exitIcon = R.id.pay_exit_icon;
    public static final int exitTitle = R.id.pay_exit_title;
    public static final int exitContent = R.id.pay_exit_content;
    public static final int exitActionButton = R.id.pay_exit_action;
    public static final int exitCloseButton = R.id.pay_exit_close;
    public static final int exitPrivacyButton = R.id.pay_exit_privacy;
}
