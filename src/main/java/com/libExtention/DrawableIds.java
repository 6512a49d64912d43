package com.libExtention;

import com.Aldatro.R;

/** The three age-rating icons of AgreementActivity (res/drawable). */
public final class DrawableIds {
    public static final int tipIconOne = R.drawable.age_tip_one;
    public static final int tipIconTwo = R.drawable.age_tip_two;
    public static final int tipIconThree = R.drawable.age_tip_three;
}
