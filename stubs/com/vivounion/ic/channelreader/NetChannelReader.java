// Stand-in for vivo's channel-reader library (com.vivounion.ic.channelreader, a vendor AAR): the library would ask
// vivo's server for a channel; here it reads the installed APK, on a worker thread, and answers the callback.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class NetChannelReader {
    private NetChannelReader() {
    }

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        new Thread(() -> {
            String channel = "";
            try {
                File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                channel = info.isRight() ? info.getChannel() : "";
            } catch (Exception e) {
                channel = "";
            }
            callback.onReadResult(channel);
        }, "channel-reader").start();
    }
}
