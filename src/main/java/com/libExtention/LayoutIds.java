/*
 * Layout resource ids for the agreement screen's main view and its two dialogs.
 */
package com.libExtention;

import com.Aldatro.R;

/** Layouts of AgreementActivity (res/layout). */
public final class LayoutIds {
    public static final int agreementLayout = R.layout.agreement_activity;
    public static final int dialogLayout = R.layout.agreement_dialog;
    public static final int ageDialogLayout = R.layout.agreement_age_dialog;
}
