/*
 * Static helpers for reading integer settings from a user config, exiting the app, sleeping and
 * checking connectivity. Each checkFlag method reads one keyed integer through readConfigInt and
 * logs the result. A value counts as set when it is nonzero, and that includes the -1 returned for
 * a missing or unparsable entry. readConfigInt prefers the config held by SdkManager and otherwise
 * parses XML text read by readXmlValue from a file in the app's files directory. exitApp finishes
 * the app's tasks, kills the other listed processes and then kills its own process.
 */
package com.zenmeno.sdk.core.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.util.Logger;

import app.config6.XmlMap;

import app.lifecycle2.SdkManager;

import callback.ExitCallback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppUtils {
    private static final String TAG = null;

    public static boolean checkFlagA() {
        boolean ret = isConfigSet(StringDecoder.decodeString(new byte[]{}, 139));
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 217) + ret);
        return ret;
    }

    public static boolean checkFlagB() {
        boolean ret = isConfigSet(XorStringDecoder.decode(new byte[]{}, 35));
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 111), XorStringDecoder.decode(new byte[]{}, 198) + ret);
        return ret;
    }

    public static boolean checkFlagC() {
        boolean ret = isConfigSet(XorStringDecoder.decode(new byte[]{}, 174));
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 89), StringDecoder.decodeString(new byte[]{}, 244) + ret);
        return ret;
    }

    public static boolean checkFlagD() {
        boolean ret = isConfigSet(XorStringDecoder.decode(new byte[]{}, 157));
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 27), XorStringDecoder.decode(new byte[]{}, 182) + ret);
        return ret;
    }

    private static boolean isConfigSet(String key) {
        // Because any nonzero value counts as set, a missing key (-1) reads as true, and only an
        // explicit 0 reads as false.
        int value = readConfigInt(key);
        return value != 0;
    }

    /**
     * Returns -1 when no config is found, the value is empty, or the value isn't an int. For
     * example, "12" gives 12 and "abc" gives -1.
     */
    public static int readConfigInt(String key) {
        XmlMap xmlMap = SdkManager.sharedInstance().getUserConfig();

        if (xmlMap == null) {
            // The fallback map lives only in this local, so each call without an SdkManager config
            // reads and parses the file again.
            String xmlContent = readXmlValue(XorStringDecoder.decode(new byte[]{}, 202));
            if (xmlContent != null && xmlContent.length() > 0) {
                xmlMap = XmlMap.fromXml(xmlContent);
            }
        }

        if (xmlMap != null) {
            // A missing key returns the empty default, which the check below turns into -1.
            String value = xmlMap.getValue(key, "");
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 77) + key + XorStringDecoder.decode(new byte[]{}, 141) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }

            try {
                // A parse failure is swallowed and falls through to -1.
                int valInt = Integer.parseInt(value);
                return valInt;
            } catch (Exception e) {
            }
        }

        return -1;
    }

    // 退出APP
    public static void exitApp(final Activity activity) {
        ActivityManager ma = (ActivityManager) activity.getSystemService(StringDecoder.decodeString(new byte[]{}, 57));
        List<ActivityManager.AppTask> tasklist = ma.getAppTasks();
        if (tasklist != null) {
            for (ActivityManager.AppTask task : tasklist) {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 17), XorStringDecoder.decode(new byte[]{}, 21) + task.getTaskInfo());
                // Finishing and removing each of the app's tasks also takes it out of the recents
                // list.
                task.finishAndRemoveTask();
            }
        }

        //关闭所有进程
        List<ActivityManager.RunningAppProcessInfo> processInfos = ma.getRunningAppProcesses();

        // Every listed process other than this one is killed first, so this process lives long
        // enough to finish the activity and end itself last.
        for (ActivityManager.RunningAppProcessInfo processInfo:processInfos) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 222) + processInfo.processName);
            if (processInfo.pid != android.os.Process.myPid()) {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 37), XorStringDecoder.decode(new byte[]{}, 47) + processInfo.processName);
                android.os.Process.killProcess(processInfo.pid);
            }
        }

        if (!activity.isFinishing()) {
            activity.finish();
        }

        // Kills this process and, if that call returns, exits the VM, so code after exitApp does
        // not run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void exitAppWithCallback(final Activity activity, ExitCallback exitCallback) {
        // The callback runs before any task or process is torn down.
        if (exitCallback != null) {
            exitCallback.onExit();
        }

        exitApp(activity);
    }

    // 睡眠指定时间
    public static void sleepQuietly(int time) {
        try {
            // An interrupt is printed and swallowed, which ends the sleep early without restoring
            // the thread's interrupt flag.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 读取文件中指定标签的文本
    private static String readXmlValue(String name) {
        // The path is the app's internal files directory plus a fixed file name.
        String xmlPath = SdkManager.sharedInstance().getContext().getFilesDir().getAbsolutePath()
                + File.separator +
                StringDecoder.decodeString(new byte[]{}, 233);
        File xmlFile = new File(xmlPath);

        String valStr = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            FileInputStream fis = new FileInputStream(xmlFile);
            Document doc = db.parse(fis);
            Element root = doc.getDocumentElement();
            // Takes the first element with the tag anywhere under the root. No match, a missing
            // file or any parse error leaves null.
            NodeList nodeList = root.getElementsByTagName(name);
            Node node = nodeList.item(0);
            if (node != null) {
                valStr = node.getTextContent();
            }
        } catch (Exception e) {
        }

        return valStr;
    }

    // 判断网络连接状态
    public static boolean isNetworkConnected(Activity activity) {
        if (activity == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(StringDecoder.decodeString(new byte[]{}, 19));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network the result is false; otherwise it reports whether that network is
        // available.
        if (ni != null) {
            return ni.isAvailable();
        } else {
            return false;
        }
    }
}
