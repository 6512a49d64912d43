/*
 * Fixed integer identifiers for drawable resources, kept as public constants so code can refer to
 * these images by number.
 */
package app.styleable;

public final class DrawableIds {

    public static final int drawableLogo = 2131230953;
    public static final int drawableIcon = 2131230952;
    public static final int drawableBackground = 2131230819;
    public static final int drawableButton = 2131230824;
    public static final int drawableBadge = 2131230951;
}
