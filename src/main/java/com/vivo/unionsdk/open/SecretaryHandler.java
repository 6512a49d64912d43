package com.vivo.unionsdk.open;

/** Receives whether the game secretary is available. */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean enabled, int reason);

    void onMessageCountChanged(int count);
}
