package com.app.notice;

/** Shows the manager's current notice on the main thread; the response goes with it, so that its button can show the next. */
public class RetryTask implements Runnable {
    private final NoticeDialogManager manager;
    private final String response;

    public RetryTask(NoticeDialogManager manager, String response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        manager.showDialog(NoticeDialogManager.getCurrentItem(manager), response);
    }
}
