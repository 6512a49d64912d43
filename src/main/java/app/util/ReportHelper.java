package app.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 数据上报工具类
 */
public class ReportHelper {
    
    /**
     * 上报 X2 数据
     * @param context 上下文
     * @param prompt 要附加到数据中的值
     * @param data 数据映射
     */
    public static void reportData(Context context, String prompt, HashMap<String, String> data) {
        ReportUtils.reportX2Data(context, prompt, data);
    }
}
