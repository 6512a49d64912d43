/*
 * Contract for one gesture recognizer driven by TouchHandler: callbacks receive raw screen points
 * and return a Boolean block answer, and getMinDuration sets the delay before onLongPress.
 */
package app.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public interface TouchGesture {

    void reset();

    Boolean onDown(View view, MotionEvent event, PointF downPoint);

    Boolean onLongPress(View view, MotionEvent event, PointF downPoint, PointF lastPoint);

    Boolean onMove(View view, MotionEvent event, PointF downPoint, PointF lastPoint);

    Boolean onUp(View view, MotionEvent event, PointF downPoint, PointF lastPoint);

    int getMinDuration();

    TouchState getState();

}
