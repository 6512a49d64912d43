/*
 * A single callback with no arguments, signalling completion.
 */
package app.events;

public interface CompleteListener {
    void onComplete();
}
