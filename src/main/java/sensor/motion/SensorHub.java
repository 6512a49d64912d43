/*
 * Owns sensor registrations and routes each incoming event to every SensorWatcher whose sensor
 * type matches. start2 turns a lower-case name into a Sensor.TYPE_* value, builds a
 * GyroscopeWatcher for the gyroscope or accelerometer names and a plain SensorWatcher otherwise,
 * and stores and registers it on a background thread. pause and resume register or unregister each
 * watcher through its enabled flag, and release pauses and then drops the map. start2 writes the
 * watchers map under a lock on it; the other methods read it without locking.
 */
package sensor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.module.ModuleListener;

public class SensorHub implements SensorEventListener {
	public SensorManager sensorManager;
	public Context context;
	public ModuleListener listener;
	/**
	 * Keyed by sensor name; a later start2 with the same name overwrites the entry.
	 */
	public HashMap<String, SensorWatcher> watchers = new HashMap<String, SensorWatcher>();
	
	public SensorHub(Context context,
			ModuleListener listener)
	{
		this.listener = listener;
		this.context = context;
		// May be null here; start2 retries the lookup.
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	public void start2(final String name,
			final String[] keys,
			final boolean active)
	{
		try {
			// Runs on the caller's thread before the worker starts, so sensorTypeOf sees a filled
			// table.
			loadSensorTypes();
			if(sensorManager == null) {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			}
			if(sensorManager == null) return;
			// Creation and registration run on a new thread, so start2 returns before the watcher
			// is in the map.
			Thread t = new Thread() {
				public void run() {
					try {
						synchronized(watchers) {
							// An unknown name gives type 0; the watcher is stored only if a
							// sensor, or the accelerometer fallback, was found.
							int type = sensorTypeOf(name);
							
							Sensor s = sensorManager.getDefaultSensor(type);
							
							SensorWatcher watcher = null;
							if (name.equals("gyroscope")) {
								watcher = new GyroscopeWatcher(listener,
										name,
										type,
										s,
										keys,
										sensorManager);
							}
							else if (name.equals("accelerometer")) {
								watcher = new GyroscopeWatcher(listener,
										name,
										type,
										s,
										keys,
										sensorManager);
							}
							else {
								watcher = new SensorWatcher(listener,
										name,
										type,
										s,
										keys);
							}
							
							// A watcher with no sensor is never stored; with active false it is
							// stored disabled so a later resume can register it.
							if(sensorManager != null && watcher.sensor != null && !watcher.enabled) {
								if(active) {
									watcher.enabled = true;
									// onStart runs before registration so a GyroscopeWatcher
									// resets its baseline before any event arrives.
									watcher.onStart();
									sensorManager.registerListener(SensorHub.this,
											watcher.sensor,
											SensorManager.SENSOR_DELAY_UI);
								}
								watchers.put(name, watcher);
							}
						}
					} catch(Throwable ttt) {
						ttt.printStackTrace();
					}
				}
			};
			t.start();
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Name-to-type table, filled once by loadSensorTypes.
	 */
	public HashMap<String, Integer> sensorTypes;
	
	// maps lower-case sensor names (from Sensor.TYPE_* fields) to their type values
	public final void loadSensorTypes() {
		if(sensorTypes != null && sensorTypes.size() > 0) return; // already loaded
		
		sensorTypes = new HashMap<String, Integer>();
		
		try {
			Field[] fields = Sensor.class.getFields();
			for(int t = 0; t < fields.length; t++) {
				Field f = fields[t];
				String fname = f.getName();
				if(fname.startsWith("TYPE_")) {
					try {
						// TYPE_GYROSCOPE becomes the key gyroscope; Locale.US keeps lower-casing
						// independent of the device locale.
						String name = fname.substring("TYPE_".length()).toLowerCase(Locale.US);
						int ivalue = f.getInt(null);
						sensorTypes.put(name, ivalue);
					} catch(Throwable ee) {
						ee.printStackTrace();
					}
				}
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Needs loadSensorTypes to have run first, or sensorTypes is null and this throws.
	 */
	public final int sensorTypeOf(String name) {
		Integer t = sensorTypes.get(name);
		return t == null ? 0 : t.intValue();
	}
	
	public void release() {
		try {
			// Pausing first unregisters every enabled watcher before the map is dropped.
			pause();
			if(watchers != null && watchers.size() > 0) {
				watchers.clear();
				// Once null, resume, pause and onSensorChanged skip all work.
				watchers = null;
			}
		} catch(Throwable t) {
		}
	}
	
	public void resume() {
		try {
			if(watchers != null && watchers.size() > 0) {
				Set<Map.Entry<String, SensorWatcher>> entries = watchers.entrySet();
				Iterator<Map.Entry<String, SensorWatcher>> iter = entries.iterator();
				while(iter.hasNext()) {
					Map.Entry<String, SensorWatcher> e = iter.next();
					SensorWatcher w = e.getValue();
					// Only stored, disabled watchers are registered, so a second resume adds
					// nothing.
					if(sensorManager != null && w != null && w.sensor != null && !w.enabled) {
						w.enabled = true;
						w.onStart();
						sensorManager.registerListener(SensorHub.this,
								w.sensor,
								SensorManager.SENSOR_DELAY_UI);
					}
				}
			}
		} catch(Throwable tt) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Without a listener, events are dropped.
		if(listener == null) return;
		try {
			if(watchers != null && watchers.size() > 0) {
				Set<Map.Entry<String, SensorWatcher>> entries = watchers.entrySet();
				Iterator<Map.Entry<String, SensorWatcher>> iter = entries.iterator();
				while(iter.hasNext()) {
					Map.Entry<String, SensorWatcher> e = iter.next();
					SensorWatcher w = e.getValue();
					// Dispatch is by type, so a gyroscope-named watcher that fell back to the
					// accelerometer and an accelerometer-named watcher both receive each
					// accelerometer event.
					if(w != null && event.sensor.getType() == w.sensorType) {
						w.onEvent(event);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			if(watchers != null && watchers.size() > 0) {
				Set<Map.Entry<String, SensorWatcher>> entries = watchers.entrySet();
				Iterator<Map.Entry<String, SensorWatcher>> iter = entries.iterator();
				while(iter.hasNext()) {
					Map.Entry<String, SensorWatcher> e = iter.next();
					SensorWatcher w = e.getValue();
					// Clearing enabled lets resume register this watcher again later.
					if(sensorManager != null && w != null && w.sensor != null && w.enabled) {
						w.enabled = false;
						sensorManager.unregisterListener(SensorHub.this,
								w.sensor);
					}
				}
			}
		} catch(Throwable tt) {
		}
	}
}
