/*
 * Exposes the view ids of the pay tip dialog's message and close views.
 */
package attrIds25;

import com.Aldatro.R;

public class IdResources {
    public static final int message = R.id.pay_tip_message;
    public static final int close = R.id.pay_tip_close;
}
