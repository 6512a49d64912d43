package com.ad.slot;

/** Posted when an overlay ad starts: if the ad has not been seen by then, its session reports the failure. */
public class SlotRefreshTask implements Runnable {
    public final ReportSession session;

    public SlotRefreshTask(ReportSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.reportViewIfNeeded();
    }
}
