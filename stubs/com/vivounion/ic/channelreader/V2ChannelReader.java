// Stand-in for vivo's channel-reader library (com.vivounion.ic.channelreader, a vendor AAR): the channel in the APK
// signing block (V2); this build writes none there, as the project's other channel reader says.
package com.vivounion.ic.channelreader;

import com.leon.channel.reader.ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class V2ChannelReader {
    private V2ChannelReader() {
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(ChannelReader.getChannelByV2(apk), null);
    }
}
