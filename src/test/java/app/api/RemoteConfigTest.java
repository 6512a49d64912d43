/*
 * Checks that one remote config JSON loaded through app.api.RemoteConfig.apply can be read through
 * several RemoteConfig classes in different packages and through the parsed app.config6 model.
 * Also checks that a config which fails to parse does not replace the one already loaded.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    // The config file's form in this build: app.config6 reads its keys through hidden strings, which are "" here.
    static final String CONFIG = "{\"\": [{\"\": {\"game_activity\": \"com.example.Game\", \"batch_size\": \"1\"}}]}";

    @Test
    public void aValueInTheConfigReadsTheSameUnderEveryName() {
        // apply returns true when the string parses and becomes the current config.
        assertTrue(RemoteConfig.apply(CONFIG));
        loader.RemoteConfig.loadRemoteConfig();
        app.config6.RemoteConfig parsed = RemoteConfig.getShared();
        // In the parsed model, the value sits in the extras map of the first section under its own
        // key.
        assertEquals("com.example.Game", parsed.sections.get(0).extras.get("game_activity"));
        assertEquals("com.example.Game", RemoteConfig.getInstance().getValue("game_activity"));
        assertEquals("com.example.Game", config.RemoteConfig.getInstance().getString("game_activity"));
        // The fallback com.example.Main is not returned, because the config names a game activity.
        assertEquals("com.example.Game", remoteconfig.RemoteConfig.getInstance().getGameActivityName("com.example.Main"));
        // A key the config lacks reads as an empty string rather than null.
        assertEquals("", config.RemoteConfig.getInstance().getValue("missing"));
        // LoginManager.isLoginAvailable: a loaded config with batch size 1
        assertTrue(RemoteConfig.getShared().hasRawJson());
        // The batch_size string "1" reads back as the int 1. The result code, which the config
        // does not set, reads -1.
        assertEquals(1, RemoteConfig.getShared().getBatchSize());
        assertEquals(-1, RemoteConfig.getShared().getResultCodeValue());
    }

    @Test
    public void aConfigThatDoesNotParseLeavesTheLoadedOne() {
        assertTrue(RemoteConfig.apply(CONFIG));
        // A config with an empty top-level array and a non-JSON string are both refused with
        // false.
        assertFalse(RemoteConfig.apply("{\"\": []}"));
        assertFalse(RemoteConfig.apply("not json"));
        // batch_size still reads "1", so neither refused string displaced the config applied
        // first.
        assertEquals("1", RemoteConfig.getInstance().getValue("batch_size"));
    }
}
