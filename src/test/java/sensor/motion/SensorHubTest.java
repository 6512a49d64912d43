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
    @Test
    public void accelerometerValuesAreSmoothedAndTiltIsMeasuredFromTheFirstReading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        Map<String, String> recorded = new HashMap<>();
        SensorHub hub = new SensorHub(context, recorded::put);
        hub.start2("accelerometer", new String[]{"x", "y", "z", "tilt"}, true);
        for (int i = 0; i < 100 && !hub.watchers.containsKey("accelerometer"); i++) { // added after it registers
            Thread.sleep(20);
        }
        assertTrue(shadow.hasListener(hub, accelerometer));

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.8f}).build());
        assertEquals(String.valueOf(2f * 0.15f), recorded.get("y"));
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5.9f, 2f, 9.8f}).build());
        assertEquals(45f, Float.parseFloat(recorded.get("tilt")), 0.01f);

        hub.pause();
        assertFalse(shadow.hasListener(hub));
        hub.resume();
        assertTrue(shadow.hasListener(hub, accelerometer));
        hub.release();
        assertNull(hub.watchers);
        assertFalse(shadow.hasListener(hub));
    }
}
