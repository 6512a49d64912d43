/*
 * Two dialog style ids, one plain and one for the limit dialog.
 */
package com.libExtention;

import com.Aldatro.R;

/** Dialog themes of AgreementActivity (res/values/styles.xml). */
public final class ResIds {
    public static final int dialogTheme = R.style.AgreementDialog;
    public static final int limitDialogTheme = R.style.LimitDialog;
}
