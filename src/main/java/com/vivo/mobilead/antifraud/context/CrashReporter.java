/*
 * Builds an anti-fraud crash report through one shared instance. App and device fields, the
 * configured app id and key, three device identifiers and a trimmed stack trace go into a
 * DeviceReport. Its JSON is encoded and wrapped in an outer JSON envelope, which is returned as a
 * string.
 */
package com.vivo.mobilead.antifraud.context;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceReport;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider2;
import com.vivo.mobilead.antifraud.reflect.ReportEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReporter {

    /**
     * Read once when the singleton is created, so an option assigned to VivoAntiFraud later is
     * never seen; when null, the app id and app key stay unset.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Sets the same fields as buildReportJson, but without a stack trace.
     */
    private DeviceReport buildReportInfo() {
        DeviceReport report = new DeviceReport();
        report.setAppName(StringDecoder.decode(new byte[]{}, 119));
        report.setPackageName(XorStringDecoder.decode(new byte[]{}, 214));
        report.setChannel(StringDecoder.decode(new byte[]{}, 2));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setModel(Build.MODEL);
        if (this.option != null) {
            report.setAppId(this.option.getAppId());
            report.setAppKey(this.option.getAppKey());
        }
        report.setHashId(DeviceIdProvider2.getInstance().getHashId());
        report.setFileId(DeviceIdProvider2.getInstance().getFileId());
        report.setAnyId(DeviceIdProvider2.getInstance().getAnyId());
        return report;
    }


    /**
     * Prints each throwable of the cause chain in turn and keeps at most the first 4096
     * characters, so a 5000-character trace is cut to 4096; null input or a failure while printing
     * gives an empty string.
     */
    private static String stackTraceToString(final Throwable cause) {
        if (cause == null) return "";
        try {
            int MAX_LENGTH = 4096;
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter writer = new PrintWriter(stringWriter);
            Throwable exception = cause;
            while (exception != null) {
                exception.printStackTrace(writer);
                exception = exception.getCause();
            }
            writer.close();
            final String result = stringWriter.toString();
            return result.length() > MAX_LENGTH ? result.substring(0, MAX_LENGTH) : result;
        } catch (final Exception exception) {
            return "";
        }
    }

    /**
     * Never throws: any Throwable is caught and its toString text is returned in place of the
     * JSON, so the result may not parse as JSON.
     */
    public final String buildReportJson(final Throwable cause) {
        try {
            DeviceReport report = new DeviceReport();
            report.setAppName(XorStringDecoder.decode(new byte[]{}, 227));
            report.setPackageName(StringDecoder.decode(new byte[]{}, 104));
            report.setChannel(XorStringDecoder.decode(new byte[]{}, 2));
            report.setOsVersion(Build.VERSION.RELEASE);
            report.setModel(Build.MODEL);
            if (this.option != null) {
                report.setAppId(this.option.getAppId());
                report.setAppKey(this.option.getAppKey());
            }
            report.setHashId(DeviceIdProvider2.getInstance().getHashId());
            report.setFileId(DeviceIdProvider2.getInstance().getFileId());
            report.setAnyId(DeviceIdProvider2.getInstance().getAnyId());
            report.setStackTrace(stackTraceToString(cause));
            // The device fields reach the envelope only through this encoded form, whose bytes
            // come from the platform default charset.
            String base64Report = ReportEncoder.encode(ReportEncoder.toJson(report).toString().getBytes());
            JSONObject json = new JSONObject();
            json.put(XorStringDecoder.decode(new byte[]{}, 36), report.getId());
            json.put(XorStringDecoder.decode(new byte[]{}, 39), XorStringDecoder.decode(new byte[]{}, 103));
            // Only the app key entry depends on the option; every other envelope key is always
            // written.
            if (this.option != null) {
                json.put(XorStringDecoder.decode(new byte[]{}, 150), this.option.getAppKey());
            }
            json.put(XorStringDecoder.decode(new byte[]{}, 44), 1);
            json.put(XorStringDecoder.decode(new byte[]{}, 101), base64Report);
            json.put(XorStringDecoder.decode(new byte[]{}, 158), "");
            json.put(XorStringDecoder.decode(new byte[]{}, 42), "");
            return json.toString();
        } catch (Throwable throwable) {
            return throwable.toString();
        }
    }

    public CrashReporter(byte b) {
        this();
    }

    /**
     * Holder initialization runs on the first getInstance call, so the JVM creates the instance
     * lazily, exactly once and thread-safely.
     */
    public static final class InstanceHolder {
        private static final CrashReporter INSTANCE = new CrashReporter((byte) 0);

        private InstanceHolder() {
        }

        public static CrashReporter getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
