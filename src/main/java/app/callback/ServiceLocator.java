package app.callback;

import app.bridge.Bridge;
import app.bridge.BridgeFactory;

/** The services that an ad's object id has, by type: its bridges (app.bridge.BridgeFactory), none made here. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static <T extends Bridge> T getService(String objectId, Class<T> type) {
        return BridgeFactory.getOrCreateBridge(objectId, type, false);
    }
}
