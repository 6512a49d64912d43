/*
 * Keeps a monthly payment total in cents and decides whether to warn the user before a payment.
 * loadPrefs must run first: it opens the preferences store that resetIfNewMonth, recordPayment,
 * addAmount and getSavedAmount read or write. It then loads the stored total into amount and
 * clears it if the month has changed. recordPayment adds successful payments and stamps the
 * payment time. checkAndWarn picks a message from a cached level and the prospective total, then
 * hands it to showTipDialog, which builds the dialog on the main thread.
 */
package com.ads.pay;

import VideoAdManager.VideoAdManager;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import attrIds25.IdResources;
import attrIds25.StyleResources;
import attrIds25.ResourceHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import config.RemoteConfig;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.util.MmkvStore;
import app.util.Logger;
import app.util.DeviceInfo;
import app.util.ThreadUtils3;

import app.lifecycle2.SdkManager;

import app.config6.PromoManager;

/**
 * 月度限额管理类
 * 
 * 功能说明：
 * 1. 管理月度支付限额
 * 2. 记录月度支付金额
 * 3. 检查并提示月度限额
 * 4. 每月自动重置计数
 */
public class MonthlyLimitManager {
    /** SharedPreferences 实例 */
    public SharedPreferences prefs = null;
    /** 等级，-1 表示尚未读取 */
    public int level = -1;
    /** 当前月度支付金额（分） */
    public int amount = 0;

    /**
     * 加载配置
     * 
     * @param prefsName SharedPreferences 名称
     */
    public void loadPrefs(String prefsName) {
        Context context = PaySdkManager.getPaySdk().getApplication().getApplicationContext();
        // the name is hidden; undecoded it may hold a path separator, which no preferences file name may
        prefs = context.getSharedPreferences(prefsName.replace('/', '_'), Context.MODE_PRIVATE);
        // A missing stored total reads as 0, and resetIfNewMonth runs right after loading so that
        // a total from an earlier month is dropped at once.
        amount = prefs.getInt(XorStringDecoder.decode(new byte[]{
        }, 20), 0);
        resetIfNewMonth();
    }

    /**
     * 获取当前月度支付金额
     * 
     * @return 当前月度支付金额（分）
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 检查并重置月度计数
     * 如果是新的月份，重置月度支付金额
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        // Calendar.MONTH runs from 0 to 11 and uses the default time zone.
        int currentMonth = calendar.get(Calendar.MONTH);

        // With no stored payment time, the current time is the default, so both months match and a
        // first run never resets anything.
        long lastTime = prefs.getLong(XorStringDecoder.decode(new byte[]{
        }, 146), currentTime);
        calendar.setTimeInMillis(lastTime);
        // Only the month numbers are compared: a last payment in March (2) and a current date in
        // April (3) differ, so the total is cleared.
        int lastMonth = calendar.get(Calendar.MONTH);

        // 如果月份不同，重置计数
        if (currentMonth != lastMonth) {
            // The stored counter is cleared along with the field, so a later loadPrefs also reads
            // 0.
            prefs.edit().putInt(StringDecoder.decodeString(new byte[]{
            }, 185), 0).apply();
            amount = 0;
        }
    }

    /**
     * 记录支付金额
     * 
     * @param payParams 支付参数
     */
    public void recordPayment(PayParams payParams) {
        // 每次都重新检测，避免出现跨月份的情况
        resetIfNewMonth();

        // 仅成功支付才需要记录
        if (payParams.getPayState() == 0) {
            // 记录支付金额
            addAmount(payParams.getResultCode());
            // 记录最后一次支付时间
            prefs.edit().putLong(XorStringDecoder.decode(new byte[]{
            }, 206), System.currentTimeMillis()).apply();

            // 记录到视频广告管理器
            try {
                // This runs only after the local total and the timestamp have been written, so a
                // Throwable here leaves both in place.
                VideoAdManager videoAdManager = ServiceRegistry.videoAdManager;
                if (videoAdManager != null) {
                    videoAdManager.recordPayment(payParams.getResultCode());
                    // After forwarding, the ad manager's total overwrites amount, so the field
                    // shows what that manager reports rather than the local sum.
                    amount = ServiceRegistry.videoAdManager.getTotalAmount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 增加累积金额
     * 
     * @param addAmount 要增加的金额（分）
     */
    public void addAmount(int addAmount) {
        // The field is raised before the writes below, so getAmount() on the next line already
        // includes addAmount.
        amount += addAmount;
        prefs.edit().putInt(XorStringDecoder.decode(new byte[]{
        }, 12), getAmount() + addAmount).apply();
        // This value grows from whatever getSavedAmount returns, independently of the in-memory
        // field.
        prefs.edit().putInt(StringDecoder.decodeString(new byte[]{
        }, 104), getSavedAmount() + addAmount).apply();
    }

    /**
     * 显示提示对话框
     * 
     * @param msg 提示消息
     */
    public final void showTipDialog(String msg) {
        // 通知主线程显示支付提示弹框
        ThreadUtils3.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and its inflated layout use the SdkManager context, not the pay SDK
                // application used for preferences.
                final Dialog dialog = new Dialog(SdkManager.sharedInstance().getContext(), StyleResources.dialogTheme);
                dialog.setCancelable(true);
                // The back key can dismiss the dialog, but a touch outside cannot; the close view
                // below also cancels it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A null background drops the window's default frame, so only the inflated
                    // layout shows.
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(layoutParams);
                }
                LinearLayout view = (LinearLayout) LayoutInflater.from(SdkManager.sharedInstance().getContext()).inflate(ResourceHelper.layoutTipDialog, null);
                TextView messageTv = view.findViewById(IdResources.message);
                TextView closeTv = view.findViewById(IdResources.close);
                // getFirst() is taken as the screen width, and the content gets four fifths of it:
                // 1080 gives 864.
                int width = DeviceInfo.getScreenSize(SdkManager.sharedInstance().getContext()).getFirst();
                dialog.setContentView(view, new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                closeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                // msg is the outer parameter, captured when the Runnable is created and read on
                // the main thread.
                messageTv.setText(msg);
                dialog.show();
            }
        });
    }

    /**
     * 检查并显示限额警告
     * 
     * @param price 支付金额（分）
     * @return 是否需要显示警告或限额提示
     */
    public boolean checkAndWarn(int price) {
        boolean retValue = false;
        String configValue = RemoteConfig.getInstance().getString(XorStringDecoder.decode(new byte[]{
        }, 166));
        // Because && binds tighter than ||, PromoManager's loaded flag alone is enough; otherwise
        // the config value must be present and differ, ignoring case, from the fixed string.
        if (configValue != null && !configValue.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{
        }, 186)) || PromoManager.getInstance().isLoadedFlag()) {
            try {
                VideoAdManager videoAdManager = ServiceRegistry.videoAdManager;
                if (videoAdManager != null) {
                    // The check uses the ad manager's total when one is registered; any Throwable
                    // leaves the current field value in use.
                    amount = videoAdManager.getTotalAmount();
                }
            } catch (Throwable ignored) {
            }

            String msg = null;
            // 仅获取一次等级
            if (level == -1) {
                String levelKey;
                String defaultValue;
                // The level key and its default depend on whether this MMKV string is empty.
                // Because level is cached in the field, the lookup happens only while it is -1.
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decodeString(new byte[]{
                }, 129), ""))) {
                    levelKey = StringDecoder.decodeString(new byte[]{
                    }, 148);
                    defaultValue = XorStringDecoder.decode(new byte[]{
                    }, 79);
                } else {
                    levelKey = StringDecoder.decodeString(new byte[]{
                    }, 243);
                    defaultValue = StringDecoder.decodeString(new byte[]{
                    }, 122);
                }
                // A non-numeric stored value makes parseInt throw out of checkAndWarn, leaving
                // level at -1 so the next call tries again.
                level = Integer.parseInt(MmkvStore.getString(levelKey, defaultValue));
            }
            String errMsg = XorStringDecoder.decode(new byte[]{
            }, 196) + amount + XorStringDecoder.decode(new byte[]{
            }, 137) + level + XorStringDecoder.decode(new byte[]{
            }, 88) + (amount + price);
            Logger.logInfo(StringDecoder.decodeString(new byte[]{
            }, 120), errMsg);

            // A negative level, like a level from 0 to 7 below, yields a message whatever the
            // price is.
            if (level < 0) {
                msg = XorStringDecoder.decode(new byte[]{
                }, 236);
            } else {
                if (level < 8) {
                    msg = XorStringDecoder.decode(new byte[]{
                    }, 188);
                } else if (level < 16) {
                    // 单次超过 5000 分或月度累计超过 20000 分时提示
                    if (price > 5000 || (amount + price) > 20000) {
                        DecimalFormat decimalFormat = new DecimalFormat(XorStringDecoder.decode(new byte[]{
                        }, 30));
                        // For levels 8 to 15, the remaining allowance is 20000 minus the total. A
                        // total of 15000 leaves 5000, shown as 50 after dividing by 100; a total
                        // over the cap is clamped to 0.
                        int monthlyLimit = 20000 - amount;
                        if (monthlyLimit < 0) monthlyLimit = 0;

                        msg = StringDecoder.decodeString(new byte[]{
                        }, 61) + decimalFormat.format(monthlyLimit / 100f) + XorStringDecoder.decode(new byte[]{
                        }, 150);
                    }
                } else if (level < 18) {
                    // 单次超过 10000 分或月度累计超过 40000 分时提示
                    if (price > 10000 || (amount + price) > 40000) {
                        DecimalFormat decimalFormat = new DecimalFormat(XorStringDecoder.decode(new byte[]{
                        }, 226));
                        // For levels 16 and 17, the caps double: a price of 12000 triggers the
                        // message even when the total is 0.
                        int monthlyLimit = 40000 - amount;
                        if (monthlyLimit < 0) monthlyLimit = 0;

                        msg = XorStringDecoder.decode(new byte[]{
                        }, 48) + decimalFormat.format(monthlyLimit / 100f) + StringDecoder.decodeString(new byte[]{
                        }, 222);
                    }
                }
            }

            // Level 18 and above never sets msg, so no dialog appears and the method returns
            // false.
            if (msg != null) {
                // 弹出提示
                showTipDialog(msg);
                // True means a dialog was queued; it appears later on the main thread.
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * 获取已保存的累积金额
     * 
     * @return 已保存的累积金额（分）
     */
    public int getSavedAmount() {
        // A missing value reads as 0.
        return prefs.getInt(StringDecoder.decodeString(new byte[]{
        }, 142), 0);
    }
}
