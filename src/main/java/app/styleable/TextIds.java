/*
 * Fixed integer identifiers for text resources, exposed as public constants so callers can pass
 * them wherever a resource number is expected.
 */
package app.styleable;

public final class TextIds {

    public static final int textHint = 2131689831;
    public static final int textLabel = 2131689830;
    public static final int textTitle = 2131689500;
    public static final int textBody = 2131689840;
    public static final int textCaption = 2131689841;
    public static final int textError = 2131689501;
    public static final int textNote = 2131689832;
    public static final int textSummary = 2131689829;
    public static final int textAction = 2131689842;
}
