/*
 * Tests how NoticeDialogManager shows its notices one dialog at a time. A helper fills the
 * manager's parsed state directly, a response is handed to handleResponse, and the test reads the
 * title and button of the dialog that Robolectric recorded last. Notices appear from the highest
 * priority down. With two notices, the first dialog's button reads next and the second's reads
 * exit. An empty or unreadable response opens no dialog.
 */
package com.app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.Aldatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import res.ResourceHelper;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {
    /**
     * Builds a notice keyed by its url, with a title and path text that repeat the url so a
     * dialog's title shows which notice it came from. The priority also becomes the notice's place
     * in the sorted ids, and button is stored through setInterval.
     */
    private static TaskConfig notice(String url, int priority, int button) {
        TaskConfig item = new TaskConfig();
        item.setUrl(url);
        item.setTitle("title " + url);
        item.setPath("text " + url);
        item.setPriority(priority);
        item.setInterval(button);
        return item;
    }

    // parseItems matches a hidden marker that no JSON text can hold in this build, so the test sets the parsed state.
    private static NoticeDialogManager parsed(TaskConfig... notices) {
        NoticeDialogManager manager = new NoticeDialogManager();
        manager.loaded = true;
        Integer[] ids = new Integer[notices.length];
        for (int i = 0; i < notices.length; i++) {
            manager.items.put(notices[i].getUrl(), notices[i]);
            ids[i] = notices[i].getPriority();
        }
        // Sorts descending so the highest priority comes first: priorities 1 and 5 give [5, 1], so
        // notice "high" is shown before "low".
        Arrays.sort(ids, (a, b) -> b - a);
        manager.sortedIds = ids;
        return manager;
    }

    @Test
    public void nextShowsTheNoticeOfTheNextPriority() {
        // setup() takes the activity through create, start and resume before any response is
        // handled.
        Robolectric.buildActivity(Activity.class).setup();
        NoticeDialogManager manager = parsed(notice("low", 1, 1), notice("high", 5, 2));
        // A response with a notice entry starts the showing. "high", at priority 5, is first in
        // sortedIds.
        manager.handleResponse("{\"notice\": 1}");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("title high", ((TextView) first.findViewById(ResourceHelper.noticeTitle)).getText().toString());
        Button next = first.findViewById(ResourceHelper.noticeButton);
        assertEquals(first.getContext().getString(R.string.notice_next), next.getText().toString());
        // The click dismisses the first dialog and opens a new one for the next priority, "low".
        // Being the last notice, it carries the exit text.
        next.performClick();
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("title low", ((TextView) second.findViewById(ResourceHelper.noticeTitle)).getText().toString());
        assertEquals(first.getContext().getString(R.string.notice_exit),
                ((Button) second.findViewById(ResourceHelper.noticeButton)).getText().toString());
    }

    @Test
    public void anEmptyOrUnreadableResponseShowsNothing() {
        Robolectric.buildActivity(Activity.class).setup();
        NoticeDialogManager manager = parsed(notice("only", 3, 2));
        manager.handleResponse("");
        // Neither the empty string nor text that is not JSON opens a dialog, so the dialog field
        // stays null.
        manager.handleResponse("not json");
        assertNull(manager.dialog);
    }
}
