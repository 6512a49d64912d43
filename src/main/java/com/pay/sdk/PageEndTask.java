/*
 * Runnable that holds a page name and reports that page's end to GameBridge through onPageEnd.
 */
package com.pay.sdk;

public class PageEndTask implements Runnable {
    public final String pageName;

    public PageEndTask(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void run() {
        GameBridge.getInstance().onPageEnd(this.pageName);
    }
}
