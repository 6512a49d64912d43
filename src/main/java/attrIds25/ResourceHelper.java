/*
 * Exposes the layout resource id of the pay tip dialog.
 */
package attrIds25;

import com.Aldatro.R;

public class ResourceHelper {
    public static final int layoutTipDialog = R.layout.pay_tip_dialog;
}
