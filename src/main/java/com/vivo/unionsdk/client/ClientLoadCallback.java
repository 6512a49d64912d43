/*
 * Takes the loaded SDK client from ClientLauncher and stores it, plus the launcher's init client,
 * in SdkClientManager. It then records the load duration in the shared ComponentInfo, reports it,
 * and posts the init step to the UI thread with an InitFinishCallback that will time the init
 * phase.
 */
package com.vivo.unionsdk.client;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoadCallback implements ClientLauncher.ClientCallback {
    final SdkClientManager manager;
    final ClientLauncher launcher;
    final StabilityReporter.ComponentInfo componentInfo;
    final long startTime;
    final Context context;
    final String source;
    final VivoConfigInfo info;

    @Override
    public void onClientReady(final ISdkClient client, int loadType) {
        String msgTemplate = StringDecoder.decodeString(new byte[]{}, 48);
        LOG.d(XorStringDecoder.decode(new byte[]{}, 193), msgTemplate + client.getClass().getClassLoader());
        // The proxy in SdkClientManager warns about each queued call while getClient() is still
        // null.
        this.manager.setClient(client);
        this.manager.setInitClient(launcher.getClient());
        // Load time spans from the start taken in SdkClientManager.init to this callback. For
        // example, a start at 1000 ms and ready at 1350 ms gives 350.
        componentInfo.loadTime = System.currentTimeMillis() - startTime;
        // The init timer starts before the report call, so the report's own duration counts toward
        // initTime.
        long initStart = System.currentTimeMillis();
        StabilityReporter.report(context, loadType, componentInfo);
        InitFinishCallback callback = new InitFinishCallback(this, initStart);
        ThreadUtils.runOnUiThread(new InitRunnable(this, callback));
    }

    public ClientLoadCallback(SdkClientManager manager, ClientLauncher launcher, StabilityReporter.ComponentInfo componentInfo, long startTime, Context context, String source, VivoConfigInfo info) {
        this.manager = manager;
        this.launcher = launcher;
        this.componentInfo = componentInfo;
        this.startTime = startTime;
        this.context = context;
        this.source = source;
        this.info = info;
    }
}
