/*
 * Lists every sensor the platform reports as one string per sensor, joining the numeric type to
 * the vendor with a decoded separator and reading through the context held in AppContextHolder.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumerates device sensors as type and vendor entries.
 */
public final class SensorCollector {

    public static List<String> getSensorDescriptions() {
        List<String> data = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                SensorManager sm = (SensorManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 173));
                // -1 is Sensor.TYPE_ALL. A null context, or a null service for the decoded name,
                // yields an empty list instead of an error.
                for (Sensor s : sm.getSensorList(-1)) {
                    data.add(s.getType() + StringDecoder.decodeString(new byte[]{}, 149) + s.getVendor());
                }
            }
        } catch (Exception ignored) {
        }
        return data;
    }
}
