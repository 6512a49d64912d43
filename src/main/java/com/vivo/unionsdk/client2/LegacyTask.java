package com.vivo.unionsdk.client2;

import android.content.Context;

/**
 * The connection for a service app older than the command protocol, or none at all. The client speaks only the
 * command protocol, so this connection always ends with result 3 (no usable service).
 */
public class LegacyTask extends ConnectTask {
    public static final int NO_SERVICE = 3;

    public LegacyTask(Context context, String appId, int clientType, ConnectionListener listener) {
        super(context, appId, clientType, listener);
    }

    @Override
    public void start() {
        if (connectionListener != null) {
            connectionListener.onResult(NO_SERVICE);
        }
    }
}
