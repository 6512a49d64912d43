// Stand-in for VasDolly's channel reader (com.leon.channel:reader, not on Maven Central). This build keeps an APK's
// channel in one place, the zip archive comment (V1); no channel is written into the APK signing block (V2).
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class ChannelReader {
    public static String getChannelByV2(File apk) {
        return null;
    }

    public static String getChannelByV1(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
