/*
 * Routes a view's touch stream through gesture recognizers and folds their answers into one touch
 * state that decides whether onTouch consumes the event. On down it records the raw point, keeps
 * the parent from intercepting when the root target is enabled, dispatches onDown and posts a
 * delayed long-press check per delayed gesture. Move, up and cancel update the last point and feed
 * the gestures, and up or cancel removes the posted checks. Each non-null answer passes through
 * checkRoot, which hit-tests the target tree once per down and lets the listener decide; the state
 * resets after up or cancel.
 */
package app.touch;

import ad.snapshot.ErrorLogger;
import ad.snapshot.MainThread;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import app.ads.model.ItemList;
import target.TouchListener;
import target.TouchTarget;

public class TouchHandler implements View.OnTouchListener, View.OnClickListener,
        TouchListener {

    /**
     * Used only when a click arrives, as the state handed to checkRoot; onTouch never assigns it.
     */
    public TouchState state;
    public TouchTarget rootGesture;
    /**
     * 0 idle, 1 tracking, 2 set when the listener rejects a non-blocking answer from idle, 3
     * blocked; 3 stops further gesture calls and makes onTouch return true.
     */
    public int touchState;
    /**
     * Set in dispatchUp and cleared by resetIfEnded; dispatchCancel does nothing while it is set.
     */
    public boolean upReceived;
    public PointF downPoint;
    public PointF lastPoint;
    public MotionEvent lastEvent;
    public View touchedView;
    public TouchTarget.Listener listener;
    /**
     * gestures receive down, up and cancel, moveGestures receive moves, and delayedGestures get
     * long-press timers.
     */
    public List<TouchGesture> gestures;
    public List<TouchGesture> moveGestures;
    public List<TouchGesture> delayedGestures;
    /**
     * Cached hit-test result, cleared on each down so the tree is searched again for a new
     * sequence.
     */
    public TouchTarget hitGesture;
    public List<Runnable> pendingChecks;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A view scaled to zero on either axis declines the whole sequence by returning false
            // on down.
            if (view != null && (view.getScaleX() == 0 || view.getScaleY() == 0)) {
                return false;
            }
            downPoint = toRawPoint(event);
            lastPoint = downPoint;
            hitGesture = null;
            if (rootGesture.getState().isEnabled()) {
                requestDisallowIntercept(view, true);
            }
        }
        // Without gestures nothing is dispatched, but the down point and parent request above have
        // already been recorded.
        if (gestures == null) {
            return false;
        }
        lastEvent = event;
        touchedView = view;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dispatchDown(view, event);
                scheduleMinDuration();
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveGestures != null) {
                    dispatchMove(view, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelMinDurationChecks();
                dispatchCancel(view, event);
                break;
            case MotionEvent.ACTION_UP:
                cancelMinDurationChecks();
                dispatchUp(view, event);
                break;
            default:
                return false;
        }
        // States 0 and 2 return false, so for state 1 on a clickable view the view's own handling
        // runs.
        boolean value = isBlocked() || (touchState == 1 && !view.isClickable()); // 如果 View 不是 clickable，就要自己处理 onTouch
        // Reset happens after the result is computed so UP or CANCEL still reports the final
        // state.
        resetIfEnded(action);
        return value;
    }

    public final void resetIfEnded(int action) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchState = 0;
            upReceived = false;
        }
    }

    public final boolean isBlocked() {
        return touchState == 3;
    }

    /**
     * Posts one MinDurationCheck per delayed gesture after its getMinDuration milliseconds; if it
     * fires before up or cancel removes it, the gesture sees the latest event and points.
     */
    public final void scheduleMinDuration() {
        if (delayedGestures == null || delayedGestures.isEmpty()) {
            return;
        }
        for (TouchGesture gesture : delayedGestures) {
            if (pendingChecks == null) {
                pendingChecks = new ArrayList<>(delayedGestures.size());
            }
            MinDurationCheck r = new MinDurationCheck(gesture);
            pendingChecks.add(r);
            ErrorLogger.logVerbose("postDelayed MinDurationCheck, getMinDuration = %d",
                    gesture.getMinDuration());
            MainThread.getHandler().postDelayed(r, gesture.getMinDuration());
        }
    }

    public final void cancelMinDurationChecks() {
        if (pendingChecks == null || pendingChecks.isEmpty()) {
            return;
        }
        for (Runnable r : pendingChecks) {
            MainThread.getHandler().removeCallbacks(r);
        }
    }

    /**
     * Once a gesture blocks, later gestures skip onDown, but the listener still hears onBegin for
     * every enabled state.
     */
    public final void dispatchDown(View view, MotionEvent event) {
        for (TouchGesture gesture : gestures) {
            if (!isBlocked()) {
                updateTouchState(gesture.onDown(view, event, downPoint), gesture);
            }
            TouchState state = gesture.getState();
            if (state != null && state.enabled) {
                listener.onBegin(rootGesture, state);
            }
        }
    }

    /**
     * lastPoint is updated before the loop so every move gesture sees the same current point.
     */
    public final void dispatchMove(View view, MotionEvent event) {
        lastPoint = toRawPoint(event);
        for (TouchGesture gesture : moveGestures) {
            if (!isBlocked()) {
                updateTouchState(gesture.onMove(view, event, downPoint, lastPoint), gesture);
            }
        }
    }


    /**
     * Every gesture is reset after up, whether its onUp ran or was skipped by a block.
     */
    public final void dispatchUp(View view, MotionEvent event) {
        upReceived = true;
        lastPoint = toRawPoint(event);
        for (TouchGesture gesture : gestures) {
            if (!isBlocked()) {
                updateTouchState(gesture.onUp(view, event, downPoint, lastPoint), gesture);
            }
            TouchState state = gesture.getState();
            if (state != null && state.enabled) {
                listener.onEnd(rootGesture, state);
            }
            gesture.reset();
        }
    }

    /**
     * Cancel calls onUp too but ignores the returned Boolean, so cancel never changes touchState.
     */
    public final void dispatchCancel(View view, MotionEvent event) {
        if (upReceived) {
            return;
        }
        lastPoint = toRawPoint(event);
        for (TouchGesture gesture : gestures) {
            gesture.onUp(view, event, downPoint, lastPoint);
            TouchState state = gesture.getState();
            if (state != null && state.enabled) {
                listener.onEnd(rootGesture, gesture.getState());
            }
            gesture.reset();
        }
    }

    /**
     * Copies the hit target's flags into the gesture state, or 0 when nothing was hit, then
     * returns the listener's verdict.
     */
    public final boolean checkRoot(TouchState state) {
        if (hitGesture == null) {
            hitGesture = findTarget(rootGesture, downPoint);
        }
        state.setState(hitGesture != null ? hitGesture.getFlags() : 0);
        return listener.onCheck(rootGesture, state);
    }

    /**
     * Children are searched last to first, so later items win overlaps; only lists or flagged
     * items are tried, and a hit counts only if its own flags are nonzero. With no qualifying hit
     * the node itself is returned, so the root comes back when nothing matches; a null point
     * yields null.
     */
    public final TouchTarget findTarget(TouchTarget rootGesture, PointF downPoint) {
        if (downPoint == null) {
            return null;
        }
        if (rootGesture instanceof ItemList) {
            ItemList rootList = (ItemList) rootGesture;
            for (int i = rootList.size() - 1; i >= 0; i--) {
                TouchTarget item = rootList.getItem(i);
                if (item instanceof ItemList || item.getFlags() != 0) {
                    boolean checked = isHit(item, downPoint);
                    if (checked) {
                        TouchTarget hit = findTarget(item, downPoint);
                        if (hit.getFlags() != 0) {
                            return hit;
                        }
                    }
                }
            }
        }
        return rootGesture;
    }

    public final PointF toRawPoint(MotionEvent event) {
        return new PointF(event.getRawX(), event.getRawY());
    }

    /**
     * The raw point is truncated to int before testing, e.g. (10.9, 5.2) tests (10, 5).
     */
    public final boolean isHit(TouchTarget gesture, PointF point) {
        if (gesture == null) {
            return false;
        }
        Rect rect = gesture.getBounds();
        if (rect == null) {
            return false;
        }
        return (rect.contains((int) point.x, (int) point.y));
    }

    /**
     * A null answer sets 1 without asking the listener. If the listener accepts, true gives 3 and
     * false gives 1; if it rejects, true gives 1 and false gives 2 only from state 0, otherwise
     * the state is kept. Example: state 1, answer false, rejected, stays 1.
     */
    public final void updateTouchState(Boolean block, TouchGesture gesture) {
        int touchState = 1;
        if (block != null) {
            boolean checked = checkRoot(gesture.getState());
            if (checked) {
                touchState = block ? 3 : 1;
            } else if (!block) {
                if (this.touchState != 0) {
                    return;
                }
                touchState = 2;
            }
        }
        this.touchState = touchState;
    }


    /**
     * Runs only the root check for a click; no gesture is consulted.
     */
    @Override
    public void onClick(View view) {
        checkRoot(state);
    }

    public static void requestDisallowIntercept(View view, boolean disallowIntercept) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * The TouchListener callbacks are forwarded unchanged to the listener field.
     */
    @Override
    public void onBegin(TouchTarget gesture, TouchState state) {
        listener.onBegin(gesture, state);
    }

    @Override
    public void onEnd(TouchTarget gesture, TouchState state) {
        listener.onEnd(gesture, state);
    }

    @Override
    public boolean onCheck(TouchTarget gesture, TouchState state) {
        return listener.onCheck(gesture, state);
    }

    /**
     * Runs on the main-thread handler after the delay; once blocked it does nothing, otherwise the
     * long-press answer goes through updateTouchState like any other answer.
     */
    public final class MinDurationCheck implements Runnable {
        public TouchGesture gesture;

        public MinDurationCheck(TouchGesture gesture) {
            this.gesture = gesture;
        }

        @Override
        public void run() {
            if (checkBlocked(TouchHandler.this)) {
                return;
            }
            updateState(TouchHandler.this,
                    gesture.onLongPress(getTouchedView(TouchHandler.this), getLastEvent(TouchHandler.this),
                            getDownPoint(TouchHandler.this), getLastPoint(TouchHandler.this)), gesture);
        }
    }

    /**
     * Static accessors through which MinDurationCheck reads and updates the outer handler's
     * fields.
     */
    public static boolean checkBlocked(TouchHandler handler) {
        return handler.isBlocked();
    }

    public static void updateState(TouchHandler handler, Boolean block, TouchGesture gesture) {
        handler.updateTouchState(block, gesture);
    }

    public static View getTouchedView(TouchHandler handler) {
        return handler.touchedView;
    }

    public static MotionEvent getLastEvent(TouchHandler handler) {
        return handler.lastEvent;
    }

    public static PointF getDownPoint(TouchHandler handler) {
        return handler.downPoint;
    }

    public static PointF getLastPoint(TouchHandler handler) {
        return handler.lastPoint;
    }

}
