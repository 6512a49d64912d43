/*
 * Exercises TouchHandler's hit-testing and its tracking of a press, using fake targets and
 * gestures. Target and Group give findTarget a tree of flagged rectangles to search. The second
 * test sets a gesture, a root target and a listener straight into the handler's fields and records
 * every callback in order, so that both onTouch's return value and the sequence of calls can be
 * checked.
 */
package app.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.model.ItemList;
import target.TouchTarget;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {
    /**
     * Minimal TouchTarget whose flags and bounds are fixed at construction and which owns its own
     * TouchState.
     */
    static class Target implements TouchTarget {
        final TouchState state = new TouchState();
        final int flags;
        final Rect bounds;

        Target(int flags, Rect bounds) {
            this.flags = flags;
            this.bounds = bounds;
        }

        public TouchState getState() { return state; }
        public int getFlags() { return flags; }
        public Rect getBounds() { return bounds; }
    }

    /**
     * Container target spanning 0 to 1000 on both axes with flags 0; it exposes its children
     * through ItemList in the order they were given.
     */
    static class Group extends Target implements ItemList {
        final List<TouchTarget> items;

        Group(TouchTarget... items) {
            super(0, new Rect(0, 0, 1000, 1000));
            this.items = Arrays.asList(items);
        }

        public int size() { return items.size(); }
        public TouchTarget getItem(int index) { return items.get(index); }
    }

    @Test
    public void laterFlaggedItemWinsWhereBoundsOverlap() {
        Target first = new Target(1, new Rect(0, 0, 100, 100));
        Target second = new Target(2, new Rect(50, 50, 150, 150));
        Target unflagged = new Target(0, new Rect(0, 0, 1000, 1000));
        Group root = new Group(first, second, unflagged);
        TouchHandler handler = new TouchHandler();
        // At (60, 60) both flagged rectangles contain the point, and the one later in the list,
        // second, is returned.
        assertSame(second, handler.findTarget(root, new PointF(60, 60)));
        // At (10, 10) only first contains the point, because second starts at 50.
        assertSame(first, handler.findTarget(root, new PointF(10, 10)));
        // At (150, 150) the point lies on the edge where second's bounds end. The result is the
        // group itself, not the unflagged child that covers the whole area.
        assertSame(root, handler.findTarget(root, new PointF(150, 150)));
    }

    @Test
    public void undecidedPressIsHandledUntilUpAndZeroScaleIgnoresIt() {
        final List<String> calls = new ArrayList<>();
        // Gesture that answers null to every callback, which leaves every step undecided. It
        // records its down and up so the test can see that it still receives the whole press.
        TouchGesture gesture = new TouchGesture() {
            final TouchState state = new TouchState();
            { state.enabled = true; }
            public void reset() { calls.add("reset"); }
            public Boolean onDown(View v, MotionEvent e, PointF d) { calls.add("down"); return null; }
            public Boolean onLongPress(View v, MotionEvent e, PointF d, PointF l) { return null; }
            public Boolean onMove(View v, MotionEvent e, PointF d, PointF l) { return null; }
            public Boolean onUp(View v, MotionEvent e, PointF d, PointF l) { calls.add("up"); return null; }
            public int getMinDuration() { return 0; }
            public TouchState getState() { return state; }
        };
        TouchHandler handler = new TouchHandler();
        // The root target has no bounds, since only the press flow is under test here.
        handler.rootGesture = new Target(0, null);
        handler.gestures = Collections.singletonList(gesture);
        // Listener that records begin and end and agrees to every check.
        handler.listener = new TouchTarget.Listener() {
            public void onBegin(TouchTarget g, TouchState s) { calls.add("begin"); }
            public void onEnd(TouchTarget g, TouchState s) { calls.add("end"); }
            public boolean onCheck(TouchTarget g, TouchState s) { return true; }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // The undecided down is still consumed, and touchState becomes 1 while the press is open.
        assertTrue(handler.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(1, handler.touchState);
        // The up at time 9 closes the press, so touchState goes back to 0.
        assertTrue(handler.onTouch(view, MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0)));
        assertEquals(0, handler.touchState);
        // The expected order is the gesture's onDown, the listener's begin, onUp, end, and finally
        // the gesture's reset.
        assertEquals(Arrays.asList("down", "begin", "up", "end", "reset"), calls);

        // With a horizontal scale of zero the view has no area, so the next down is declined and
        // no callback runs at all.
        view.setScaleX(0);
        calls.clear();
        assertFalse(handler.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(calls.isEmpty());
    }
}
