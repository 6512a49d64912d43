/*
 * Shows a short-duration Android toast with the given text through one static helper.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * <p>ToastUtil</p>
 * <p>Description: 工具类</p>
 */
public class ToastUtil {
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
