/*
 * Checks XmlMap.fromXml. Each direct child element of the root becomes a value keyed by its tag,
 * while an empty element or one nested deeper falls back to the caller's default. Malformed or
 * empty input gives null.
 */
package app.config6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlMapTest {
    @Test
    public void eachChildOfTheRootIsAValue() {
        XmlMap map = XmlMap.fromXml("<config><flagA>1</flagA><empty/><group><flagB>2</flagB></group></config>");
        assertEquals("1", map.getValue("flagA", ""));
        assertEquals("none", map.getValue("empty", "none"));
        assertEquals("none", map.getValue("flagB", "none"));
        assertNull(XmlMap.fromXml("<config>"));
        assertNull(XmlMap.fromXml(""));
    }
}
