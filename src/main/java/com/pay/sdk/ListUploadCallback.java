/*
 * Receives a pair result from SdkManager and requests every permission in the supplied list, but
 * only when pair is non-empty and matches neither of two excluded strings. Before the request it
 * stores the current time in MmkvStore. The request itself runs later as a DelayedTask through
 * ExecutorManager, against SdkManager's last activity.
 */
package com.pay.sdk;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import java.util.List;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.PermissionUtils;

import app.tasks.ExecutorManager;
import app.tasks.DelayedTask;

import app.lifecycle2.SdkManager;

public class ListUploadCallback implements SdkManager.PairCallback {
    public final SplashManager host;
    public final List items;

    public ListUploadCallback(SplashManager host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void onPairResult(String pair, String result) {
        Logger.print(
            StringDecoder.decodeString(new byte[] {}, 116),
            XorStringDecoder.decode(new byte[] {}, 242));
        // The result argument is never read; pair alone decides whether anything happens.
        if (!TextUtils.isEmpty(pair) && !TextUtils.equals(pair, StringDecoder.decodeString(new byte[] {}, 240)) && !TextUtils.equals(pair, XorStringDecoder.decode(new byte[] {}, 192))) {
            Logger.print(
                XorStringDecoder.decode(new byte[] {}, 173),
                StringDecoder.decodeString(new byte[] {}, 97) + this.items.size());
            if (this.items.size() > 0) {
                MmkvStore.putLong(StringDecoder.decodeString(new byte[] {}, 107), System.currentTimeMillis());
                int len = this.items.size();
                // The list is copied into a String array of the same size, so any element that is
                // not a String makes toArray throw ArrayStoreException.
                String[] permissions = new String[len];
                this.items.toArray(permissions);
                Logger.print(StringDecoder.decodeString(new byte[] {}, 134), StringDecoder.decodeString(new byte[] {}, 106) + len);
                ExecutorManager.getInstance().submit(new DelayedTask() {
                    @Override
                    public void runTask() {
                        // The activity is looked up when the task runs, not when it is queued, so
                        // it can differ from the one current at callback time.
                        PermissionUtils.requestPermissions(SdkManager.sharedInstance().getLastActivity(), permissions);
                    }
                });
            }
        }
    }
}
