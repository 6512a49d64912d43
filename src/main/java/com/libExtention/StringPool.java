/*
 * View ids from R.id for the agreement screen and its dialogs. They cover the root, three tip
 * views and the age-tip group, the agreement text, and the close, negative and positive buttons of
 * the main layout. They also cover the dialogs' content text, two buttons, close icon and OK text.
 */
package com.libExtention;

import com.Aldatro.R;

/** View ids of AgreementActivity's layouts. */
public final class StringPool {
    public static final int rootViewId = R.id.agreement_root;
    public static final int tipOneId = R.id.agreement_tip_one;
    public static final int tipTwoId = R.id.agreement_tip_two;
    public static final int tipThreeId = R.id.agreement_tip_three;
    public static final int ageTipsId = R.id.agreement_age_tips;
    public static final int agreementTextId = R.id.agreement_text;
    public static final int closeBtnId = R.id.agreement_close;
    public static final int negativeBtnId = R.id.agreement_negative;
    public static final int positiveBtnId = R.id.agreement_positive;
    public static final int contentTextId = R.id.dialog_content;
    public static final int positiveButtonId = R.id.dialog_positive;
    public static final int negativeButtonId = R.id.dialog_negative;
    public static final int closeIconId = R.id.dialog_close_icon;
    public static final int okTextId = R.id.age_dialog_ok;
}
