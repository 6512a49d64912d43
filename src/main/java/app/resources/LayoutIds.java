/*
 * Exposes four int constants, each set once in the static initializer, so callers refer to them by
 * name.
 */
package app.resources;

/**
 * Raw layout ids.
 */
public final class LayoutIds {
    public final static int layoutDialog;
    public final static int layoutPage;
    public final static int layoutItem;
    public final static int layoutMain;

    static {
        layoutDialog = 2131492907;
        layoutPage = 2131492894;
        layoutItem = 2131492897;
        layoutMain = 2131492904;
    }
}
