/*
 * Checks two stores of static state shared across tests. ReportCache keeps the first value
 * recorded for each filtered parameter name, and attachIds writes onto an error event the sorted
 * hashes of name_value pairs whose filter names the event's id. EventDispatcher.errorQueue holds
 * reported errors in arrival order.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import attrIds64.ExtraParams;

@RunWith(RobolectricTestRunner.class)
public class ReportCacheTest {
    @Test
    public void matchingEventsCarryTheSortedHashesOfTheFirstValuesSeen() throws Exception {
        // Filters a and b name event id 7 and filter c names 8, so an event with id 7 takes only a
        // and b.
        ReportCache.filters.put("a", new Filter(Collections.singleton(7), null));
        ReportCache.filters.put("b", new Filter(Collections.singleton(7), null));
        ReportCache.filters.put("c", new Filter(Collections.singleton(8), null));
        ReportCache.recordParams(new ExtraParams(new JSONObject("{\"a\":\"x\",\"b\":\"y\",\"c\":\"z\"}")));
        // The later value "other" for a is not used; the expected hash is built from the first
        // value, "a_x".
        ReportCache.recordParams(new ExtraParams(new JSONObject("{\"a\":\"other\"}")));

        ErrorEvent event = new ErrorEvent(7);
        ReportCache.attachIds(event);
        int a = "a_x".hashCode(), b = "b_y".hashCode();
        // The two hashes are sorted ascending and joined with a comma, so the smaller comes first
        // whatever their signs.
        assertEquals(Math.min(a, b) + "," + Math.max(a, b), event.paramHash);

        // With id 9 marked in reportedIds and only the "*" filter naming 9, an event with id 9
        // gets no hash at all.
        ReportCache.reportedIds.put(9, true);
        ReportCache.filters.put("*", new Filter(Collections.singleton(9), null));
        ErrorEvent excluded = new ErrorEvent(9);
        ReportCache.attachIds(excluded);
        assertNull(excluded.paramHash);
    }

    @Test
    public void eventsWaitInOrderUntilDispatchIsEnabled() {
        EventDispatcher.errorQueue.clear();
        // The code 42 goes with the first event; reportError gives no such code, and the second
        // event's errorCode is checked as 0.
        EventDispatcher.reportErrorWithCode(5, null, 42);
        EventDispatcher.reportError(6, null);
        // Events come out in the order they were reported, first in, first out.
        assertEquals(5, EventDispatcher.errorQueue.poll().getCode());
        ErrorEvent second = EventDispatcher.errorQueue.poll();
        assertEquals(6, second.getCode());
        assertEquals(0, second.errorCode);
    }
}
