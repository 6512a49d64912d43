package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK that runs inside {@link UnionActivity}, which hands it its lifecycle. A page with a dialog type
 * other than 0 is a dialog: on create it shows its content if it can, else the host closes.
 */
public class BaseActivity {
    protected final Activity activity;
    protected final Map<String, String> params;

    public BaseActivity(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public void onCreate() {
        if (getDialogType() == 0) {
            return;
        }
        if (canShow()) {
            onShow();
            showContentDialog();
        } else {
            finish();
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (getDialogType() != 0) {
            onHide();
        }
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void finish() {
        activity.finish();
    }

    public void finishDialog() {
        finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public boolean canShow() {
        return !activity.isFinishing();
    }

    public void showContentDialog() {
    }

    public int getDialogType() {
        return 0;
    }
}
