package nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.lifecycle2.SdkManager;
import model.ContentHost;

/** Where ui.ActionSheet's choices lead: an item opens its target from the activity on top; cancel leads nowhere. */
public class PointCalculator {
    public static void open(String target) {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        if (activity == null || TextUtils.isEmpty(target)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (Exception e) {
            // nothing handles the target
        }
    }

    /** The sheet has registered itself under the title already; nothing further is opened. */
    public static void calculate(ContentHost options, String title) {
    }
}
