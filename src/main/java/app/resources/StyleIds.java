/*
 * Exposes a single int constant, set once in a static initializer.
 */
package app.resources;

/**
 * Raw style ids.
 */
public final class StyleIds {
    public final static int styleDialog;

    static {
        styleDialog = 2131689837;
    }
}
