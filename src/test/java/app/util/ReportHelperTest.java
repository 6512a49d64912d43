/*
 * Checks that ReportHelper.reportData adds the prompt text to the caller's data map and then hands
 * that same map to whatever reporter ServiceRegistry holds. The reporter field is static, so it is
 * reset after each test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {
    @After
    public void clearReporter() {
        ServiceRegistry.reporter = null;
    }

    // The data's keys and the event name are hidden strings, empty in this build.
    @Test
    public void reportDataAddsThePromptAndGoesToTheRegisteredReporter() {
        List<HashMap<String, String>> sent = new ArrayList<>();
        // Lambda reporter that only collects each map it is given.
        ServiceRegistry.reporter = (context, event, data) -> sent.add(data);
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        ReportHelper.reportData(RuntimeEnvironment.getApplication(), "continue?", data);
        assertEquals(1, sent.size());
        // The very map that was passed in is sent rather than a copy, which is why the added
        // prompt is also visible in the caller's map.
        assertSame(data, sent.get(0));
        assertEquals("continue?", data.get(""));
        // Entries already in the map are kept alongside the prompt.
        assertEquals("3", data.get("level"));
    }
}
