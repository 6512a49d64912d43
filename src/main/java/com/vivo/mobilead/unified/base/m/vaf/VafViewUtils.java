/*
 * Helpers for the virtual-view ad templates: they parse a four-value rectangle string into a
 * RectInfo in pixels, convert rp values through the context's ViewManager, read one field from a
 * view's JSON action parameter, and work out a scale for native express ads. parseRect relies on
 * toPixels for one of its unit suffixes, and computeScale relies on getStyleSizes for the minimum
 * width of each template type. All methods are static and keep no state.
 */
package com.vivo.mobilead.unified.base.m.vaf;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;

import app.toast.DensityUtil2;
import android.text.TextUtils;

import com.vivo.ad.model.RectInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceUtils;

import org.json.JSONObject;

public final class VafViewUtils {

    /**
     * 将字符串描述的四个尺寸解析为矩形信息，解析失败时返回 null
     */
    public static RectInfo parseRect(VafContext context, String rectStr) {
        // Null input, wrong delimiters, a count other than four, or any number that fails to parse
        // all give null; only the delimiter and count failures are logged.
        if (rectStr != null) {
            rectStr = rectStr.trim();
            if (rectStr.startsWith(XorStringDecoder.decode(new byte[]{}, 49))
                    && rectStr.endsWith(StringDecoder.decodeString(new byte[]{}, 80))) {
                // Exactly one character is cut from each end before splitting, whatever the length
                // of the decoded prefix and suffix.
                String content = rectStr.substring(1, rectStr.length() - 1);
                String[] items = content.split(StringDecoder.decodeString(new byte[]{}, 134));
                if (items.length == 4) {
                    float[] pixels = new float[items.length];
                    int i = 0;
                    try {
                        for (; i < items.length; i++) {
                            // Each item is turned into pixels by its ending. The first suffix
                            // keeps the number as it is, the second converts it through toPixels,
                            // and anything else is treated as dp. In both suffix cases the last
                            // two characters are dropped before parsing.
                            if (items[i].endsWith(XorStringDecoder.decode(new byte[]{}, 230))) {
                                pixels[i] = Float.parseFloat(items[i].substring(0, items[i].length() - 2));
                            } else if (items[i].endsWith(StringDecoder.decodeString(new byte[]{}, 194))) {
                                pixels[i] = toPixels(context, Float.parseFloat(items[i].substring(0, items[i].length() - 2)));
                            } else {
                                // 其余情况按dp值转换
                                pixels[i] = Utils.dp2px(Float.parseFloat(items[i]));
                            }
                        }
                    } catch (Exception e) {
                        // A single unparsable item fails the whole rectangle, for example an empty
                        // one left between two adjacent separators.
                        return null;
                    }
                    if (i == items.length) {
                        // Items map to left, top, right and bottom in that order.
                        RectInfo rect = new RectInfo();
                        rect.setLeft(pixels[0]);
                        rect.setTop(pixels[1]);
                        rect.setRight(pixels[2]);
                        rect.setBottom(pixels[3]);
                        return rect;
                    }
                } else {
                    // The logged message ends with the number of items found, so a string with
                    // three values logs 3.
                    String msg = StringDecoder.decodeString(new byte[]{}, 152) + items.length;
                    VVLog.e(StringDecoder.decodeString(new byte[]{}, 47), msg);
                    return null;
                }
            } else {
                String errMsg = XorStringDecoder.decode(new byte[]{}, 194);
                String tip = XorStringDecoder.decode(new byte[]{}, 234);
                VVLog.e(errMsg, tip);
                return null;
            }
        }
        return null;
    }

    /**
     * 将rp值转为px值
     */
    public static int toPixels(VafContext context, double rpValue) {
        // With no context, or further down with no ViewManager, the value is only truncated toward
        // zero, so 12.7 gives 12.
        if (context == null) {
            return (int) rpValue;
        }
        ViewManager viewManager = context.getViewManager();
        return (viewManager != null) ? viewManager.rp2px(rpValue) : ((int) rpValue);
    }

    /**
     * Returns an empty string for a null view, for an action parameter that is empty by either
     * TextUtils check, or for one that is not valid JSON; otherwise it returns the value under one
     * decoded key of that JSON object.
     */
    public static String getActionParamValue(ViewBase target) {
        if (target == null) {
            return "";
        }
        String param = target.getActionParam();
        if (TextUtils.isEmpty(param) || com.vivo.advv.TextUtils.isEmpty(param)) {
            return "";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(param);
                return JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 81), jsonObject);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * 按模板类型返回默认尺寸
     */
    public static int[] getStyleSizes(int type) {
        // Types without a case, including 0 and negatives, keep this 240 by 210 default. Types 5
        // and 6 give the same pair, and so do 3 and 4. The first element is the width that
        // computeScale uses as a lower bound.
        int[] sizes = new int[]{240, 210};
        switch (type) {
            case 1:
                sizes = new int[]{240, 173};
                break;
            case 2:
                sizes = new int[]{240, 125};
                break;
            case 3:
                sizes = new int[]{240, 100};
                break;
            case 4:
                sizes = new int[]{240, 100};
                break;
            case 5:
                sizes = new int[]{240, 210};
                break;
            case 6:
                sizes = new int[]{240, 210};
                break;
            case 7:
                sizes = new int[]{131, 292};
                break;
            default:
                break;
        }
        return sizes;
    }

    /**
     * Returns the ratio of the wanted ad width to the screen width, both in dp. It returns 1 when
     * the parameters or context are null or the screen width comes out as 0.
     */
    public static float computeScale(AdParams adParams, Context context, int type) {
        if (adParams == null || context == null) {
            return 1f;
        }
        int screenWidth = DensityUtil2.px2dip(context, DeviceUtils.getScreenWidth(context));//dp

        if (screenWidth == 0) {
            return 1f;
        }

        int[] sizes = VafViewUtils.getStyleSizes(type);
        int expectWidth;
        // A width of -1 means none was set, and 360 dp is used instead.
        if (adParams.getNativeExpressWidth() == -1) {
            expectWidth = 360;//dp 默认宽度
        } else {
            expectWidth = adParams.getNativeExpressWidth();//dp
        }

        // The width is capped at the screen width and otherwise raised to the template's minimum.
        // On a 392 dp screen with no width set, 360 stays and the scale is 360 / 392, about 0.92;
        // a wanted 100 dp for type 1 becomes 240 and gives about 0.61. Because the minimum is
        // applied only when the cap is not hit, a 200 dp screen with 150 dp wanted gives 240 / 200
        // = 1.2.
        if (expectWidth > screenWidth) {
            expectWidth = screenWidth;
        } else if (expectWidth < sizes[0]) {
            expectWidth = sizes[0];
        }
        return expectWidth / (float) screenWidth;
    }
}
