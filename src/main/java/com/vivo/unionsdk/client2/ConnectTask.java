package com.vivo.unionsdk.client2;

import android.content.Context;

/** A connection to vivo's service app; it tells its listener how connecting ended (0 connected, else a failure). */
public abstract class ConnectTask {
    protected final Context context;
    protected final String appId;
    protected int clientType;
    protected final ConnectionListener connectionListener;

    public interface ConnectionListener {
        void onResult(int resultCode);
    }

    public ConnectTask(Context context, String appId, int clientType, ConnectionListener listener) {
        this.context = context;
        this.appId = appId;
        this.clientType = clientType;
        this.connectionListener = listener;
    }

    public void connect() {
        start();
    }

    public void disconnect() {
    }

    public abstract void start();
}
