/*
 * Used as the ad's timer, and stop is called when the ad is dismissed.
 */
package app.reward;

public class Placeholder {

    public void stop() {
        throw null;
    }
}
