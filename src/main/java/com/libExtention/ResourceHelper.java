/*
 * String resource ids for the agreement text. Intro and detail each come in a plain form and a
 * form with an account. There are two cancel answers and three prefix and suffix label pairs, A to
 * C. Each constant is just the matching R.string id, so it follows the resource of that name.
 */
package com.libExtention;

import com.Aldatro.R;

/** Strings of AgreementActivity (res/values/strings.xml). */
public final class ResourceHelper {
    public static final int introPlain = R.string.agreement_intro_plain;
    public static final int introWithAccount = R.string.agreement_intro_account;
    public static final int detailPlain = R.string.agreement_detail_plain;
    public static final int detailWithAccount = R.string.agreement_detail_account;
    public static final int cancelConfirm = R.string.agreement_cancel_confirm;
    public static final int cancelDismiss = R.string.agreement_cancel_dismiss;
    public static final int labelPrefixA = R.string.agreement_label_prefix_a;
    public static final int labelSuffixA = R.string.agreement_label_suffix_a;
    public static final int labelPrefixB = R.string.agreement_label_prefix_b;
    public static final int labelSuffixB = R.string.agreement_label_suffix_b;
    public static final int labelPrefixC = R.string.agreement_label_prefix_c;
    public static final int labelSuffixC = R.string.agreement_label_suffix_c;
}
