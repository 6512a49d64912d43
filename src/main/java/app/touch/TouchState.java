/*
 * Holds the enabled flag TouchHandler reads before reporting begin and end.
 */
package app.touch;

public class TouchState {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setState(int flags) {
        throw null;
    }
}
