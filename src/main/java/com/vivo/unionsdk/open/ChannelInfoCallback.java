package com.vivo.unionsdk.open;

/** Receives the channel the game was installed from. */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
