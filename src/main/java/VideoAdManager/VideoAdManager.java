/*
 * Declares a sink for payment amounts that also reports their running total.
 */
package VideoAdManager;

public interface VideoAdManager {
    void recordPayment(int amount);

    int getTotalAmount();
}
