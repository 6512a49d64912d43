/*
 * Finds the current process name and compares it with the package name to identify the main
 * process. getProcessName tries three sources in order: a reflective static call, reading a file
 * with readCmdline, then ActivityManager's list of running processes. It moves on whenever a
 * source gives an empty string. The first two sources catch any Throwable, print it, and return an
 * empty string.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        String pkg = context.getPackageName();
        String proc = getProcessName(context);

        // A secondary process named like pkg:worker fails equals, so only a process named exactly
        // after the package counts as main.
        return pkg.equals(proc) && proc.length() > 0;
    }

    public static String getProcessNameByPid(Context context) {
        int pid = android.os.Process.myPid();

        String svc = XorStringDecoder.decode(new byte[]{}, 222);

        ActivityManager manager = (ActivityManager) context.getSystemService(svc);

        List<ActivityManager.RunningAppProcessInfo> allProcesses = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as not found.
        if (allProcesses == null) {
            return "";
        }

        // Matches on this process's pid; if no entry matches, the result is an empty string.
        for (ActivityManager.RunningAppProcessInfo info : allProcesses) {
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return "";
    }

    public static String getProcessName(Context context) {
        String name = getNameViaReflection(context);
        if (name.isEmpty()) {
            name = readCmdline();

            if (name.isEmpty()) {
                name = getProcessNameByPid(context);
            }
        }

        return name;
    }

    // Reads up to 256 bytes from the file, stopping at the first zero byte or end of file.
    public static String readCmdline() {
        String cmdline = XorStringDecoder.decode(new byte[]{}, 241);
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(cmdline);

            byte[] buffer = new byte[256];
            int len = 0;
            int b;

            // The loop ends at end of file (read returns -1), at a zero byte, or once 256 bytes
            // are stored, so a 300-byte name is cut to 256.
            while ((b = fis.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }

            if (len > 0) {
                // The bytes are converted with a charset whose name is decoded here; an
                // unsupported name throws and is caught below.
                String charsetName = StringDecoder.decodeString(new byte[]{}, 16);
                return new String(buffer, 0, len, charsetName);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    // Calls a static no-argument method of a class loaded by the framework's class loader.
    public static String getNameViaReflection(Context context) {
        String className = XorStringDecoder.decode(new byte[]{}, 107);
        try {
            ClassLoader loader = Application.class.getClassLoader();

            // Passing false loads the class without running its static initializers.
            Class<?> clz = Class.forName(className, false, loader);

            String methodName = StringDecoder.decodeString(new byte[]{}, 199);

            Method method = clz.getDeclaredMethod(methodName);
            // setAccessible allows the call even if the method is not public; a result that is not
            // a String becomes an empty string.
            method.setAccessible(true);

            Object result = method.invoke(null);
            return result instanceof String ? (String) result : "";

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }
}
