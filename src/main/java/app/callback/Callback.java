/*
 * An empty marker type; FrequencyCap stores its instances by event code.
 */
package app.callback;

public interface Callback {
}
