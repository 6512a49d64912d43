/*
 * Base per-sensor handler: it records each value of an event under the key at the same index, and
 * holds the sensor, its type and the enabled flag that SensorHub manages.
 */
package sensor.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.module.ModuleListener;

public class SensorWatcher {
	public Sensor sensor = null;
	public int sensorType = 0;
	public String[] keys = null;
	public ModuleListener listener = null;
	public boolean enabled = false;
	
	public SensorWatcher(ModuleListener mixer,
			String name,
			int type,
			Sensor sensor,
			String[] keys)
	{
		this.listener = mixer;
		this.sensorType = type;
		this.sensor = sensor;
		// The key array is cloned, so later changes to the caller's array do not change what is
		// recorded.
		if (keys != null) this.keys = keys.clone();
	}
	
	public void onStart() {
	}

	public void onEvent(SensorEvent event) {
		try {
			if(keys != null && keys.length > 0) {
				// Walks the event's values, so keys must be at least that long; a shorter array
				// throws and the rest of the event is skipped.
				for(int t = 0; t < event.values.length; t++) {
					String key = keys[t];
					if(key != null) {
						listener.record(key, "" + event.values[t]); // record
					}
				}
			}
		} catch (Throwable e) {
		}
	}

}
