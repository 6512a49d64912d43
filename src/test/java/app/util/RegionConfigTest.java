package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The url's marks are hidden names, "" here: the host and the sub path are joined as they are. */
@RunWith(RobolectricTestRunner.class)
public class RegionConfigTest {
    @Test
    public void aUrlWithNoSubPathIsTheHostAlone() {
        assertEquals("example.com", RegionConfig.buildUrl(RuntimeEnvironment.getApplication(), "example.com", ""));
        assertEquals("example.com", RegionConfig.buildUrl(RuntimeEnvironment.getApplication(), "example.com", null));
    }
}
