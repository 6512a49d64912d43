/*
 * Checks TrackerManager's rule processing on one page. processRule records a matching event
 * against a rule item, checkPlanItems says whether the page's rules have fired in order, and
 * dispatchReport tells the registered callbacks the tracker key and page name and clears the
 * rule's recorded state.
 */
package app.config7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import page.PageInfo;
import page.PageInfo.PageInfoItem;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with its own tracker and an
     * empty page.
     */
    private final TrackerManager tracker = new TrackerManager();
    private final PageInfo page = new PageInfo();

    /** A page with one rule: the event level_up, always (trigger 4, probability 100), after count events. */
    private PageInfoItem rule(String key, int count) {
        // The item lists itself in primaryItems under its own key. Each call renames the shared
        // page to "reach" and appends to it, so a second call adds a later rule to the same page.
        PageInfoItem item = new PageInfoItem();
        item.group = "g";
        item.key = key;
        item.itemType = 4;
        item.eventName = "level_up";
        item.triggerType = 4;
        item.probability = 100;
        item.countTarget = count;
        item.primaryItems.put(key, item);
        page.name = "reach";
        page.items.add(item);
        return item;
    }

    @Test
    public void aRuleFiresItsPageOnItsEventAndIsReset() {
        PageInfoItem item = rule("r1", 0);
        List<String> told = new ArrayList<>();
        tracker.addCallback((key, value) -> told.add(key + "=" + value));

        // level_down does not match the rule's eventName, so nothing is recorded and the page
        // stays incomplete.
        tracker.processRule("level_down", new HashMap<>(), item);
        assertFalse(tracker.checkPlanItems(page));
        tracker.processRule("level_up", new HashMap<>(), item);
        assertTrue(tracker.checkPlanItems(page));
        // The callback receives the tracker key and the page name, giving "trk=reach".
        tracker.dispatchReport("trk", false, page);

        assertEquals(List.of("trk=reach"), told);
        // Empty secondary items after the report are the reset the test name refers to.
        assertTrue(item.getSecondaryItems().isEmpty());
    }

    @Test
    public void aCountedRuleFiresOnlyOnceItsCountIsReached() {
        PageInfoItem item = rule("r2", 2);
        // With countTarget 2, one level_up is not enough; the second one reaches the count.
        tracker.processRule("level_up", new HashMap<>(), item);
        assertFalse(tracker.checkPlanItems(page));
        tracker.processRule("level_up", new HashMap<>(), item);
        assertTrue(tracker.checkPlanItems(page));
    }

    @Test
    public void aPageIsNotCompleteWhileAnEarlierRuleHasNotFired() {
        // r3 is added first and never receives the event; only the later rule r4 does.
        rule("r3", 0);
        PageInfoItem later = rule("r4", 0);
        tracker.processRule("level_up", new HashMap<>(), later);
        // r3 has not fired, so the page is incomplete even though r4 fired.
        assertFalse(tracker.checkPlanItems(page));
    }
}
