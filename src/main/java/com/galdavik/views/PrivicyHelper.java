/*
 * Decides whether to show a privacy consent dialog and builds it. check compares the accepted flag
 * and version code stored through SpUtils with the running app's version code. When consent exists
 * for this version it calls the confirm listener directly, and otherwise it shows PrivacyDialog.
 * The dialog text gets two colored, enlarged, clickable ranges that open the agreement pages
 * through GameBridge. Confirming stores the version and the flag so later checks skip the dialog,
 * while cancelling stores nothing.
 */
package com.galdavik.views;

import crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdavik.utils.DeviceInfo;
import com.galdavik.utils.SpUtils;
import com.galdavik.utils.ResourceUtils;
import com.pay.sdk.GameBridge;

import app.util.Logger;

public class PrivicyHelper {

    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    /**
     * These fields are static, so all instances share them. currentVersionCode is set only by
     * check, and confirming writes whatever it holds, which is 0 before the first check.
     */
    private static boolean isCheckPrivacy;
    private static String SP_PRIVACY;
    private static String SP_VERSION_CODE;
    private static long versionCode;
    private static long currentVersionCode;
    private Context act;

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    public void check() {

        currentVersionCode = DeviceInfo.getAppVersionCode(act);
        versionCode = (long) SpUtils.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SpUtils.get(act, SP_PRIVACY, false);
        // Both conditions are needed: consent stored under an older version, such as stored 12
        // against current 13, shows the dialog again.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null)
                mConfirmClickListener.onClick();
        } else
            showPrivacy();
    }

    public void showPrivacy() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 254), XorStringDecoder.decode(new byte[]{}, 242));
        showPrivacy(true);
    }

    /**
     * The views can be looked up right away because the PrivacyDialog constructor already set the
     * content view, and the dialog is shown before its text is filled.
     */
    public void showPrivacy(boolean needStartGame) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 250));
        PrivacyDialog dialog = new PrivacyDialog(act);
        TextView tv_content = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 47)));
        TextView tv_cancel = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 59)));
        TextView tv_confirm = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 240)));
        dialog.show();

        String hint_privacy = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 220)));
        String hint_start_protection = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 52)));
        String hint_privacy_protection = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 26)));
        // Each phrase is located by its first occurrence in the full text and must occur in it,
        // since a -1 index would give setSpan a negative start. Example: with full text "Read A
        // and B" and phrase "A", the span covers [5, 6).
        int privacy_xieyi_index = (hint_privacy.indexOf(hint_start_protection));
        int privacy_yinsi_index = hint_privacy.indexOf(hint_privacy_protection);
        SpannableString spStr = new SpannableString(hint_privacy);
        //设置前景色
        spStr.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtils.getColorId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 189))))
                , privacy_xieyi_index, privacy_xieyi_index + hint_start_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // SPAN_EXCLUSIVE_INCLUSIVE would stretch a span over text inserted at its end, but the
        // text is not edited afterwards, so each range stays as computed.
        spStr.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtils.getColorId(act.getApplicationContext(), XorStringDecoder.decode(new byte[]{}, 100))))
                , privacy_yinsi_index, privacy_yinsi_index + hint_privacy_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置字体大小
        spStr.setSpan(new AbsoluteSizeSpan(18, true)
                , privacy_xieyi_index, privacy_xieyi_index + hint_start_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true argument makes 18 a density-independent size rather than raw pixels.
        spStr.setSpan(new AbsoluteSizeSpan(18, true)
                , privacy_yinsi_index, privacy_yinsi_index + hint_privacy_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置超链接
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              GameBridge.getInstance().openUserAgreement();
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              // Removing the underline leaves the link styled only by the color
                              // and size spans above.
                              ds.setUnderlineText(false);
                          }
                      }
                , privacy_xieyi_index, privacy_xieyi_index + hint_start_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              GameBridge.getInstance().openPrivacyPolicy();
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              ds.setUnderlineText(false);
                          }
                      }
                , privacy_yinsi_index, privacy_yinsi_index + hint_privacy_protection.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // A transparent highlight hides the background flash that tapping a ClickableSpan would
        // otherwise draw.
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());//加上超链接跳转
        tv_content.setText(spStr);

        WindowManager wm = (WindowManager) act.getSystemService(XorStringDecoder.decode(new byte[]{}, 30));
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is 80% of the display, and y shifts the window up by 15% of the display height; a
        // 1080x1920 display gives 864 and -288.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(layoutParams);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener runs before the dialog is dismissed and before consent is
                // stored.
                if (mConfirmClickListener != null)
                    mConfirmClickListener.onClick();
                dialog.dismiss();
                // Storing the current version together with the flag lets check skip the dialog
                // until the app version changes.
                SpUtils.put(act, SP_VERSION_CODE, currentVersionCode);
                SpUtils.put(act, SP_PRIVACY, true);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores nothing, so the next check shows the dialog again.
                if (mCancelClickListener != null)
                    mCancelClickListener.onClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * The setters return this for chaining, and the confirm listener must be set before check for
     * the direct path to call it.
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener backUserListener) {
        mCancelClickListener = backUserListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener backUserListener) {

        mConfirmClickListener = backUserListener;
        return this;
    }


    public interface OnSweetClickListener {
        void onClick();
    }

}
