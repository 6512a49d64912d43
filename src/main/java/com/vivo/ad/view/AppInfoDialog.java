package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;

/**
 * The advertised app's details, in three tabs: 0 its name and version, 1 its package, 2 its size. The source append
 * is the media's tag for the ad's reports.
 */
public class AppInfoDialog extends Dialog {
    private final AdItem2 ad;
    private final TextView content;

    public AppInfoDialog(Context context, AdItem2 ad, String sourceAppend) {
        super(context);
        this.ad = ad;
        content = new TextView(context);
        setContentView(content);
    }

    public void showTab(int tab) {
        AdRatingInfo app = ad.getRatingInfo();
        if (app == null) {
            return;
        }
        if (tab == 0) {
            content.setText(app.getAppName() + " " + app.getVersionName());
        } else if (tab == 1) {
            content.setText(app.getPackageName());
        } else {
            content.setText(app.getFileSize() + " KB");
        }
        show();
    }
}
