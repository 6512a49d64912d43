/*
 * Turns a tap or a shake of the phone into a click report to an AdViewCallback. bind picks the
 * target node, puts a touch listener on its native view and calls resume, which registers for
 * accelerometer events. pause unregisters, and stop also drops the callback. Each sensor event
 * stores the three axis readings; when the shake strength passes the limit, the node stops
 * listening and reports the shake once. Touches and shakes that arrive while no callback is set
 * are ignored.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.dynamic.AdViewCallback;
import com.vivo.mobilead.unified.base.m.vaf.VafViewUtils;

/**
 * The template's interaction node: a tap on its target, or a shake of the phone (acceleration beyond
 * {@link #SHAKE_LIMIT} m/s² besides gravity), counts as a click on the ad. Its trigger type is its action.
 */
public class InteractionView extends ViewBase implements SensorEventListener {
    static final double SHAKE_LIMIT = 15;
    private AdViewCallback callback;
    private ViewBase target;
    /**
     * True only while registered with the sensor manager, which keeps resume from registering
     * twice and pause from unregistering when nothing is registered.
     */
    private boolean listening;
    private double valueX;
    private double valueY;
    private double valueZ;

    public InteractionView(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public String getTriggerType() {
        return getAction();
    }

    public void setCallback(AdViewCallback callback) {
        this.callback = callback;
    }

    public void bind(AdItem2 item, ViewBase target) {
        // A null target falls back to this node, so target is never null after bind.
        this.target = target == null ? this : target;
        View view = this.target.getNativeView();
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger lifting counts as a tap, and its raw (screen) and local
                    // coordinates are both passed on.
                    if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                        callback.onTemplateClick(InteractionView.this.target, InteractionView.this.target.isAutoDL(),
                                VafViewUtils.getActionParamValue(InteractionView.this.target), (int) event.getRawX(),
                                (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                    }
                    // Every touch event is consumed, so the native view's own touch handling never
                    // sees them.
                    return true;
                }
            });
        }
        // Shake detection starts as soon as the node is bound.
        resume();
    }

    private SensorManager sensors() {
        return (SensorManager) mContext.forViewConstruction().getSystemService(Context.SENSOR_SERVICE);
    }

    public void resume() {
        SensorManager manager = sensors();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!listening && sensor != null) {
            // registerListener returns false when registration fails; listening then stays false,
            // so a later resume tries again.
            listening = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        if (listening) {
            sensors().unregisterListener(this);
            listening = false;
        }
    }

    public void stop() {
        pause();
        // With the callback gone, neither taps nor shakes are reported until setCallback is called
        // again, even after resume.
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        valueX = event.values[0];
        valueY = event.values[1];
        valueZ = event.values[2];
        // The strength is the acceleration's magnitude minus gravity. For example, readings (0,
        // 9.81, 20) give about 22.28 − 9.81 ≈ 12.47, which stays under 15, while (0, 9.81, 25)
        // give about 26.86 − 9.81 ≈ 17.05, which triggers.
        double strength = Math.sqrt(valueX * valueX + valueY * valueY + valueZ * valueZ) - SensorManager.GRAVITY_EARTH;
        if (strength > SHAKE_LIMIT && callback != null && target != null) {
            // The callback is copied first because stop() sets the field to null; stopping before
            // reporting makes a single shake fire only once.
            AdViewCallback shaken = callback;
            stop();
            // Every shake is reported with type 1 and -999 for all four coordinates, since no
            // touch took place.
            shaken.onShakeTrigger(target, target.isAutoDL(), VafViewUtils.getActionParamValue(target), 1, strength,
                    -999, -999, -999, -999);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Last reading on each axis, or 0 before any sensor event.
     */
    public double getValueX() {
        return valueX;
    }

    public double getValueY() {
        return valueY;
    }

    public double getValueZ() {
        return valueZ;
    }
}
