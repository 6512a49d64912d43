/*
 * Static helpers for screen size, dp conversion and filling a LinearLayout with label rows.
 * getScreenDimensions uses the current window bounds on API 30 and later and the display's real
 * size before that, giving (0, 0) when no WindowManager is returned. appendLines replaces one
 * decoded substring with another when it is present, then splits the text on a decoded separator.
 * addTextLine turns each piece into a JustifiedTextView from createLabelView.
 */
package app.ui.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.widget.JustifiedTextView;

import app.util.Logger;

public class ViewUtils {
    /**
     * 获取系统屏幕的真实尺寸
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 169));
        if (null != windowManager) {
            Point point = new Point();
            // getRealSize reports the full display, including areas such as system bars.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    public static Pair<Integer, Integer> getScreenDimensions(Context context) {
        Size realSize = null;
        // The window bounds from API 30 can be smaller than the display, for example in
        // multi-window mode, while the older path reports the whole display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            realSize = getWindowBounds(context);
        } else {
            realSize = getScreenSize(context);
        }

        int screenWidth = realSize.getWidth();
        int screenHeight = realSize.getHeight();
        // Only a -1 dimension maps to (0, 0); the (0, 0) that the helpers return for a missing
        // service passes through unchanged.
        if (screenWidth != -1 && screenHeight != -1) {
            return new Pair<>(screenWidth, screenHeight);
        }
        return new Pair<>(0, 0);
    }

    /**
     * 用于显示文本的控件
     *
     * @param context 上下文
     * @return 显示文本用的视图
     */
    public static JustifiedTextView createLabelView(Context context) {
        JustifiedTextView labelView = new JustifiedTextView(context);
        // Adds 10dp of extra spacing in pixels, and the 1.0 multiplier keeps the font's own line
        // height.
        labelView.setLineSpacing(dpToPx(context, 10f), 1.0f);
        labelView.setTextColor(Color.BLACK);
        // The single-argument setTextSize is in sp, while the top margin of 4 below is raw pixels.
        labelView.setTextSize(16f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 4, 0, 0);
        labelView.setLayoutParams(layoutParams);
        return labelView;
    }

    @SuppressWarnings("All")
    public static void appendLines(String line, View parentView) {
        // A null parent returns at once, and addTextLine also ignores any parent that is not a
        // LinearLayout.
        if (parentView == null) {
            return;
        }

        // The replacement runs only for non-empty text that contains the checked substring.
        if (!TextUtils.isEmpty(line) &&
                line.contains(StringDecoder.decodeString(new byte[]{}, 13))) {
            line = line.replace(XorStringDecoder.decode(new byte[]{}, 75), XorStringDecoder.decode(new byte[]{}, 111));
        }

        // Text without the separator becomes one row.
        if (!line.contains(XorStringDecoder.decode(new byte[]{}, 177))) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 205), StringDecoder.decodeString(new byte[]{}, 1));
            addTextLine(line, parentView);
        } else {
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces. It never returns null, but it gives length 0 when the text is only
            // separators, and that case falls to the single-row branch.
            String[] split = line.split(XorStringDecoder.decode(new byte[]{}, 129));

            if (null != split && split.length > 0) {
                for (String s : split) {
                    addTextLine(s, parentView);
                }
            } else {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 174), XorStringDecoder.decode(new byte[]{}, 245));

                addTextLine(line, parentView);
            }
        }
    }

    public static void addTextLine(String line, View parentView) {
        if (parentView instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) parentView;

            // Each row gets a new label view with its own layout params, appended after the
            // existing children.
            TextView labelView = createLabelView(layout.getContext());
            labelView.setText(line);
            layout.addView(labelView);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowBounds(Context context) {
        // The same lookup as getScreenSize, but it reads the bounds of the current window.
        WindowManager systemService = (WindowManager) context.getSystemService(XorStringDecoder.decode(new byte[]{}, 201));
        if (null != systemService) {
            Rect bounds = systemService.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    /**
     * dp转px 单位：像素px
     *
     * @param context  上下文
     * @param dipValue dp 数值
     * @return dp 对应的 px 数值
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
