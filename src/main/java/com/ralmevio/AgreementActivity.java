package com.ralmevio;

import app.toast.DensityUtil2;

import app.crypto.StringDecoder;

import app.api.RemoteConfig;

import app.crypto.XorStringDecoder;

import attrIds22.CenterDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.libExtention.DrawableIds;
import com.libExtention.LayoutIds;
import com.libExtention.ModuleListener;
import com.libExtention.ResIds;
import com.libExtention.ResourceHelper;
import com.libExtention.StringPool;

import app.util.DeviceUtils;
import app.util.Logger;
import app.util.ThreadUtils2;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;
import app.lifecycle2.StartClock;

public class AgreementActivity extends FragmentActivity implements View.OnClickListener {
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private Button closeBtn;
    private Dialog mLimitDialog;
    private Button nagativeBtn;
    private Button positiveBtn;
    int flag = 0;
    int companyIndex = 0;
    private View rootView = null;
    private final String TAG = StringDecoder.decodeString(new byte[]{},113);

    private void closeDialog(){
        ModuleListener.forActivity(this).onClose();
        if (ModuleListener.forActivity(this).callback != null){
            ModuleListener.forActivity(this).callback.onFinish();
        }
        this.finish();
    }

    private Dialog createMyDialog(Context context, String title, String positiveButtonText, String negativeButtonText, View.OnClickListener listener, View.OnClickListener canlceOnListener, View.OnClickListener closeOnlinstener) {
        int dialogLayoutId = LayoutIds.dialogLayout;
        CenterDialog centerDialog = new CenterDialog(context, 330.0f, -2.0f, dialogLayoutId, ResIds.dialogTheme);
        centerDialog.setContentView(dialogLayoutId);
        TextView contentView = (TextView) centerDialog.findViewById(StringPool.contentTextId);
        Button nagativeBtn = (Button) centerDialog.findViewById(StringPool.positiveButtonId);
        Button positiveBtn = (Button) centerDialog.findViewById(StringPool.negativeButtonId);
        AppCompatImageView closeIcon = (AppCompatImageView) centerDialog.findViewById(StringPool.closeIconId);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        nagativeBtn.setText(positiveButtonText);
        positiveBtn.setText(negativeButtonText);
        if (listener != null) {
            nagativeBtn.setOnClickListener(listener);
        }
        if (canlceOnListener != null) {
            positiveBtn.setOnClickListener(canlceOnListener);
        }
        if (closeOnlinstener != null) {
            closeIcon.setOnClickListener(closeOnlinstener);
        }
        return centerDialog;
    }

    private SpannableStringBuilder createSpannableString(int dialogType) {
        int firstStart;
        int secondStart;
        int firstLength;
        int thirdStart;
        int thirdLength;
        String hitText = PromoManager.getInstance().getHintText();
        String msgStr = TextUtils.isEmpty(hitText) ? getResources().getString(ResourceHelper.introPlain) : getResources().getString(ResourceHelper.introWithAccount);
        if (dialogType == 1) {
            msgStr = TextUtils.isEmpty(hitText) ? getResources().getString(ResourceHelper.detailPlain) : getResources().getString(ResourceHelper.detailWithAccount);
            firstStart = 2;
            secondStart = 7;
            firstLength = 4;
            thirdStart = 12;
            thirdLength = 6;
        } else {
            firstStart = 7;
            secondStart = 14;
            firstLength = 6;
            thirdStart = 21;
            thirdLength = 8;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(msgStr);
        if (TextUtils.isEmpty(hitText)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{},45))), firstStart, firstStart + firstLength, 34);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(XorStringDecoder.decode(new byte[]{},22))), secondStart, secondStart + firstLength, 34);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(XorStringDecoder.decode(new byte[]{},116))), firstStart, firstStart + firstLength, 34);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(XorStringDecoder.decode(new byte[]{},148))), secondStart, secondStart + firstLength, 34);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(XorStringDecoder.decode(new byte[]{},183))), thirdStart, thirdStart + thirdLength, 34);
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StartClock.record(XorStringDecoder.decode(new byte[]{},128));
                RemoteConfig.getShared().openBackupLink(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},150)));
                textPaint.setUnderlineText(false);
            }
        }, firstStart, firstStart + firstLength, 0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteConfig.getShared().openPrimaryLink(AgreementActivity.this, companyIndex);
                StartClock.record(StringDecoder.decodeString(new byte[]{},253));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(XorStringDecoder.decode(new byte[]{},107)));
                textPaint.setUnderlineText(false);
            }
        }, secondStart, firstLength + secondStart, 0);
        if (!TextUtils.isEmpty(hitText)) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteConfig.getShared().openFallbackLink(AgreementActivity.this, companyIndex);
                    StartClock.record(XorStringDecoder.decode(new byte[]{},90));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(XorStringDecoder.decode(new byte[]{},183)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdStart, thirdLength + thirdStart, 0);
        }
        return builder;
    }

    private boolean enableEighteenAgeLimit() {
        String getImageUrl = PromoManager.getInstance().getImageUrl(StringDecoder.decodeString(new byte[]{},202));
        if (TextUtils.isEmpty(getImageUrl)) {
            return false;
        }
        return getImageUrl.toLowerCase().equals(StringDecoder.decodeString(new byte[]{},108));
    }

    private void showAgeDialog(Context context) {
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, ResIds.limitDialogTheme);
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.ageDialogLayout, null);
        ((TextView) inflate.findViewById(StringPool.okTextId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(inflate);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtil2.dpToPx(context, 300.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        mLimitDialog.show();
    }

    private void showCancelDialog(final int i) {
        String sDKType = XorStringDecoder.decode(new byte[]{},229);
        StartClock.record(sDKType);
        cancelDialog = createMyDialog(this, "", getString(ResourceHelper.cancelConfirm), getString(ResourceHelper.cancelDismiss), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartClock.record(XorStringDecoder.decode(new byte[]{},140));
                cancelDialog.cancel();
                ModuleListener.forActivity(AgreementActivity.this).onAgree();
                if (ModuleListener.forActivity(AgreementActivity.this).callback != null){
                    ModuleListener.forActivity(AgreementActivity.this).callback.onAgree();
                }
                if (enableEighteenAgeLimit()) {
                    ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(SdkManager.sharedInstance().getTopActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartClock.record(XorStringDecoder.decode(new byte[]{},23));
                if (i == 3 || i == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartClock.record(XorStringDecoder.decode(new byte[]{},162));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int intValue = (Integer) view.getTag();
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue == 3) {
                        StartClock.record(StringDecoder.decodeString(new byte[]{},140));
                        int agreementFlag = getAgreementFlag();
                        if (agreementFlag != 5 && agreementFlag != 6) {
                            closeDialog();
                            return;
                        } else {
                            showCancelDialog(agreementFlag);
                            return;
                        }
                    }
                    return;
                }
                StartClock.record(StringDecoder.decodeString(new byte[]{},160));
                ModuleListener.forActivity(this).onAgree();
                if (ModuleListener.forActivity(this).callback != null){
                    ModuleListener.forActivity(this).callback.onAgree();
                }
                if (enableEighteenAgeLimit()) {
                    ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(SdkManager.sharedInstance().getTopActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                finish();
                return;
            }
            StartClock.record(XorStringDecoder.decode(new byte[]{},32));
            int agreementFlag2 = getAgreementFlag();
            if (agreementFlag2 != 2 && agreementFlag2 != 3 && agreementFlag2 != 5 && agreementFlag2 != 6) {
                closeDialog();
                return;
            } else {
                showCancelDialog(agreementFlag2);
                return;
            }
        }
        if (view.getId() == StringPool.ageTipsId) {
            String resolveActionText = PromoManager.getInstance().resolveActionText(this, flag);
            if (!TextUtils.isEmpty(resolveActionText)) {
                PromoManager.getInstance().showPromoDialog(this, resolveActionText);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // On API 26-27 with targetSdk 28+ the orientation is not requested, only logged
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.logInfo(XorStringDecoder.decode(new byte[]{},74), XorStringDecoder.decode(new byte[]{},167));
        } else {
            setRequestedOrientation(PromoManager.getInstance().getOrientationMode());
        }

        PromoManager.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(LayoutIds.agreementLayout);
        rootView = findViewById(StringPool.rootViewId);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView tvTip1 = (TextView) findViewById(StringPool.tipOneId);
        TextView tvTip2 = (TextView) findViewById(StringPool.tipTwoId);
        TextView tvTip3 = (TextView) findViewById(StringPool.tipThreeId);
        tvTip1.setVisibility(View.GONE);
        tvTip2.setVisibility(View.GONE);
        tvTip3.setVisibility(View.GONE);
        String[] splashNames = PromoManager.getInstance().getSplashNames();
        if (splashNames != null && splashNames.length > 0) {
            int i = 0;
            while (i < PromoManager.getInstance().getSplashNames().length) {
                String splashName = PromoManager.getInstance().getSplashNames()[i];
                if (splashName.contains(XorStringDecoder.decode(new byte[]{},106))) {
                    tvTip2.setVisibility(View.VISIBLE);
                    tvTip2.setText(getResources().getString(ResourceHelper.labelPrefixA) + getResources().getString(ResourceHelper.labelSuffixA));
                }
                if (splashName.contains(StringDecoder.decodeString(new byte[]{},36))) {
                    tvTip1.setVisibility(View.VISIBLE);
                    tvTip1.setText(getResources().getString(ResourceHelper.labelPrefixB) + getResources().getString(ResourceHelper.labelSuffixB));
                }
                if (splashName.contains(XorStringDecoder.decode(new byte[]{},16))) {
                    tvTip3.setVisibility(View.VISIBLE);
                    tvTip3.setText(getResources().getString(ResourceHelper.labelPrefixC) + getResources().getString(ResourceHelper.labelSuffixC));
                }
                i++;
            }
        } else {
            tvTip2.setVisibility(View.VISIBLE);
            tvTip2.setText(getResources().getString(ResourceHelper.labelPrefixA) + getResources().getString(ResourceHelper.labelSuffixA));
        }
        companyIndex = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{},97), 0);
        TextView agreementContentTextview = (TextView) findViewById(StringPool.agreementTextId);
        agreementContentTextview.setMovementMethod(LinkMovementMethod.getInstance());
        agreementContentTextview.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(StringPool.closeBtnId);
        closeBtn.setTag(Integer.valueOf(1));
        nagativeBtn = (Button) findViewById(StringPool.negativeBtnId);
        nagativeBtn.setTag(Integer.valueOf(3));
        positiveBtn = (Button) findViewById(StringPool.positiveBtnId);
        positiveBtn.setTag(Integer.valueOf(2));
        ageAppropriateTips = (ImageView) findViewById(StringPool.ageTipsId);
        Logger.logInfo(StringDecoder.decodeString(new byte[]{},6), XorStringDecoder.decode(new byte[]{},160) + PromoManager.getInstance().getScreenPixelsOrDefault());
        flag = PromoManager.getInstance().getScreenPixelsOrDefault();
        if (flag != 1) {
            if (flag != 2) {
                if (flag != 3) {
                    ageAppropriateTips.setVisibility(View.GONE);
                } else {
                    ageAppropriateTips.setVisibility(View.VISIBLE);
                    ageAppropriateTips.setImageDrawable(getResources().getDrawable(DrawableIds.tipIconThree));
                }
            } else {
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(DrawableIds.tipIconTwo));
            }
        } else {
            ageAppropriateTips.setVisibility(View.VISIBLE);
            ageAppropriateTips.setImageDrawable(getResources().getDrawable(DrawableIds.tipIconOne));
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        StartClock.record(StringDecoder.decodeString(new byte[]{},47));
    }

    private int getAgreementFlag() {
        int resultCode = RemoteConfig.getShared().getResultCodeValue();
        return resultCode == -1 ? 6 : resultCode;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
