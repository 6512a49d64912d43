/*
 * Exposes the PayTipDialog style resource id used as a dialog theme.
 */
package attrIds25;

import com.Aldatro.R;

public class StyleResources {
    public static final int dialogTheme = R.style.PayTipDialog;
}
