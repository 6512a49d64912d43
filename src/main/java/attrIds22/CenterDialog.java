package attrIds22;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.toast.DensityUtil2;

/** A dialog with the given layout, centred, its width and height in dp (a negative size is MATCH_PARENT or WRAP_CONTENT). */
public class CenterDialog extends Dialog {
    public CenterDialog(Context context, float widthDp, float heightDp, int layoutId, int theme) {
        super(context, theme);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthDp < 0 ? (int) widthDp : DensityUtil2.dpToPx(context, widthDp);
        params.height = heightDp < 0 ? (int) heightDp : DensityUtil2.dpToPx(context, heightDp);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
