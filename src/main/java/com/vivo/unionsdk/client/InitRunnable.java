package com.vivo.unionsdk.client;

/** Starts the loaded client on the main thread; the calls queued on the proxy until then follow. */
class InitRunnable implements Runnable {
    private final ClientLoadCallback loadCallback;
    private final InitFinishCallback finishCallback;

    InitRunnable(ClientLoadCallback loadCallback, InitFinishCallback finishCallback) {
        this.loadCallback = loadCallback;
        this.finishCallback = finishCallback;
    }

    @Override
    public void run() {
        SdkClientManager manager = loadCallback.manager;
        manager.getInitializer().init(manager.getClient(), loadCallback.context, loadCallback.source, manager.getExtraParams(),
                finishCallback, loadCallback.info.getInitCallback());
    }
}
