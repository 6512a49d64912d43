// Stand-in for vivo's channel-reader library (com.vivounion.ic.channelreader, a vendor AAR): picks where an APK's
// channel is kept (1 the zip comment, 2 the signing block) and reads it.
package com.vivounion.ic.channelreader;

import com.leon.channel.reader.ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class ChannelReaderUtil {
    public static final int MODE_V1 = 1;
    public static final int MODE_V2 = 2;

    private ChannelReaderUtil() {
    }

    public static int getMode(File apk, String packageName) {
        String v2 = ChannelReader.getChannelByV2(apk);
        return v2 != null && !v2.isEmpty() ? MODE_V2 : MODE_V1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == MODE_V2 ? V2ChannelReader.readChannl(apk, packageName) : V1ChannelReader.readChannel(apk, packageName);
    }
}
