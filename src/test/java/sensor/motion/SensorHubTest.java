/*
 * Drives SensorHub through Robolectric's shadow SensorManager. A helper adds a shadow sensor,
 * starts the hub on it and waits until the hub's watchers hold it. The tests then push sensor
 * events and read the values the hub hands back through recorded::put. They also check that pause,
 * resume and release unregister and re-register the hub as a listener.
 */
package sensor.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorHubTest {
    /**
     * Filled by the hub through recorded::put, each value stored as a string under its key.
     */
    private final Map<String, String> recorded = new HashMap<>();
    private ShadowSensorManager shadow;

    /** A hub that has started the named sensor, whose fourth value is recorded under the given key. */
    private SensorHub started(String name, Sensor sensor, String fourthKey) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        shadow = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        shadow.addSensor(sensor);
        SensorHub hub = new SensorHub(context, recorded::put);
        hub.start2(name, new String[]{"x", "y", "z", fourthKey}, true);
        // Waits at most about 2 seconds (100 polls of 20 ms), then returns the hub whether or not
        // the sensor has appeared.
        for (int i = 0; i < 100 && !hub.watchers.containsKey(name); i++) { // added after it registers
            Thread.sleep(20);
        }
        return hub;
    }

    @Test
    public void accelerometerValuesAreSmoothedAndTiltIsMeasuredFromTheFirstReading() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorHub hub = started("accelerometer", accelerometer, "tilt");
        // The start call must have registered the hub itself as the listener for this sensor.
        assertTrue(shadow.hasListener(hub, accelerometer));

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.8f}).build());
        // The first y reading of 2 must come out as 2 × 0.15, as a string.
        assertEquals(String.valueOf(2f * 0.15f), recorded.get("y"));
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5.9f, 2f, 9.8f}).build());
        // The second reading differs from the first only in x, and the tilt must read 45 degrees
        // within 0.01.
        assertEquals(45f, Float.parseFloat(recorded.get("tilt")), 0.01f);

        hub.pause();
        // After pause the hub is no longer a listener for any sensor; resume must register it
        // again for the same sensor.
        assertFalse(shadow.hasListener(hub));
        hub.resume();
        assertTrue(shadow.hasListener(hub, accelerometer));
        hub.release();
        // Release drops the watcher map itself, leaving watchers null, and unregisters the hub.
        assertNull(hub.watchers);
        assertFalse(shadow.hasListener(hub));
    }

    @Test
    public void gyroscopeRotationIsTheRateOverTheTimeBetweenEventsLongAfterBoot() throws Exception {
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        SensorHub hub = started("gyroscope", gyroscope, "rotation");
        // At 1e14 ns a float's step is about 8 ms, so a 10 ms gap survives only if the timestamps
        // are kept as longs.
        long uptime = 100_000_000_000_000L; // about 28 hours, in ns
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{1f, 0f, 0f}).setTimestamp(uptime).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{1f, 0f, 0f}).setTimestamp(uptime + 10_000_000L).build());
        // A rate of 1 rad/s over 10 ms is 0.01 rad, about 0.573 degrees, which the hub must record
        // as rotation.
        assertEquals(Math.toDegrees(0.01), Float.parseFloat(recorded.get("rotation")), 0.001);
        hub.release();
    }
}
