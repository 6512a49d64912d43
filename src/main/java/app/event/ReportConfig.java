/*
 * Holds static reporting switches and code lists, loads AppConfig once when the class initialises,
 * and draws a sample seed from 0 to 9999 at that time.
 */
package app.event;

import java.util.HashSet;
import java.util.Random;

import attrIds51.AppConfig;

public class ReportConfig {

    public static final HashSet<Integer> allowedCodes = new HashSet<Integer>();
    public static final HashSet<Integer> blockedCodes = null;
    public static final boolean debugEnabled = false;
    public static final boolean enabled = false;
    public static final int sampleSeed;

    /*
     * 加载配置并生成采样种子
     */
    static {
        AppConfig.getInstance().load();
        sampleSeed = new Random(System.currentTimeMillis()).nextInt(10000);
    }

    public static boolean isCodeReportable(int code) {
        // Code 0 is rejected first and enabled is checked before blockedCodes, so blockedCodes is
        // only read when enabled is true.
        return code != 0 && enabled &&
                (blockedCodes.size() <= 0 || !blockedCodes.contains(code));
    }

    public static boolean isCodeAllowed(boolean isReportResult, int code) {
        return isReportResult || allowedCodes.size() > 0 && allowedCodes.contains(code);
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }
}
