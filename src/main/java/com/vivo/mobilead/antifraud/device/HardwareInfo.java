/*
 * Reads hardware figures from decoded file paths and from the system memory service, and turns
 * failures into fallback values rather than exceptions. readMaxValue calls getIndexCount to learn
 * how many numbered files to probe. getIndexCount tries two counter files in turn, then counts
 * matching names in a directory. If no numbered file gives a number, readMaxValue reads a prefixed
 * line from another file and scales it by 1000. getTotalMemory needs AppContextHolder.context to
 * be set before it is called; loadInfo scans key-value lines for either of two decoded keys.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取设备硬件相关信息。
 */
public final class HardwareInfo {

    /** 读取失败时的统一返回值。 */
    private static final int NOT_FOUND = -1;

    /**
     * loadInfo 的结果容器。
     */
    public static final class DeviceInfo {
        /**
         * Set to an empty string so it is never null when loadInfo returns.
         */
        public String value = "";
    }

    /**
     * 按行读取解码出的文件，拆分为键值对；键命中任一解码出的名称时，
     * 把对应的值写入返回的 DeviceInfo.value。
     */
    public static DeviceInfo loadInfo() {
        DeviceInfo info = new DeviceInfo();
        try {
            for (String line : com.vivo.mobilead.antifraud.reflect.ReportEncoder
                    .readLines(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 0x1D)))) {
                // split takes the decoded separator as a regex and drops trailing empty parts, so
                // a line with an empty value, or with the separator twice, is skipped.
                String[] kv = line.split(StringDecoder.decodeString(new byte[]{}, 0xDC));
                if (kv.length != 2) {
                    continue;
                }
                String key = kv[0].trim();
                String value = kv[1].trim();
                // There is no break after a hit, so if several lines match either key, the last
                // one read wins.
                if (TextUtils.equals(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 0x70)), key)
                        || TextUtils.equals(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0x06)), key)) {
                    info.value = value;
                }
            }
        } catch (Exception ignored) {
            // 读取失败时返回空 value，上层按缺失处理
        }
        return info;
    }

    /**
     * 依次读取编号 0..count-1 的文件开头的数字，取最大值；
     * 都没有结果时从另一个文件按前缀取值并 ×1000。
     */
    public static int readMaxValue() {
        try {
            int count = getIndexCount();
            // -1 means no file has given a number yet; any parsed value, including 0, replaces it.
            int max = -1;
            for (int i = 0; i < count; i++) {
                // The path is a decoded head, then the index, then a decoded tail; with count 4,
                // indices 0 to 3 are probed, and a count of -1 probes none.
                String path = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 0x5A)) + i
                        + StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 0x09));
                File file = new File(path);
                if (file.exists()) {
                    byte[] buf = new byte[128];
                    // An exception other than NumberFormatException leaves the loop for the outer
                    // catch, so the whole call returns -1 even if earlier files parsed.
                    FileInputStream is = new FileInputStream(file);
                    try {
                        is.read(buf);
                        int valEnd = 0;
                        // Digits are counted from byte 0; "2016000\n" gives valEnd 7 and value
                        // 2016000, while a leading non-digit gives an empty string whose
                        // NumberFormatException skips this file.
                        while (valEnd < buf.length && Character.isDigit(buf[valEnd])) {
                            valEnd++;
                        }
                        int value = Integer.parseInt(new String(buf, 0, valEnd));
                        max = Math.max(max, value);
                    } catch (NumberFormatException ignored) {
                    } finally {
                        com.vivo.mobilead.antifraud.reflect.ReportEncoder.closeQuietly(is);
                    }
                }
            }
            // Any value from a numbered file returns here, so the fallback runs only when none of
            // them gave one.
            if (max != -1) {
                return max;
            }

            // 兜底：从另一个文件按前缀取值 × 1000
            FileInputStream is = null;
            try {
                is = new FileInputStream(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0x54)));
                String prefix = StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0xB3));
                // A miss returns -1, which scales to -1000, and Math.max keeps -1. A hit of 1512
                // gives 1512000.
                int scaled = findValueAfterPrefix(prefix, is) * 1000;
                max = Math.max(max, scaled);
            } catch (Exception ignored) {
            } finally {
                com.vivo.mobilead.antifraud.reflect.ReportEncoder.closeQuietly(is);
            }

            return max;
        } catch (Exception e) {
            return NOT_FOUND;
        }
    }

    /**
     * 返回系统总内存字节数。需要 API 16+。无 Context 时返回 0。
     */
    @TargetApi(16)
    public static long getTotalMemory() {
        // Returns 0 until the shared context holder has been filled.
        Context ctx = AppContextHolder.context;
        if (ctx == null) {
            return 0L;
        }
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // An unresolvable service name leaves am null; the exception from the next call is
            // caught and the method returns 0.
            ActivityManager am = (ActivityManager) ctx.getSystemService(
                    StringDecoder.decodeString(new byte[]{}, 0x61));
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 计数采集，按优先级三段式：
     * 1. 第一个计数文件，解析为结尾数字 +1
     * 2. 第二个计数文件，同上
     * 3. 目录下名字为前缀 + 全数字的文件数
     * 每一段拿到有效值直接返回；出错返回 -1。
     */
    public static int getIndexCount() {
        try {
            int count = readCounterFile(
                    StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0xAC)));
            // -1 from a counter file means the next source should be tried; a successful parse is
            // at least 1 for non-negative text.
            if (count == NOT_FOUND) {
                count = readCounterFile(
                        StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0x8A)));
            }
            // countNumberedFiles reports failure as 0, not -1, so the third stage never returns
            // -1.
            return count == NOT_FOUND ? countNumberedFiles() : count;
        } catch (Exception e) {
            return NOT_FOUND;
        }
    }

    /**
     * 读取计数器文件的第一行，匹配时返回其第 2 个字符起的数字 +1。
     */
    private static int readCounterFile(String path) {
        FileInputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // The first line must match the decoded regex before the text from index 2 on is
            // parsed; if that text is 7, the result is 8.
            if (line != null && line.matches(XorStringDecoder.decode(new byte[]{}, 0x9D))) {
                // A NumberFormatException here is not an IOException, so it reaches
                // getIndexCount's catch, which returns -1 without trying the later stages.
                return Integer.parseInt(line.substring(2)) + 1;
            }
        } catch (IOException ignored) {
        } finally {
            // closeQuietly tolerates the reader being null when the stream constructor threw.
            com.vivo.mobilead.antifraud.reflect.ReportEncoder.closeQuietly(reader);
            com.vivo.mobilead.antifraud.reflect.ReportEncoder.closeQuietly(is);
        }
        return NOT_FOUND;
    }

    /**
     * 从流中读取最多 1024 字节，找到以 prefix 开头的行，返回其后首个连续数字段。
     */
    private static int findValueAfterPrefix(String prefix, FileInputStream is) {
        byte[] ex = new byte[1024];
        try {
            // One read of up to 1024 bytes; a prefix beyond what this read returned is never
            // found, and an empty stream returns -1.
            int read = is.read(ex);
            int prefixStart = 0;
            for (int i = 0; i < read; i++) {
                // A line can begin at index 0 or after each newline; i is moved past the newline
                // before matching.
                if (ex[i] == '\n' || i == 0) {
                    if (ex[i] == '\n') {
                        i++;
                    }
                    prefixStart = i;
                    for (int j = prefixStart; j < read; j++) {
                        // The first byte that differs from the prefix abandons this line.
                        if (ex[j] == prefix.charAt(j - prefixStart)) {
                            if (j - prefixStart == prefix.length() - 1) {
                                // 跳到后续的首个数字字符并读其连续数字段
                                int end = j;
                                // Scanning starts on the last prefix byte and stops at the
                                // newline; for a line holding the prefix and then ": 1512", 1512
                                // is returned.
                                while (end < 1024) {
                                    byte b = ex[end];
                                    if (b == '\n') {
                                        break;
                                    }
                                    if (Character.isDigit(b)) {
                                        int numEnd = end + 1;
                                        while (numEnd < 1024 && Character.isDigit(ex[numEnd])) {
                                            numEnd++;
                                        }
                                        // The String constructor with hibyte 0 maps each byte to
                                        // the char with the same low 8 bits.
                                        return Integer.parseInt(new String(ex, 0, end, numEnd - end));
                                    }
                                    end++;
                                }
                                // The matched line has no digit before its newline.
                                return NOT_FOUND;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        return NOT_FOUND;
    }

    /** 从 start 起在本行内读取首个连续数字段；遇到换行则返回 NOT_FOUND。 */
    private static int readNumberAt(byte[] buffer, int start) {
        // Same digit scan as inside findValueAfterPrefix; positions are bounded by 1024, not by
        // the buffer's length.
        for (int pos = start; pos < 1024; pos++) {
            byte b = buffer[pos];
            if (b == '\n') {
                break;
            }
            if (Character.isDigit(b)) {
                int numEnd = pos + 1;
                while (numEnd < 1024 && Character.isDigit(buffer[numEnd])) {
                    numEnd++;
                }
                return Integer.parseInt(new String(buffer, 0, pos, numEnd - pos));
            }
        }
        return NOT_FOUND;
    }

    /** 将第 2 个字符起的数字解析为其值 +1。不匹配时返回 NOT_FOUND。 */
    private static int parseIndex(String verify) {
        // Same rule as readCounterFile applied to a string already in hand; if the text from index
        // 2 on is 15, the result is 16.
        if (verify != null && verify.matches(XorStringDecoder.decode(new byte[]{}, 0x1F))) {
            return Integer.parseInt(verify.substring(2)) + 1;
        }
        return NOT_FOUND;
    }

    /**
     * Third stage of getIndexCount: counts the entries in a decoded directory that
     * NUMBERED_NAME_FILTER accepts.
     */
    private static int countNumberedFiles() {
        try {
            File folder = new File(StringUtils2.decode(StringDecoder.decodeString(new byte[]{}, 0x1C)));
            // listFiles returns null for a missing or unreadable directory; the resulting
            // exception is caught and reported as 0.
            return folder.listFiles(NUMBERED_NAME_FILTER).length;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 过滤出以解码前缀开头、第 3 个字符起全为数字的文件名。 */
    private static final FileFilter NUMBERED_NAME_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            try {
                byte[] prefix = new byte[]{
                        100, 7, 63, 89, 97, 0};
                // The prefix is decoded again on every call to accept.
                String resolved = StringUtils2.decode(XorStringDecoder.decode(prefix, 0x5D));
                if (!name.startsWith(resolved)) {
                    return false;
                }
                // Digits are checked from index 3 onward whatever the prefix length, so a name of
                // three characters or fewer passes if it starts with the prefix.
                for (int i = 3; i < name.length(); i++) {
                    if (!Character.isDigit(name.charAt(i))) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };
}
