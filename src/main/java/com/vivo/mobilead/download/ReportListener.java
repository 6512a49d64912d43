package com.vivo.mobilead.download;

import com.vivo.ic.dm.DataReportListener;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/** Reports each download's end: finished (0) or broken off (1), for the task of its package. */
public class ReportListener implements DataReportListener {
    public static final ReportListener INSTANCE = new ReportListener();

    @Override
    public void onReport(DownloadInfo info, int status) {
        DownloadTask task = DownloadRegistry.getInstance().get(info.getPackageName());
        if (task == null) {
            return;
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.reportFinish(status);
        } else {
            task.reportCancel();
        }
    }
}
