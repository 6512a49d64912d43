package app.video;

import android.content.Context;
import android.content.Intent;

import ad.snapshot.DeviceIds;

import app.content.AdInfo;

/** Opens a reward ad's video in the host activity of the ad SDK's pages, as the reward page is opened. */
public final class VideoLauncher {
    private VideoLauncher() {
    }

    public static void launch(Context context, AdInfo ad, boolean newTask) {
        Intent intent = new Intent();
        intent.setClassName(context, DeviceIds.getTertiaryId());
        intent.putExtra("gdt_activity_delegate_name", "rewardVideo");
        intent.putExtra("appid", ad.getAppId());
        intent.putExtra("objectId", ad.getObjectId());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
