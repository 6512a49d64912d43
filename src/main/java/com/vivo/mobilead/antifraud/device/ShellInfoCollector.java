/*
 * Derives a name for the app's uid and hands it to a ReportListener once a shell command also
 * produces non-empty output. getUidName parses a uid out of one command's output and falls back to
 * the context's application uid. resolveUidName then turns that uid into a name, by a format
 * string on newer releases or by a reflective lookup on older ones. Every command runs through
 * execShellCommand, which waits for the process, reads its output and releases whichever of stream
 * and process were created. Failures are swallowed, so callers only see null or no report.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.ReportListener;
import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ShellInfoCollector {

    /**
     * Returns null when no nonzero uid is found. A parsed uid of 0 counts as no uid and triggers
     * the fallback.
     */
    private static String getUidName() {
        int uid = 0;
        try {
            String cmdOutput = execShellCommand(
                    XorStringDecoder.decode(new byte[]{17, 112, 4, 36, 11, 123, 9, 102, 5, 42, 89, 60, 80, 54, 25, 122, 29, 111, 0, 117, 5},
                            114));
            if (!TextUtils.isEmpty(cmdOutput)) {
                // The parsed text starts four characters past the last marker. It runs to the last
                // terminator, or to the end when the terminator is absent or at index 0. A decoded
                // pattern is then stripped out as a regex.
                int marker = cmdOutput.lastIndexOf(XorStringDecoder.decode(new byte[]{}, 162));
                int termIdx = cmdOutput.lastIndexOf(XorStringDecoder.decode(new byte[]{}, 201));
                if (marker >= 0) {
                    String uidStr = cmdOutput.substring(marker + 4,
                            (termIdx <= 0) ? cmdOutput.length() : termIdx)
                            .replaceAll(StringDecoder.decodeString(new byte[]{}, 241), "");
                    boolean allDigits = true;
                    if (uidStr != null && uidStr.length() != 0) {
                        for (int i = 0; i < uidStr.length(); i++) {
                            if (!Character.isDigit(uidStr.charAt(i))) {
                                allDigits = false;
                                break;
                            }
                        }
                    } else {
                        allDigits = false;
                    }
                    if (allDigits) {
                        // A digit string too long for int throws NumberFormatException, which the
                        // catch absorbs, leaving uid at 0 so the fallback runs.
                        uid = Integer.valueOf(uidStr).intValue();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        if (uid == 0) {
            try {
                Context ctx = AppContextHolder.context;
                if (ctx != null) {
                    uid = ctx.getApplicationInfo().uid;
                }
            } catch (Exception ignored) {
            }
        }

        return (uid == 0) ? null : resolveUidName(uid);
    }

    private static String resolveUidName(int uid) {
        // Above API 27 the name is formatted straight from the uid minus 10000, with no reflection
        // tried. For example, uid 10123 gives 123 as the format argument.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA,
                    XorStringDecoder.decode(new byte[]{}, 140), uid - 10000);
        }
        // A missing lookup result gives null; only a failed lookup falls back to the formatted name.
        try {
            Class<?> holderClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 221));
            Field instanceField = holderClass.getDeclaredField(
                    StringDecoder.decodeString(new byte[]{}, 181));
            if (!instanceField.isAccessible()) {
                instanceField.setAccessible(true);
            }
            // The field is read as a static field, so a null value ends the lookup with null.
            Object instance = instanceField.get(null);
            if (instance != null) {
                Method lookup = instance.getClass().getMethod(
                        XorStringDecoder.decode(new byte[]{}, 234), int.class);
                if (lookup != null) {
                    if (!lookup.isAccessible()) {
                        lookup.setAccessible(true);
                    }
                    Object entry = lookup.invoke(instance, Integer.valueOf(uid));
                    if (entry != null) {
                        Field nameField = entry.getClass().getDeclaredField(
                                XorStringDecoder.decode(new byte[]{}, 149));
                        if (!nameField.isAccessible()) {
                            nameField.setAccessible(true);
                        }
                        // The entry's field is cast to String, so a non-String value throws and
                        // lands in the fallback format below.
                        return (String) nameField.get(entry);
                    }
                }
            }
            return null;
        } catch (Exception ignored) {
        }
        // This is reached only when a reflective step threw. It uses a different decoded pattern
        // from the newer-release branch.
        return String.format(Locale.CHINA,
                XorStringDecoder.decode(new byte[]{}, 158), uid - 10000);
    }

    /**
     * Reading stops at the first read that returns fewer than 512 bytes. Output arriving as 512,
     * 512 and 176 bytes yields all three chunks, while an earlier short read ends it. Each chunk
     * is decoded separately with the platform default charset.
     */
    private static String readStreamToString(BufferedInputStream stream) {
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            int len;
            do {
                len = stream.read(buf);
                if (len > 0) {
                    sb.append(new String(buf, 0, len));
                }
            } while (len >= 512);
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    private static String execShellCommand(String cmd) {
        Process process = null;
        BufferedInputStream stream = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            stream = new BufferedInputStream(process.getInputStream());
            // The wait for exit comes before any read, so the output is read only after the
            // process has finished.
            process.waitFor();
            return readStreamToString(stream);
        } catch (Exception ignored) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Null means the command could not start, failed or was interrupted. An empty string means
        // it ran without output.
        return null;
    }

    /**
     * Reports only when the uid name is non-empty and the command output, split on a decoded
     * regex, has at least one piece. Because split drops trailing empty strings, output made only
     * of separators gives length 0 and no report.
     */
    public static void reportProcessInfo(ReportListener listener) {
        try {
            String name = getUidName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            String commandOutput = execShellCommand(StringDecoder.decodeString(new byte[]{}, 194));
            if (TextUtils.isEmpty(commandOutput)) {
                return;
            }
            if (commandOutput.split(XorStringDecoder.decode(new byte[]{}, 207)).length <= 0) {
                return;
            }
            listener.report(name);
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the same checks as reportProcessInfo, but with a different command and separator.
     */
    private static void reportSplitInfo(ReportListener listener) {
        try {
            String name = getUidName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            String output = execShellCommand(
                    XorStringDecoder.decode(new byte[]{}, 16));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            if (output.split(XorStringDecoder.decode(new byte[]{}, 9)).length <= 0) {
                return;
            }
            listener.report(name);
        } catch (Exception ignored) {
        }
    }

    /**
     * Accepts any Unicode digit that Character.isDigit accepts, not only ASCII 0 to 9. Null and
     * empty strings give false.
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
