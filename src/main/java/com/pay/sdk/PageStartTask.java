/*
 * Records a page name and reports it to `GameBridge.onPageStart` when run.
 */
package com.pay.sdk;

public class PageStartTask implements Runnable {
    public final String pageName;

    public PageStartTask(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void run() {

        GameBridge.getInstance().onPageStart(pageName);

    }
}
