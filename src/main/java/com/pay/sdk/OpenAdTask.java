/*
 * Runnable that opens an ad through GameBridge using the captured id, size and position.
 */
package com.pay.sdk;

public class OpenAdTask implements Runnable {
    public final String adId;
    public final int width;
    public final int height;
    public final int x;
    public final int y;

    /**
     * Arguments come as width, height, then x, y, and reach openAd in the same order.
     */
    public OpenAdTask(String adId, int width, int height, int x, int y) {
        this.adId = adId;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        GameBridge.getInstance().openAd(adId, width, height, x, y);
    }
}
