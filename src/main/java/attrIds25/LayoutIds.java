/*
 * Exposes the layout resource id of the pay exit dialog.
 */
package attrIds25;

import com.Aldatro.R;

public class LayoutIds {
    public static final int exitDialog = R.layout.pay_exit_dialog;
}
