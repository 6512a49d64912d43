/*
 * Reads a channel string from the app's own installed APK on a worker thread and reports it to a
 * ChannelInfoCallback. readChannel wraps the work in ChannelReadTask. doTask finds the APK path
 * through the package manager and lets ChannelReaderUtil.getMode choose a reader. It then hands
 * the callback either the channel or an empty string. A null callback stops the task before
 * anything is read.
 */
package com.vivo.unionsdk.channel;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.account.Initializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader2 {

    public static void readChannel(Context context, final ChannelInfoCallback callback) {
        // Passes the caller's own package name, so the APK examined is the one this app was
        // installed from.
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {

        private final ChannelInfoCallback callback;
        private final Context context;
        private final String packageName;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            String channelStr;
            // Returns before touching the package manager, since there is nobody to report a
            // result to.
            if (this.callback == null) {
                return;
            }
            try {
                File apkFile = new File(this.context.getPackageManager().getApplicationInfo(this.packageName, 0).sourceDir);
                // Mode 1 or 2 selects the V1 or V2 reader below; any other value keeps the generic
                // result read on the next line.
                int packageSign = ChannelReaderUtil.getMode(apkFile, this.packageName);
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(apkFile, this.packageName);
                if (packageSign == 1) {
                    channalInfo = V1ChannelReader.readChannel(apkFile, this.packageName);
                } else {
                    if (packageSign == 2) {
                        channalInfo = V2ChannelReader.readChannl(apkFile, this.packageName);
                    }
                }
                // An invalid result becomes an empty channel only while Initializer reports
                // enabled; otherwise getChannel is still passed on from the invalid result.
                if (!channalInfo.isRight() && Initializer.getInstance().isEnabled()) {
                    if (channalInfo.mException != null) {
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 34), XorStringDecoder.decodeString(new byte[]{}, 226), channalInfo.mException);
                    } else {
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 67));
                    }
                    channelStr = "";
                } else {
                    channelStr = channalInfo.getChannel();
                    LOG.i(XorStringDecoder.decodeString(new byte[]{}, 187), StringDecoder.decodeString(new byte[]{}, 208) + channelStr);
                }
                this.callback.onReadResult(channelStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 127), XorStringDecoder.decodeString(new byte[]{}, 143), e);
                this.callback.onReadResult("");
            }
        }
    }
}
