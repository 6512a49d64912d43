/*
 * fetchId builds a JSON object one named fact at a time through put, which drops any fact whose
 * collector throws, so one failing source does not stop the rest. A private Collector receives the
 * stored ids and process names through ReportListener callbacks and is then placed under "ids" and
 * "processes". The finished text is kept in a volatile field so readCachedId can return it on
 * other threads.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.device.AppSignatureHelper;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.HardwareInfo;
import com.vivo.mobilead.antifraud.device.ReflectiveValueReader;
import com.vivo.mobilead.antifraud.device.SensorCollector;
import com.vivo.mobilead.antifraud.device.ShellInfoCollector;
import com.vivo.mobilead.antifraud.device.StaticFieldCollector;
import com.vivo.mobilead.antifraud.device.StickyIntentExtras;
import com.vivo.mobilead.antifraud.device.identifier.IdentifierProvider;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the device fingerprint that the module uploads: the stored ids always, the OAID where flag bit 0 allows it,
 * and the full collection (hardware, sensors, cells, static fields, sticky extras, signatures, processes) with bit 1.
 */
public class DeviceIdFetcher {
    private static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher();
    /**
     * Volatile so a fingerprint written by fetchId on one thread is seen by readCachedId on
     * another; each call to fetchId replaces it.
     */
    private volatile String cachedId;

    public static DeviceIdFetcher getInstance() {
        return INSTANCE;
    }

    /** The fingerprint last built, null before one was. */
    public String readCachedId() {
        return cachedId;
    }

    public String fetchId(int flags) {
        JSONObject fingerprint = new JSONObject();
        // A new collector per call keeps ids and names from an earlier build out of this one.
        Collector collector = new Collector();
        put(fingerprint, "model", () -> Build.MODEL);
        put(fingerprint, "osVersion", () -> Build.VERSION.RELEASE);
        // fillDeviceInfo reports into the collector through its set...Id callbacks, and the filled
        // ids object then becomes the fact's value.
        put(fingerprint, "ids", () -> {
            DeviceIdProvider2.getInstance().fillDeviceInfo(collector);
            return collector.ids;
        });
        // Flags are a bit mask: with 3 both blocks run, with 2 only the full collection runs, and
        // with 0 only model, osVersion and ids are collected.
        if ((flags & 1) != 0) {
            put(fingerprint, "oaid", () -> IdentifierProvider.getInstance().getIdentifier());
        }
        if ((flags & 2) != 0) {
            put(fingerprint, "hardware", () -> HardwareInfo.loadInfo().value);
            put(fingerprint, "memory", HardwareInfo::getTotalMemory);
            put(fingerprint, "sensors", () -> new JSONArray(SensorCollector.getSensorDescriptions()));
            put(fingerprint, "cells", () -> new JSONObject(new CellInfoCollector().getCellInfo()));
            put(fingerprint, "values", () -> new JSONObject(ReflectiveValueReader.readValues()));
            put(fingerprint, "fields", () -> new JSONObject(StaticFieldCollector.collectStaticFields(true)));
            put(fingerprint, "sticky", () -> new JSONObject(StickyIntentExtras.getExtras()));
            put(fingerprint, "signature", () -> new JSONObject(AppSignatureHelper.getSignatureInfo()));
            // reportProcessInfo calls report once per name, and the collected names array becomes
            // the value.
            put(fingerprint, "processes", () -> {
                ShellInfoCollector.reportProcessInfo(collector);
                return collector.names;
            });
        }
        // The string is cached before it is returned; facts that failed are simply absent from it.
        cachedId = fingerprint.toString();
        return cachedId;
    }

    /** A fact that a collector fails to give is left out. */
    private static void put(JSONObject fingerprint, String name, Callable<Object> fact) {
        try {
            // Catching Throwable also drops errors such as classes that cannot be loaded; a null
            // result makes JSONObject.put remove the name instead of storing it.
            fingerprint.put(name, fact.call());
        } catch (Throwable ignored) {
            // this device or app does not give it
        }
    }

    private static final class Collector implements ReportListener {
        final JSONObject ids = new JSONObject();
        final JSONArray names = new JSONArray();


        private void id(String name, String value) {
            try {
                ids.put(name, value);
            } catch (Exception ignored) {
                // a string value under a name always fits
            }
        }

        @Override
        public void report(String name) {
            // Names are appended in call order, and duplicates are kept.
            names.put(name);
        }

        @Override
        public void setHashId(String id) {
            // Each setter maps one ReportListener id to a short key in ids, so setHashId(x) yields
            // {"hash": x}; a second call to the same setter overwrites the first value.
            id("hash", id);
        }

        @Override
        public void setFileId(String id) {
            id("file", id);
        }

        @Override
        public void setPrefsId(String id) {
            id("prefs", id);
        }

        @Override
        public void setListId(String id) {
            id("list", id);
        }

        @Override
        public void setPackageId(String id) {
            id("package", id);
        }

        @Override
        public void setStorageId(String id) {
            id("storage", id);
        }

        @Override
        public void setAnyId(String id) {
            id("any", id);
        }
    }
}
