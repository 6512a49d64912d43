/*
 * Checks how ChannelResolver turns the channel in an APK's zip comment into a name. A trailing
 * underscore and number are cut off, a non-numeric suffix is kept, and a channel of ten or more
 * characters resolves to empty. getRawChannel returns the comment as written.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelResolverTest {
    // An APK whose channel is in its archive comment; Hume and Kuaishou find none, so the APK's is taken.
    static Application appWithApkChannel(String channel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One empty entry is enough for a zip reader to find the end-of-central-directory record,
        // where the archive comment is stored.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment(channel);
        }
        // Pointing sourceDir at the temp file makes it the APK the resolver reads.
        app.getApplicationInfo().sourceDir = apk.getPath();
        return app;
    }

    @Test
    public void theApkChannelLosesItsNumericSuffix() throws Exception {
        Application app = appWithApkChannel("vivo_12");
        ChannelResolver resolver = new ChannelResolver();
        // "vivo_12" loses its "_12" suffix.
        assertEquals("vivo", resolver.resolveChannel(app));
        assertEquals("vivo_12", resolver.getRawChannel(app));
        // "_ab" is not numeric, so it stays.
        assertEquals("vivo_ab", new ChannelResolver().resolveChannel(appWithApkChannel("vivo_ab")));
    }

    @Test
    public void anApkChannelOfTenOrMoreCharactersIsRefused() throws Exception {
        // "channel_10" has ten characters, so it resolves to empty even though dropping its
        // numeric suffix would leave a shorter name.
        assertEquals("", new ChannelResolver().resolveChannel(appWithApkChannel("channel_10")));
    }
}
