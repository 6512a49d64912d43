/*
 * Exposes five int constants, each assigned once in the static initializer, so other code can use
 * their names instead of repeating the numbers.
 */
package app.resources;

/**
 * Raw view ids.
 */
public final class ViewIds {
    public final static int btnAgree;
    public final static int btnCancel;
    public final static int textContent;
    public final static int imageLogo;
    public final static int btnClose;

    static {
        btnAgree = 2131297097;
        btnCancel = 2131296741;
        textContent = 2131296363;
        imageLogo = 2131296632;
        btnClose = 2131296739;
    }
}
