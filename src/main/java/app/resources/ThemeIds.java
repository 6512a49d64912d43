/*
 * Exposes one int constant, assigned in the static initializer.
 */
package app.resources;

/**
 * Raw resource ids.
 */
public final class ThemeIds {
    public final static int themeStyle;

    static {
        themeStyle = 2131755028;
    }
}
