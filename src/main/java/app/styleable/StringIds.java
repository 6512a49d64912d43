/*
 * Fixed integer identifiers for two string resources, exposed as public constants.
 */
package app.styleable;

public final class StringIds {

    public static final int stringAppName = 2131755012;
    public static final int stringVersion = 2131755786;
}
