// Stand-in for the vivo union SDK's channel callback (com.vivo.unionsdk.open, a vendor AAR not on Maven Central).
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
