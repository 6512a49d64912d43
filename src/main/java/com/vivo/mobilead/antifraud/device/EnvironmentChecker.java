/*
 * Builds a marker string from seven boolean environment checks run in a fixed order. Two checks
 * test whether paths exist, one searches a decoded file for keywords, and one always reports
 * false. The rest compare the first argument against a blocklist, seven Build fields against
 * decoded strings, and the lowercased second argument against one decoded value. The helpers with
 * try blocks turn any exception into false, so a failing probe gives the false marker instead of
 * aborting the whole string.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

/**
 * 汇总若干环境检测结果，拼成标记字符串。
 */
public final class EnvironmentChecker {

    private static String cache = "";
    /**
     * Only existence is tested; the loop stops at the first path that exists, and an empty list
     * gives false.
     */
    private static final String[] PRIMARY_PATHS = {};
    /**
     * Any single substring found anywhere in the file's content is enough for a true result.
     */
    private static final String[] FILE_KEYWORDS = {};
    private static final String[] SECONDARY_PATHS = {};
    private static final String[] BLOCKED_VALUES = {};

    /**
     * 依次执行各项检测，把每个布尔结果转成标记字符串后拼接返回。
     */
    public static String buildFingerprint(String extra, String text) {
        // Each marker's position tells which check produced it, so adding or reordering checks
        // shifts every later position for whoever reads the string.
        StringBuilder facts = new StringBuilder();

        facts.append(describeFlag(hasPrimaryPath()));
        facts.append(describeFlag(fileContainsKeyword()));
        facts.append(describeFlag(hasSecondaryPath()));
        facts.append(describeFlag(checkDisabled()));
        facts.append(describeFlag(isBlockedValue(extra)));
        // The decoded constant is always the receiver of equals, so a null Build field compares
        // unequal instead of throwing; || stops at the first equal field.
        facts.append(describeFlag(
                XorStringDecoder.decode(new byte[]{}, 0xFF).equals(Build.BOARD)
                        || XorStringDecoder.decode(new byte[]{}, 0xDF).equals(Build.BOOTLOADER)
                        || XorStringDecoder.decode(new byte[]{}, 0x2B).equals(Build.BRAND)
                        || XorStringDecoder.decode(new byte[]{}, 0xD9).equals(Build.DEVICE)
                        || StringDecoder.decodeString(new byte[]{}, 0x58).equals(Build.MODEL)
                        || StringDecoder.decodeString(new byte[]{}, 0xEB).equals(Build.PRODUCT)
                        || StringDecoder.decodeString(new byte[]{}, 0x64).equals(Build.HARDWARE)));

        // A null text makes toLowerCase throw inside matchesLowerCase, and that catch turns it
        // into false.
        boolean argMatch = matchesLowerCase(text);
        facts.append(describeFlag(argMatch));

        return facts.toString();
    }

    private static String describeFlag(boolean flag) {
        // Both markers are decoded again on every call, once per check.
        return flag ? StringDecoder.decodeString(new byte[]{}, 0x93) : XorStringDecoder.decode(new byte[]{}, 0xA5);
    }

    /**
     * 第一组路径中任一文件存在即返回 true。
     */
    private static boolean hasPrimaryPath() {
        try {
            for (String path : PRIMARY_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 传入值与名单中任一项忽略大小写相等即返回 true。
     */
    private static boolean isBlockedValue(String value) {
        try {
            for (String bad : BLOCKED_VALUES) {
                // The list entry is the receiver, so a null value compares unequal rather than
                // throwing.
                if (bad.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 第二组路径中任一文件存在即返回 true。
     */
    private static boolean hasSecondaryPath() {
        try {
            for (String path : SECONDARY_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** 恒为 false。 */
    private static boolean checkDisabled() {
        return false;
    }

    /**
     * 读取解码出的文件全部内容，包含任一关键字即返回 true。
     */
    private static boolean fileContainsKeyword() {
        try {
            File f = new File(XorStringDecoder.decode(new byte[]{}, 0x9A));
            if (!f.exists() || !f.canRead()) {
                return false;
            }
            // The buffer is sized to the file length so the keyword search sees the content as one
            // string, built with the platform default charset.
            byte[] buf = new byte[(int) f.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                fis.read(buf);
                String line = new String(buf);
                for (String kw : FILE_KEYWORDS) {
                    if (line.contains(kw)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // This runs on every exit, including the early return when a keyword is found.
                com.vivo.mobilead.antifraud.reflect.ReportEncoder.closeQuietly(fis);
            }
        } catch (Throwable ignored) {
        }
        // A missing file, an unreadable file and any thrown error all end here as false.
        return false;
    }

    /**
     * 把传入字符串转小写后与解码出的字符串比对。
     */
    private static boolean matchesLowerCase(String text) {
        try {
            // Lowercasing uses the default locale, so the decoded value is only matched if it is
            // itself lowercase.
            String lowered = text.toLowerCase();
            return lowered.equals(XorStringDecoder.decode(new byte[]{}, 0xBC));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 任一 Build 字段等于对应的解码字符串即返回 true。
     */
    private static boolean matchesBuildValues() {
        // Each decoded constant is the receiver, so null Build fields compare unequal, and
        // evaluation stops at the first match.
        return StringDecoder.decodeString(new byte[]{}, 0x23).equals(Build.BOARD)
                || XorStringDecoder.decode(new byte[]{}, 0x31).equals(Build.BOOTLOADER)
                || StringDecoder.decodeString(new byte[]{}, 0x23).equals(Build.BRAND)
                || XorStringDecoder.decode(new byte[]{}, 0x72).equals(Build.DEVICE)
                || XorStringDecoder.decode(new byte[]{}, 0x8B).equals(Build.MODEL)
                || StringDecoder.decodeString(new byte[]{}, 0x7A).equals(Build.PRODUCT)
                || StringDecoder.decodeString(new byte[]{}, 0x68).equals(Build.HARDWARE);
    }
}
