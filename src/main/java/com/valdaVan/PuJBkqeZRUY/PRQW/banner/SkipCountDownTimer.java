/*
 * Countdown timer for a SplashAdView. On each tick it shows and updates the confirm text view once
 * fewer than four whole seconds remain, and when the countdown ends it closes the ad.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import app.crypto.XorStringDecoder;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 广告倒计时定时器，结束时关闭广告
 */
public class SkipCountDownTimer extends CountDownTimer {
    public final SplashAdView owner;
    public SkipCountDownTimer(SplashAdView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }
    
    /**
     * 倒计时每间隔指定时间触发一次的回调
     * 剩余时间小于 4 秒时，显示倒计时视图并更新文本
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 3999 ms gives 3 and the label shows 3 + 1 = 4. At 4000
        // ms the value is 4, which fails the check, so 4 is the first number shown.
        long remainingSeconds = millisUntilFinished / 1000;
        // 剩余时间小于 4 秒时显示倒计时提示
        if (SplashAdView.getConfirmView(owner) != null && remainingSeconds < 4L) {
            SplashAdView.getConfirmView(owner).setVisibility(View.VISIBLE);
            SplashAdView.getConfirmView(owner).setText(XorStringDecoder.decode(new byte[]{}, 147) + (remainingSeconds + 1L) + XorStringDecoder.decode(new byte[]{}, 93));
        }
    }
    
    /**
     * 自动触发广告关闭
     */
    @Override
    public void onFinish() {
        owner.close();
    }
}
