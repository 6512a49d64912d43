package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    // The config's keys are hidden strings, empty in this build, so every field reads the one key "".
    @Test
    public void parsesEntriesAndItemsFromAConfigFile() throws Exception {
        AppConfig config = new AppConfig(new JSONObject("{\"\": [{\"\": 7}, {\"\": 9}]}"));
        assertEquals(2, config.entries.size());
        assertEquals(9, config.entriesByKey.get("9").groupId);
        assertEquals(2, config.getItems().items.size());
        assertEquals(7, config.getItems().itemsByName.get("7").priority);
        assertNull(config.getPrimaryLimits());
    }
}
