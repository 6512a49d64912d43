/*
 * Extends SensorWatcher for motion sensors: onEvent records three per-axis values and, when a
 * fourth key exists, a single angle under keys[3]. For the accelerometer it low-pass filters each
 * axis and measures tilt against the first reading after onStart. For the gyroscope it integrates
 * angular rate over event timestamps into accumulated offsets. onStart resets the baseline and
 * settle timer each time the hub enables the watcher.
 */
package sensor.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.module.ModuleListener;

public class GyroscopeWatcher extends SensorWatcher {
	/**
	 * Filtered accelerometer axes; left unallocated when no sensor was found, in which case
	 * onEvent fails and the event is dropped.
	 */
	public float[] smoothed;
	/**
	 * Accumulated rotation in degrees per axis; onStart does not reset it.
	 */
	public float offsetX;
	public float offsetY;
	public float offsetZ;
	/**
	 * Previous gyroscope event time in nanoseconds; zero means no earlier event.
	 */
	public long lastTimestamp;

	/**
	 * Milliseconds after the first integrated event during which large per-event steps are
	 * dropped.
	 */
	public static int STABLE_WINDOW_MS = 250;

	/**
	 * Set by the first accepted gyroscope step, after which large steps are no longer filtered;
	 * onStart does not clear it.
	 */
	public boolean rotationReady;
	public boolean baselineSet = false;
	public float baseX = 0f;
	public float baseY = 0f;

	public long stableSince = 0L;

	public GyroscopeWatcher(ModuleListener mixer,
			String name,
			int type,
			Sensor sensor,
			String[] keys,
			SensorManager smanager)
	{
		super(mixer,
				name,
				type, 
				sensor, 
				keys);

		try {
			// With no sensor of the requested type, the watcher switches to the default
			// accelerometer; if that is missing too, sensor stays null and the hub never stores
			// it.
			if (this.sensor == null) {
				this.sensorType = Sensor.TYPE_ACCELEROMETER; // fallback
				this.sensor = smanager.getDefaultSensor(this.sensorType);
				if (this.sensor == null) return;
			}
			smoothed = new float[3];
		} catch (Throwable e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		baselineSet = false;
		stableSince = 0L;
	}

	@Override
	public void onEvent(SensorEvent event) {
		try {
			// Assumes at least three keys and three values; a shorter or null array throws and the
			// whole event is dropped.
			for (int i = 0; i < 3; i++) {
				String key = keys[i];
				if (key != null) {
					if (sensorType == Sensor.TYPE_ACCELEROMETER) {
						// low-pass filter of the accelerometer values
						smoothed[i] = smoothed[i] * 0.85f + event.values[i] * 0.15f;
						// Starting from 0, a steady reading of 10 records 1.5, then 2.775, moving
						// toward 10.
						listener.record(key, "" + smoothed[i]);
					} else {
						// Other sensor types are recorded unfiltered and multiplied by ten.
						listener.record(key, "" + event.values[i] * 10f);
					}
				}
			}
			if (keys.length > 3) {
				updateFromEvent(event);
			}
		} catch (Throwable e) {
		}
	}

	public final void updateFromEvent(SensorEvent event) {
		
		try {
			if (sensor == null) return;
	
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				if (!baselineSet) {
					baseX = x;
					baseY = y;
					baselineSet = true;
				} else if (keys.length > 3) {
					float dx = Math.abs(baseX - x);
					// With z negative, ax compares magnitudes of x with a 19.6 offset instead of
					// the plain difference.
					float ax = z < 0 ? Math.abs((Math.abs(baseX) - Math.abs(x)) + 19.6f) : dx;
					float ay = Math.abs(baseY - y);
					// tilt angle in degrees, relative to the baseline
					float tilt = (Math.max(ax, ay) / 9.8f) * 90f;
					// Baseline x 0 and y 0 with a reading y of 4.9 and z positive gives max(0,
					// 4.9) / 9.8 * 90 = 45.
					listener.record(keys[3], "" + tilt);
				}
			} else if (sensorType == Sensor.TYPE_GYROSCOPE) {
				// The first gyroscope event only stores its timestamp.
				if (lastTimestamp != 0) {
					if (stableSince == 0L) stableSince = System.currentTimeMillis();
					// nanoseconds to seconds
					final float dT = (event.timestamp - lastTimestamp) * (1.0f / 1000000000.0f);
					// Rate times dT converted to degrees: 0.5 rad/s over 0.02 s is 0.01 rad, about
					// 0.573 degrees.
					float dX = (float) Math.toDegrees(event.values[0] * dT);
					float dY = (float) Math.toDegrees(event.values[1] * dT);
					float dZ = (float) Math.toDegrees(event.values[2] * dT);
					// ignore large jumps until the sensor has settled
					if (!rotationReady && (Math.abs(dX) > 3f || Math.abs(dY) > 3f || Math.abs(dZ) > 3f)) {
						long elapsed = System.currentTimeMillis() - stableSince;
						// Returning here skips the timestamp update, so the next event's dT also
						// covers the dropped one.
						if (elapsed <= STABLE_WINDOW_MS) return;
					}
					float nextX = offsetX + dX;
					float nextY = offsetY + dY;
					float nextZ = offsetZ + dZ;
					// keys[3] gets the largest absolute accumulated angle of the three axes.
					if (keys.length > 3) {
						float rx = Math.abs(nextX);
						float ry = Math.abs(nextY);
						float rz = Math.abs(nextZ);
						float total = Math.max(Math.max(rx, ry), rz);
						listener.record(keys[3], "" + total);
					}
					offsetX = nextX;
					offsetY = nextY;
					offsetZ = nextZ;
					rotationReady = true;
				}
				lastTimestamp = event.timestamp;
			}
		} catch (Exception e) {
		}
	}

}
