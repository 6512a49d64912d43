// Stand-in for vivo's channel-reader library (com.vivounion.ic.channelreader, a vendor AAR). Like the project's other
// channel reader (com.leon.channel.reader), this build keeps an APK's channel in the zip archive comment (V1).
package com.vivounion.ic.channelreader;

import com.leon.channel.reader.ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class V1ChannelReader {
    private V1ChannelReader() {
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo(ChannelReader.getChannelByV1(apk), null);
    }
}
