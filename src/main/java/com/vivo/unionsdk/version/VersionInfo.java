/*
 * Describes one downloadable package by name, URL, size, md5, priority, version code and a force
 * flag. toJson writes each field into a JSONObject and returns "" as soon as any step throws.
 * fromJson reads them back with strict getters, so a missing key or wrong type gives null instead
 * of a partly filled object. Instances are ordered by versionCode through compareTo, and toString
 * wraps the toJson text between two fixed strings. VersionRequest compares this versionCode
 * against the server's.
 */
package com.vivo.unionsdk.version;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class VersionInfo implements Comparable<VersionInfo> {

    public String packageName;
    public String downloadUrl;
    public int fileSize;
    public String md5;
    public int priority;
    public int versionCode;
    public boolean forceUpdate;

    /**
     * A null info throws a NullPointerException at the first put, which is caught, so the method
     * returns "" rather than throwing.
     */
    public static String toJson(VersionInfo info) {
        JSONObject json;
        try {
            json = new JSONObject();
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(XorStringDecoder.decode(new byte[0], 102), info.packageName);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(XorStringDecoder.decode(new byte[0], 13), info.versionCode);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decodeString(new byte[0], 160), info.priority);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(XorStringDecoder.decode(new byte[0], 66), info.downloadUrl);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decodeString(new byte[0], 125), info.md5);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decodeString(new byte[0], 93), info.fileSize);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(XorStringDecoder.decode(new byte[0], 41), info.forceUpdate);
            // The JSON text is returned only after the last put succeeds; every earlier failure
            // has already returned "".
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int compareTo(VersionInfo other) {
        // Orders by ascending versionCode: 12 against 10 gives 2, so 12 sorts after 10, and any
        // instance compares greater than null.
        return other == null ? 1 : this.versionCode - other.versionCode;
    }

    public static VersionInfo fromJson(String jsonString) {
        try {
            VersionInfo info = new VersionInfo();
            // Text that is not valid JSON throws here and ends in the catch below, which returns
            // null.
            JSONObject json = new JSONObject(jsonString);
            info.packageName = json.getString(XorStringDecoder.decode(new byte[0], 69));
            info.versionCode = json.getInt(StringDecoder.decodeString(new byte[0], 156));
            info.priority = json.getInt(XorStringDecoder.decode(new byte[0], 172));
            info.downloadUrl = json.getString(StringDecoder.decodeString(new byte[0], 100));
            info.md5 = json.getString(XorStringDecoder.decode(new byte[0], 80));
            info.fileSize = json.getInt(XorStringDecoder.decode(new byte[0], 193));
            // Any one missing or mistyped key throws, so callers get either a complete VersionInfo
            // or null.
            info.forceUpdate = json.getBoolean(XorStringDecoder.decode(new byte[0], 207));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(XorStringDecoder.decode(new byte[0], 191));
        // If serialization fails, toJson gives "" and only the two surrounding strings remain.
        builder.append(toJson(this));
        builder.append(StringDecoder.decodeString(new byte[0], 187));
        return builder.toString();
    }
}
