/*
 * Routes the host app's payments through plug-ins loaded by reflection.
 * applicationAttachBaseContext reads XML descriptors in loadConfig to fill static class-name lists
 * and a key-to-pay-type map, derives marketType, and builds the sub-plugin initializers. The first
 * call to init instantiates the BasePayment classes and initializes most of them. startPay checks
 * a spending limit, the price and the plug-in before handing the PayParams to the matching
 * BasePayment; rejected attempts go through handlePayResult. Confirmed orders reach scheduleOrder,
 * which notifies the registered PayResultCallbacks or queues the order in pendingOrders until
 * setOnPayListener adds a callback. Activity lifecycle calls are forwarded to every initialized
 * payment.
 */
package com.ads.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import attrIds25.LayoutIds;
import attrIds25.ViewIds;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config6.PromoManager;
import app.lifecycle2.SdkManager;
import app.tasks.ExecutorManager;
import app.toast.DensityUtil2;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.PrefsStore;
import app.util.ResourceLoader;
import app.util.ThreadUtils2;
import app.util.ThreadUtils3;

import analytics2.EventManager;
import com.app.base.BaseInitializer;
import com.bridge.GameBridge;
import com.devicekit.DeviceInfoHelper;
import com.obnelia.HostActivity;
import com.OO.o.payment.BasePayment;

import config.RemoteConfig;

import hooks.PayTypeHooks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import order.OrderInfo;
import order.OrderResult;

import model.Message2;
import model.Route;

import core.SingletonBase;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The shared instance comes from SingletonBase through getPaySdk. Call order matters: init only
 * instantiates classes named in payPluginClassNames, and only loadConfig fills that list, so init
 * does nothing useful unless applicationAttachBaseContext has already run.
 */
public class PaySdkManager extends SingletonBase {

    /**
     * Both lists are static, so every instance shares them. loadConfig clears them first and then
     * adds class names from the descriptors, skipping names already present, so each name appears
     * at most once.
     */
    public static final List<String> subPluginClassNames = new ArrayList<String>();
    public static final List<String> payPluginClassNames = new ArrayList<String>();
    /**
     * Maps a descriptor's key text to its pay type. loadConfig adds an entry only when the key is
     * non-empty and uses type 1 when the type tag is absent or empty. A repeated key replaces the
     * earlier entry.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap<String, Integer>();
    /**
     * Filled by init in payPluginClassNames order. findPayItem and tryPayType return the first
     * entry with a matching pay type, so a later duplicate type is never reached.
     */
    public final List<BasePayment> payItems = new ArrayList<BasePayment>();
    /**
     * Filled once by loadSubPlugins. tryInitPayItem removes any entry that reports isInited while
     * it scans, so the list shrinks as sub-plugins finish.
     */
    public final List<BaseInitializer> subPlugins = new ArrayList<BaseInitializer>();
    /**
     * Orders that scheduleOrder could not deliver because no PayResultCallback was registered yet.
     * setOnPayListener replays them to every callback and then clears the list.
     */
    public final List<PayParams> pendingOrders = new ArrayList<PayParams>();
    public MonthlyLimitManager orderStore;
    public String defaultRemark = "";
    public int defaultPayType = 0;
    /**
     * Stays -1 until setPayType runs. getDefaultPayType derives a default from it only when it is
     * positive.
     */
    public int lastPayType = -1;
    /**
     * Set by updateMarketType from payTypeMap. 0 means no market type, and getDefaultPayType then
     * falls back to defaultPayType.
     */
    public int marketType = 0;
    /**
     * 0 means not yet read. getCachedPayType then loads it from MmkvStore, and savePayType
     * overwrites it on every payment attempt.
     */
    public int cachedPayType;
    /**
     * isPaying treats any value above 0 as paying. Once the value is 2, setPayState leaves it
     * unchanged.
     */
    public int payState;
    public List<PayResultCallback> payResultCallbacks;
    public List<PayResultListener> subResultCallbacks;
    public Runnable exitGameCallback;
    public Runnable mainCallback;
    public Runnable moreGameCallback;
    public Runnable openExitGameCallback;
    public Runnable certificationCallback;
    public Runnable vivoPrivilegeGameCallback;
    public Runnable vivoPrivilegeCallback;
    public Runnable pendingPrivilegeCallback;
    public Runnable killProcessCallback;
    public String downloadUrl = "";
    public boolean initialized = false;
    public boolean configLoaded = false;
    public boolean subPluginsLoaded = false;
    public PayStateListener orderStateListener;
    public PayListener displayCallback = null;
    public ProgressDialog loadingDialog;
    public VCertificationListener certificationListener;
    public String logTag;

    public PaySdkManager() {
        this.payResultCallbacks = new ArrayList<PayResultCallback>();
        this.payState = 0;
        this.subResultCallbacks = new ArrayList<PayResultListener>();
        this.exitGameCallback = null;
        this.openExitGameCallback = null;
        this.moreGameCallback = null;
        this.certificationCallback = null;
        this.mainCallback = null;
        this.vivoPrivilegeCallback = null;
        this.vivoPrivilegeGameCallback = null;
        this.pendingPrivilegeCallback = null;
        // Tag passed to every Logger call in this class.
        this.logTag = StringDecoder.decodeString(new byte[] {}, 250);
        this.certificationListener = null;
        this.loadingDialog = null;
        // Called by handlePayResult for a paid order that meets its conditions. It forwards the
        // same PayParams to the payment whose type is 13, on the current top activity. It does
        // nothing when no such payment exists or when that payment has not finished init.
        this.orderStateListener = new PayStateListener() {
            @Override
            public void onOrderPaid(final PayParams payParams) {
                final BasePayment basePayment = com.ads.pay.PaySdkManager.this.findPayItem(13);
                if (basePayment == null || !basePayment.isInited()) {
                    return;
                }
                Logger.logDebugWithTrace(com.ads.pay.PaySdkManager.this.logTag, StringDecoder.decodeString(new byte[] {}, 25));
                basePayment.pay(SdkManager.sharedInstance().getTopActivity(), payParams);
            }
        };
        // Created here so it is never null at first. startPay asks it to block over-limit prices,
        // handlePayResult records every result in it, and init loads its saved state.
        this.orderStore = new MonthlyLimitManager();
    }

    public static com.ads.pay.PaySdkManager getPaySdk() {
        return (PaySdkManager) SingletonBase.getInstance(PaySdkManager.class);
    }

    /**
     * Values other than 13, 11 and 10 win outright: the first one met in HashMap iteration order
     * becomes marketType. That order is unspecified, so with several such values the result is not
     * predictable. Without any, both 10 and 11 present gives 13, one of them alone gives itself,
     * and anything else gives 0. Example: {a:10, b:11} gives 13, {a:13} gives 0, {a:5, b:10} gives
     * 5.
     */
    public final void updateMarketType() {
        if (this.payTypeMap.isEmpty()) {
            this.marketType = 0;
            return;
        }
        final Iterator<String> iterator = this.payTypeMap.keySet().iterator();
        while (iterator.hasNext()) {
            final Integer value = this.payTypeMap.get(iterator.next());
            if (value != 13 && value != 11 && value != 10) {
                this.marketType = value;
                return;
            }
        }
        final boolean b = this.payTypeMap.containsValue(10) && this.payTypeMap.containsValue(11);
        if (b) {
            this.marketType = 13;
            return;
        }
        if (this.payTypeMap.containsValue(11)) {
            this.marketType = 11;
            return;
        }
        if (this.payTypeMap.containsValue(10)) {
            this.marketType = 10;
            return;
        }
        this.marketType = 0;
    }

    public Context getPayContext() {
        return SdkManager.sharedInstance().getContext();
    }

    public Application getApplication() {
        return SdkManager.sharedInstance().getApplication();
    }

    /**
     * The checks run on a runnable posted through ThreadUtils3 in a fixed order: spending limit,
     * price, plug-in lookup, plug-in init. The first one that fails sets status code 1 and a
     * status text, passes the params to handlePayResult and stops. savePayType runs before any
     * check, so even a rejected attempt updates the stored and cached pay type.
     */
    public void startPay(final PayParams payParams) {
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                int realPrice = payParams.getResultCode();
                int payMode = payParams.getPayType();
                savePayType(payMode);
                // checkAndWarn returning true blocks the order before its price is even checked.
                if (orderStore != null && orderStore.checkAndWarn(realPrice)) {
                    Logger.logDebugWithTrace(
                            logTag,
                            XorStringDecoder.decode(new byte[] {}, 29) + realPrice);

                    payParams.setStatusCode(1);
                    payParams.setStatusText(
                            XorStringDecoder.decode(new byte[] {}, 193));

                    handlePayResult(payParams);
                    return;
                }
                // A zero or negative price is rejected here. Example: getResultCode returning 0
                // fails this step, even when no limit applies.
                if (realPrice <= 0) {
                    Logger.logDebugWithTrace(logTag,
                            StringDecoder.decodeString(new byte[] {}, 20) + realPrice);
                    payParams.setStatusCode(1);
                    payParams.setStatusText(
                            XorStringDecoder.decode(new byte[] {}, 109));
                    handlePayResult(payParams);
                    return;
                }
                final BasePayment payItem = findPayItem(payMode);
                // A pay type with no payment, or a payment that reports type 0, cannot pay.
                if (payItem == null || payItem.getPayType() == 0) {
                    Logger.logDebugWithTrace(logTag,
                            XorStringDecoder.decode(new byte[] {}, 170) + (payItem != null ? payItem.getPayType() + "" : ""));
                    payParams.setStatusCode(1);
                    payParams.setStatusText(
                            XorStringDecoder.decode(new byte[] {}, 106));
                    handlePayResult(payParams);
                    return;
                }
                // Copies the payment's info before the init check, so a rejected result below
                // still carries it.
                payParams.copyPayInfo(payItem);
                // An uninitialized payment gets its init started, but this attempt is still
                // reported as failed. The caller has to start the payment again once init
                // completes.
                if (!payItem.isInited()) {
                    Logger.logDebugWithTrace(logTag,
                            StringDecoder.decodeString(new byte[] {}, 255));
                    payItem.init(SdkManager.sharedInstance().getContext());
                    payParams.setStatusCode(1);
                    payParams.setStatusText(
                            XorStringDecoder.decode(new byte[] {}, 239));
                    handlePayResult(payParams);
                    return;
                }
                Logger.logDebugWithTrace(logTag,
                        StringDecoder.decodeString(new byte[] {}, 11) + payParams.getReturnUrl());
                Logger.logDebugWithTrace(logTag,
                        XorStringDecoder.decode(new byte[] {}, 109)
                                + payItem.getPayType());
                // Only this path hands the order to the plug-in, which reports back through its
                // own flow.
                payItem.pay(SdkManager.sharedInstance().getTopActivity(), payParams);
            }
        });
    }

    /**
     * payWithPlugin always runs first. The listeners are then chosen by pay state: 1 posts
     * displayCallback.onSuccess and may forward the order to orderStateListener, 2 posts only
     * onSuccess, and any other state notifies no listener. Every result, including the rejections
     * from startPay, is then recorded in orderStore when that store is not null.
     */
    public void handlePayResult(final PayParams payParams) {
        Logger.logDebug(logTag,
                StringDecoder.decodeString(new byte[] {}, 174));
        payWithPlugin(payParams);
        if (payParams.getPayState() == 1) {
            final Runnable r = new Runnable() {
                public void run() {
                    if (displayCallback != null) {
                        displayCallback.onSuccess(payParams);
                    }
                    // A paid order is forwarded only while payState is above 0, the channel is
                    // nonzero and the pay attribute is 1.
                    if (!isPaying() || payParams.getChannel() == 0 || payParams.getPayAttribute() != 1) {
                        return;
                    }
                    orderStateListener.onOrderPaid(payParams);
                }
            };
            ThreadUtils3.post(r);
        } else if (payParams.getPayState() == 2) {
            final Runnable r2 = new Runnable() {
                public void run() {
                    if (displayCallback != null) {
                        displayCallback.onSuccess(payParams);
                    }
                }
            };
            ThreadUtils3.post(r2);
        }
        if (orderStore == null) {
            return;
        }
        this.orderStore.recordPayment(payParams);
    }

    /**
     * Runs on the caller's thread and skips null entries. Every remaining callback gets the same
     * PayParams in registration order.
     */
    public final void notifyPayResultCallbacks(final PayParams payParams) {
        if (this.payResultCallbacks.isEmpty()) {
            return;
        }
        for (final PayResultCallback payResultCallback : this.payResultCallbacks) {
            if (payResultCallback == null) {
                continue;
            }
            payResultCallback.onPayResult(payParams);
        }
    }

    public boolean isPaying() {
        return this.payState > 0;
    }

    /**
     * State 2 is final. Example: after setPayState(2), a later setPayState(0) leaves payState at
     * 2, so isPaying stays true.
     */
    public void setPayState(int payState) {
        if (this.payState != 2) {
            this.payState = payState;
        }
    }

    /**
     * Passes the payment to displayCallback.onError, the same call that setDisplayCallback makes
     * for each initialized payment. Nothing happens when no listener is set.
     */
    public void notifyDisplayItem(final BasePayment basePayment) {
        if (this.displayCallback != null) {
            this.displayCallback.onError(basePayment);
        }
    }

    /**
     * Drops the first three characters only when the meta-data is longer than three. Example:
     * "abc123" gives "123", while "abc", an empty value or null is returned unchanged.
     */
    public String getChannelValue(final String key) {
        final String metaData = DeviceUtils.getMetaData(SdkManager.sharedInstance().getContext(), key);
        if (!TextUtils.isEmpty(metaData) && metaData.length() > 3) {
            return metaData.substring(3);
        }
        return metaData;
    }

    public void setDefaultPayType(final int payType) {
        this.defaultPayType = payType;
    }

    /**
     * The default is resolved lazily from lastPayType, and while resolvePayType yields 0 it is
     * tried again on each call. A nonzero market type then wins over any default below 10.
     * Example: default 0, lastPayType 2, and type 1 initializes, so the default becomes 1. With
     * marketType 11, the method returns 11 because 1 is below 10.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.lastPayType > 0) {
            this.setDefaultPayType(this.resolvePayType(this.lastPayType));
        }
        if (this.getMarketType() != 0 && this.defaultPayType < 10) {
            return this.getMarketType();
        }
        return this.defaultPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Payments that have not finished init are skipped, so they never receive this report.
     */
    public void reportGameInfoToAll(final String playerId, final String serverId, final int currentRecharge, final String modelName, final String roleDescription, final String extraInfo1, final int vipLevel, final int playerBalance, final String eventType) {
        for (final BasePayment basePayment : this.payItems) {
            if (!basePayment.isInited()) {
                continue;
            }
            basePayment.reportUserGameInfo(playerId, serverId, currentRecharge, modelName, roleDescription, extraInfo1, vipLevel, playerBalance, eventType);
        }
    }

    /**
     * Maps a requested pay type to the plug-in type to use. tryPayType both checks and may start
     * init, so calling this method can initialize plug-ins. Unavailable types give 0. Types 7, 9
     * and anything above 14 hit the default and give 0. Types 12 and 13 fall back to the market
     * type. Type 14 gives 10 without checking any plug-in. Example: 4 tries plug-in type 5 and
     * returns 5 only if that plug-in initializes.
     */
    public int resolvePayType(final int payType) {
        switch (payType) {
            default: {
                return 0;
            }
            case 0:
            case 1: {
                return this.getFallbackPayType();
            }
            case 2: {
                if (this.tryPayType(1)) {
                    return 1;
                }
                return 0;
            }
            case 3: {
                if (this.tryPayType(3)) {
                    return 3;
                }
                return 0;
            }
            case 4: {
                if (this.tryPayType(5)) {
                    return 5;
                }
                return 0;
            }
            case 5: {
                if (this.tryPayType(6)) {
                    return 6;
                }
                return 0;
            }
            case 6: {
                if (this.tryPayType(7)) {
                    return 7;
                }
                return 0;
            }
            case 8: {
                if (this.tryPayType(2)) {
                    return 2;
                }
                return 0;
            }
            case 10: {
                if (this.tryPayType(10)) {
                    return 10;
                }
                return 0;
            }
            case 11: {
                if (this.tryPayType(11)) {
                    return 11;
                }
                return 0;
            }
            case 12: {
                if (this.tryPayType(this.marketType)) {
                    return this.marketType;
                }
                return this.getFallbackPayType();
            }
            case 13: {
                if (this.tryPayType(13)) {
                    return 13;
                }
                return this.getFallbackPayType();
            }
            case 14: {
                return 10;
            }
        }
    }

    /**
     * Returns marketType only when its payment exists and initializes, and 0 otherwise. When
     * marketType is 0, this looks for a payment of type 0.
     */
    public final int getFallbackPayType() {
        if (this.tryPayType(this.marketType)) {
            return this.marketType;
        }
        return 0;
    }

    /**
     * A listener set late still hears about payments that finished init before it arrived, because
     * each one is replayed through onError. Null entries and unfinished payments are skipped.
     * Passing null just clears the field.
     */
    public void setDisplayCallback(final PayListener displayCallback) {
        this.displayCallback = displayCallback;
        if (displayCallback != null) {
            for (final BasePayment basePayment : this.payItems) {
                if (basePayment != null) {
                    if (!basePayment.isInited()) {
                        continue;
                    }
                    this.displayCallback.onError(basePayment);
                }
            }
        }
    }

    public void setPendingPrivilegeCallback(final Runnable pendingPrivilegeCallback) {
        this.pendingPrivilegeCallback = pendingPrivilegeCallback;
    }

    /**
     * Setting this callback also runs pendingPrivilegeCallback at once on the caller's thread, if
     * one is set. That field is not cleared, so it runs again on every later set.
     */
    public void setvivoPrivilegeGame(final Runnable vivoPrivilegeGameCallback) {
        this.vivoPrivilegeGameCallback = vivoPrivilegeGameCallback;
        if (this.pendingPrivilegeCallback != null) {
            this.pendingPrivilegeCallback.run();
        }
    }

    public void runVivoPrivilegeCallback() {
        if (this.vivoPrivilegeGameCallback != null) {
            this.vivoPrivilegeGameCallback.run();
        }
    }

    public void setMainCallback(final Runnable mainCallback) {
        this.mainCallback = mainCallback;
    }

    public void runMainCallback() {
        if (this.mainCallback != null) {
            this.mainCallback.run();
        }
    }

    public void setKillProcessCallback(final Runnable killProcessCallback) {
        this.killProcessCallback = killProcessCallback;
    }

    /** An order's state from the order store: once one went through, the pay spinner goes. */
    public void handleOrder(final Route route, final Message2 message) {
        Logger.logDebug(logTag, route + " " + message.getCode());
        if (route.isEnabled()) {
            dismissLoading();
        }
    }

    public void setOpenExitGameCallback(final Runnable openExitGameCallback) {
        this.openExitGameCallback = openExitGameCallback;
    }

    /**
     * The callbacks are tried in a fixed order: openExitGameCallback, then exitGameCallback. When
     * neither is set, the built-in dialog from showExitDialog is shown. The choice is made inside
     * the posted runnable, so it uses the callbacks present when the runnable runs.
     */
    public void openExitGame() {
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                Runnable runnable;
                if (openExitGameCallback != null) {
                    runnable = openExitGameCallback;
                } else if (exitGameCallback != null) {
                    runnable = exitGameCallback;
                } else {
                    showExitDialog();
                    return;
                }
                runnable.run();
            }
        });
    }

    /**
     * Returns early only when a dialog exists and is not showing. With no dialog it still posts
     * the runnable, which tolerates null. The runnable reads loadingDialog when it runs, dismisses
     * whatever dialog is stored then, and always clears the field.
     */
    public void dismissLoading() {
        final Dialog dialog = this.loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            return;
        }
        Logger.logDebugWithTrace(logTag,
                XorStringDecoder.decode(new byte[] {}, 8));
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                final Dialog current = PaySdkManager.this.loadingDialog;
                if (current != null) {
                    current.dismiss();
                }
                PaySdkManager.this.loadingDialog = null;
            }
        });
    }

    /**
     * Skips only when a dialog is already showing. The posted runnable creates the dialog on the
     * top activity. With no top activity, no dialog is made and loadingDialog keeps its old value.
     * The country code chooses between two title and message pairs.
     */
    public void showLoading() {
        final Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Logger.logDebugWithTrace(logTag,
                XorStringDecoder.decode(new byte[] {}, 47));
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.sharedInstance().getTopActivity() != null) {
                    Activity activity;
                    String title;
                    String message;
                    if (!DeviceInfoHelper.getCountryCode().equals(XorStringDecoder.decode(new byte[] {}, 182))) {
                        activity = SdkManager.sharedInstance().getTopActivity();
                        title = XorStringDecoder.decode(new byte[] {}, 69);
                        message = XorStringDecoder.decode(new byte[] {}, 156);
                    } else {
                        activity = SdkManager.sharedInstance().getTopActivity();
                        title = XorStringDecoder.decode(new byte[] {}, 153);
                        message = XorStringDecoder.decode(new byte[] {}, 33);
                    }
                    PaySdkManager.this.loadingDialog = ProgressDialog.show(activity, title, message);
                }
            }
        });
    }

    /**
     * Builds the exit dialog from the inflated layout. The dialog cannot be cancelled by back or
     * by an outside touch, and its window asks for hidden navigation with sticky immersive mode.
     * Its width is 300 converted by DensityUtil2.dp2px, reduced to nine tenths of the screen width
     * when it would be wider. Example: a converted width of 900 on a 720-pixel-wide screen becomes
     * 648.
     */
    public void showExitDialog() {
        final LayoutInflater from = LayoutInflater.from(SdkManager.sharedInstance().getContext());
        final LinearLayout linearLayout = (LinearLayout) from.inflate(LayoutIds.exitDialog, null);
        final ImageView imageView = (ImageView)linearLayout.findViewById(ViewIds.exitIcon);
        final TextView textView = (TextView)linearLayout.findViewById(ViewIds.exitTitle);
        final TextView textView2 = (TextView)linearLayout.findViewById(ViewIds.exitContent);
        final TextView textView3 = (TextView)linearLayout.findViewById(ViewIds.exitActionButton);
        final TextView textView4 = (TextView)linearLayout.findViewById(ViewIds.exitCloseButton);
        final Dialog dialog = new Dialog(SdkManager.sharedInstance().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        dialog.getWindow().setAttributes(attributes);
        int dialogWidth = DensityUtil2.dp2px(SdkManager.sharedInstance().getContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            if (dialogWidth > widthPixels) {
                dialogWidth = widthPixels * 9 / 10;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dialog.setContentView(linearLayout, layoutParams);
        Logger.logDebugWithTrace(logTag,
                XorStringDecoder.decode(new byte[] {}, 250));

        // The icon is hidden when the PromoManager value matches a fixed string, ignoring case.
        // Otherwise the launcher icon is loaded as a bitmap.
        if (PromoManager.getInstance().getValue(StringDecoder.decodeString(new byte[] {}, 214))
                .equalsIgnoreCase(StringDecoder.decodeString(new byte[] {}, 189))) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageBitmap(loadAppIconBitmap());
        }
        String countryCode = DeviceInfoHelper.getCountryCode();
        String displayLanguage = Locale.getDefault().getLanguage();

        // True when the country code equals any one of three fixed codes. This widens the second
        // text branch below beyond language alone.
        boolean isListedRegion = countryCode.equals(
                XorStringDecoder.decode(new byte[] {}, 248))
                || countryCode.equals(
                StringDecoder.decodeString(new byte[] {}, 236))
                || countryCode.equals(
                XorStringDecoder.decode(new byte[] {}, 166));

        Logger.logDebugWithTrace(logTag,
                StringDecoder.decodeString(new byte[] {}, 247)
                        + countryCode + XorStringDecoder.decode(new byte[] {}, 110)
                        + displayLanguage + StringDecoder.decodeString(new byte[] {}, 58)
                        + isListedRegion);
        // Three text sets exist. The first needs the Chinese language and one specific country.
        // The second takes the Chinese or traditional Chinese language tag, or a listed region.
        // The third is for everything else.
        final boolean isChinese = displayLanguage.equals(Locale.CHINESE.getLanguage());
        if (isChinese && StringDecoder.decodeString(new byte[] {}, 225).equals(countryCode)) {
            textView.setText(
                    StringDecoder.decodeString(new byte[] {}, 50));
            textView2.setText(
                    XorStringDecoder.decode(new byte[] {}, 201));
            textView3.setText(
                    StringDecoder.decodeString(new byte[] {}, 169));
            textView4.setText(
                    XorStringDecoder.decode(new byte[] {}, 77));
        } else if (isChinese || displayLanguage.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) || isListedRegion) {
            // Chinese outside the matched country also gets these texts
            textView.setText(
                    XorStringDecoder.decode(new byte[] {}, 40));
            textView2.setText(
                    XorStringDecoder.decode(new byte[] {}, 27));
            textView3.setText(
                    XorStringDecoder.decode(new byte[] {}, 241));
            textView4.setText(
                    StringDecoder.decodeString(new byte[] {}, 151));
        } else {
            textView.setText(
                    StringDecoder.decodeString(new byte[] {}, 14));
            textView2.setText(
                    XorStringDecoder.decode(new byte[] {}, 193));
            textView3.setText(
                    StringDecoder.decodeString(new byte[] {}, 67));
            textView4.setText(
                    StringDecoder.decodeString(new byte[] {}, 167));
        }

        // The privilege callback takes precedence, so mainCallback runs only when that callback is
        // unset. Neither path dismisses the dialog.
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (vivoPrivilegeCallback != null) {
                    vivoPrivilegeCallback.run();
                    return;
                }
                if (mainCallback != null) {
                    mainCallback.run();
                }
            }
        });

        // Closing only dismisses the dialog and runs no callback.
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });

        // The privacy button stays hidden unless the device id contains a fixed substring. Its
        // click calls SdkManager.showPrivacy.
        if (DeviceInfoHelper.getDeviceId().contains(StringDecoder.decodeString(new byte[] {}, 254))) {
            final TextView textView5 = (TextView)linearLayout.findViewById(ViewIds.exitPrivacyButton);
            textView5.setVisibility(View.VISIBLE);
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SdkManager.sharedInstance().showPrivacy();
                }
            });
        }
        dialog.show();
    }

    /**
     * A device id containing a fixed substring forces true. Otherwise the result is true when
     * either exit callback is set.
     */
    public boolean isExitGame() {
        if (DeviceInfoHelper.getDeviceId().contains(StringDecoder.decodeString(new byte[] {}, 97))) {
            return true;
        }
        return this.openExitGameCallback != null || this.exitGameCallback != null || this.openExitGameCallback != null;
    }

    public void setCCertificationListener(final VCertificationListener certificationListener) {
        this.certificationListener = certificationListener;
    }

    /**
     * Opens the app market for the package that DeviceInfoHelper reports. The result is whatever
     * openAppMarket returns.
     */
    public boolean openAppraise() {
        return this.openMarket(DeviceInfoHelper.getMarketTarget());
    }

    public void openMoreGame() {
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                if (moreGameCallback != null) {
                    moreGameCallback.run();
                }
            }
        });
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    public boolean openMarket(final String packageName) {
        return DeviceInfoHelper.openAppMarket(SdkManager.sharedInstance().getTopActivity(), packageName);
    }

    /**
     * The listener is stored before the runnable is posted, so certificationCallback can read it
     * when it runs. Without a callback, the listener is stored but nothing runs.
     */
    public void openCertification(final VCertificationListener certificationListener) {
        this.setCCertificationListener(certificationListener);
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                if (certificationCallback != null) {
                    certificationCallback.run();
                }
            }
        });
    }

    /**
     * Certification counts as done whenever no certification callback is registered.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    /**
     * Because 0 marks "not loaded", a stored value of 0 is read from MmkvStore again on every
     * call.
     */
    public int getCachedPayType() {
        if (this.cachedPayType == 0) {
            this.cachedPayType = MmkvStore.getInt(
                    XorStringDecoder.decode(new byte[] {}, 239), 0);
        }
        return this.cachedPayType;
    }

    /**
     * Two independent steps run here. First, only a changed pay type triggers a posted resolve,
     * which updates the default when it differs. Second, a non-empty remote URL that differs from
     * the last one starts a download into the app's files folder on the executor. downloadUrl is
     * updated before the download starts, so a failed download is not tried again for the same
     * URL.
     */
    public void setPayType(final int lastPayType) {
        if (this.lastPayType != lastPayType) {
            this.lastPayType = lastPayType;
            ThreadUtils3.post(new Runnable() {
                @Override
                public void run() {
                    final int decodePayType = resolvePayType(lastPayType);
                    if (decodePayType != getDefaultPayType()) {
                        setDefaultPayType(decodePayType);
                    }
                }
            });
        }
        final String remoteUrl = RemoteConfig.getInstance().getString(XorStringDecoder.decode(new byte[] {}, 60));
        if (remoteUrl.length() > 0 && !this.downloadUrl.equals(remoteUrl)) {
            this.downloadUrl = remoteUrl;
            ExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), remoteUrl);
                }
            });
        }
    }

    /**
     * Callbacks are appended without a duplicate check. Queued orders are replayed to every
     * registered callback, the new one included, and the queue is then cleared so each queued
     * order is replayed only once.
     */
    public void setOnPayListener(final PayResultCallback payResultCallback) {
        if (payResultCallback == null) {
            return;
        }
        this.payResultCallbacks.add(payResultCallback);
        if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
            for (final PayParams order : this.pendingOrders) {
                this.notifyPayResultCallbacks(order);
            }
            this.pendingOrders.clear();
        }
    }

    public interface PayResultCallback {
        void onPayResult(final PayParams p0);
    }

    /**
     * Declares no methods. Listeners of this type are only stored in subResultCallbacks.
     */
    public interface PayResultListener {
    }

    public interface PayStateListener {
        void onOrderPaid(final PayParams p0);
    }

    public void addPaySubResultCallback(final PayResultListener listener) {
        if (listener == null) {
            return;
        }
        this.subResultCallbacks.add(listener);
    }

    /**
     * The file name starts as the text after the last separator in the URL. When a given response
     * header exists and a pattern matches it, capture group 1 replaces that name. The connect
     * timeout is 15000 ms. Bytes are copied in 1 KB chunks. Every exception ends the method
     * silently.
     */
    public void downloadFile(final String folder, final String fileUrl) {
        try {
            System.currentTimeMillis();
            final URL url = new URL(fileUrl);
            final URLConnection openConnection = url.openConnection();
            openConnection.setConnectTimeout(15000);
            openConnection.connect();
            String substring = fileUrl.substring(fileUrl.lastIndexOf(StringDecoder.decodeString(new byte[] {}, 1)) + 1);
            final String headerField = openConnection.getHeaderField(XorStringDecoder.decode(new byte[] {}, 167));
            if (headerField != null) {
                final Matcher matcher = Pattern.compile(StringDecoder.decodeString(new byte[] {}, 251)).matcher(headerField);
                if (matcher.find()) {
                    substring = matcher.group(1);
                }
            }
            final InputStream inputStream = openConnection.getInputStream();
            // Throws only when there is no positive length and also no stream. The catch below
            // swallows the error.
            if (openConnection.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(XorStringDecoder.decode(new byte[] {}, 208));
            }
            final File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            final String targetPath = folder
                    + StringDecoder.decodeString(new byte[] {}, 240)
                    + substring;
            // A name that resolves outside the folder is refused. The stream is closed and nothing
            // is written.
            if (!isInsideFolder(file, new File(targetPath))) {
                if (inputStream != null) {
                    inputStream.close();
                }
                return;
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
            final byte[] array = new byte[1024];
            while (true) {
                final int read = inputStream.read(array);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(array, 0, read);
            }
            inputStream.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Adds a trailing separator before comparing, so that a sibling folder with a longer name does
     * not match. Example: base "/data/files" and target "/data/files2/a" give prefix
     * "/data/files/", which the target does not start with, so the result is false.
     */
    private static boolean isInsideFolder(final File base, final File target) throws IOException {
        final String basePath = base.getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     * The bitmap takes the drawable's intrinsic size. Bitmap.createBitmap rejects zero or negative
     * sizes, so the drawable must report a positive intrinsic width and height.
     */
    public final Bitmap drawableToBitmap(final Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void activityOnStart(final Activity activity) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onStart(activity);
            }
        }
    }

    /**
     * After forwarding the pause, the OrderManager state is cleared on every pause.
     */
    public void activityOnPause(final Activity activity) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onPause(activity);
            }
        }
        OrderManager.getInstance().clearState();
    }

    /**
     * After forwarding the resume, OrderManager.retryOnce runs on every resume.
     */
    public void activityOnResume(final Activity activity) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onResume(activity);
            }
        }
        OrderManager.getInstance().retryOnce();
    }

    public void activityOnNewIntent(final Intent intent) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onNewIntent(intent);
            }
        }
    }

    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onActivityResult(activity, requestCode, resultCode, intent);
            }
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (final BasePayment payment : this.payItems) {
            if (payment.isInited()) {
                payment.onDestroy(activity);
            }
        }
    }

    /**
     * The order matters: initPlugins runs loadConfig, which fills subPluginClassNames, and only
     * then can loadSubPlugins instantiate anything. Both steps run at most once, so later calls
     * only repeat attachBaseContext on the plug-ins.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.initPlugins(application);
        this.loadSubPlugins();
        for (final BaseInitializer subPlugin : this.subPlugins) {
            subPlugin.attachBaseContext(application, context);
        }
    }

    /**
     * The intent is re-delivered only when init has already run and the activity is a
     * HostActivity. The first creation goes straight to init, which does nothing on later calls.
     */
    public void activityOnCreate(final Activity activity) {
        if (this.initialized && activity.getIntent() != null && activity instanceof HostActivity) {
            this.activityOnNewIntent(activity.getIntent());
        }
        this.init(activity);
    }

    /**
     * Relies on subPlugins already filled by applicationAttachBaseContext; before that, the list
     * is empty and nothing runs.
     */
    public void applicationOnCreate(final Application application) {
        for (final BaseInitializer baseInitializer : this.subPlugins) {
            baseInitializer.onCreate(application);
        }
    }

    /**
     * The flag is set before loading, so even a run that loaded nothing is never repeated. A class
     * that fails to load, fails to construct or is not a BaseInitializer is skipped silently.
     */
    public void loadSubPlugins() {
        synchronized (this) {
            if (this.subPluginsLoaded) {
                return;
            }
            this.subPluginsLoaded = true;
            for (final String className : PaySdkManager.subPluginClassNames) {
                final ClassLoader classLoader = this.getClass().getClassLoader();
                try {
                    final Class<BaseInitializer> clazz = BaseInitializer.class;
                    final Class<?> loadClass = classLoader.loadClass(className);
                    if (clazz.isAssignableFrom(loadClass)) {
                        final BaseInitializer baseInitializer = (BaseInitializer) loadClass.newInstance();
                        this.subPlugins.add(baseInitializer);
                    }
                }
                catch (Exception any) {
                    continue;
                }
            }
        }
    }

    /**
     * Synchronized, with a flag set before loading, so the descriptors are parsed and marketType
     * computed only once per instance.
     */
    public void initPlugins(final Context context) {
        synchronized (this) {
            if (!this.configLoaded) {
                this.configLoaded = true;
                this.loadConfig(context);
                this.updateMarketType();
                Logger.logDebugWithTrace(this.logTag, StringDecoder.decodeString(new byte[] {}, 28)
                        + this.marketType);
            }
        }
    }

    /**
     * Each descriptor may name a payment class, a sub-plugin class, a key and a type, and each of
     * these tags is optional. Example: key "k" with type "11" adds k→11, and a missing type gives
     * 1. A type that is not numeric makes Integer.parseInt throw a RuntimeException, caught below,
     * so the remaining descriptors are not read. Plugin names are logged in every case.
     */
    public final void loadConfig(final Context context) {
        subPluginClassNames.clear();
        payPluginClassNames.clear();
        payTypeMap.clear();
        try {
            final List list = ResourceLoader.listResources(context,
                    RemoteConfig.getInstance().getString(XorStringDecoder.decode(new byte[] {}, 164)));
            if (list == null || list.size() == 0) {
                Logger.logDebugWithTrace(logTag,
                        XorStringDecoder.decode(new byte[] {}, 70));
                return;
            }
            Logger.logDebugWithTrace(logTag,
                    XorStringDecoder.decode(new byte[] {}, 130) + list.size());
            // each entry is an XML plugin descriptor
            for (final String entry : (List<String>) list) {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded while descriptors are parsed.
                factory.setExpandEntityReferences(false);
                final Element documentElement = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                if (documentElement == null) {
                    continue;
                }
                final Node payNode = documentElement.getElementsByTagName(StringDecoder.decodeString(new byte[] {}, 3)).item(0);
                if (payNode != null) {
                    if (!payPluginClassNames.contains(payNode.getTextContent())) {
                        payPluginClassNames.add(payNode.getTextContent());
                    }
                }
                final Node subNode = documentElement.getElementsByTagName(XorStringDecoder.decode(new byte[] {}, 40)).item(0);
                if (subNode != null) {
                    if (!subPluginClassNames.contains(subNode.getTextContent())) {
                        subPluginClassNames.add(subNode.getTextContent());
                    }
                }
                final Node keyNode = documentElement.getElementsByTagName(StringDecoder.decodeString(new byte[] {}, 78)).item(0);
                final String textContent;
                if (keyNode != null) {
                    textContent = keyNode.getTextContent();
                } else {
                    textContent = "";
                }
                final Node typeNode = documentElement.getElementsByTagName(StringDecoder.decodeString(new byte[] {}, 62)).item(0);
                final int payType = typeNode != null && typeNode.getTextContent() != null
                        && typeNode.getTextContent().length() > 0 ? Integer.parseInt(typeNode.getTextContent())
                        : 1;
                if (textContent.length() > 0) {
                    payTypeMap.put(textContent, payType);
                }
            }
        } catch (IOException e) {
            Logger.logError(logTag, StringDecoder.decodeString(new byte[] {}, 69) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.logError(logTag, StringDecoder.decodeString(new byte[] {}, 71) + e.getMessage());
        } catch (SAXException e) {
            Logger.logError(logTag, StringDecoder.decodeString(new byte[] {}, 248) + e.getMessage());
        } catch (RuntimeException e) {
            // the descriptors' folder hangs on the channel's hidden meta-data name: no plug-in is listed
            Logger.logError(logTag, "pay plug-in descriptors not read: " + e);
        }
        logPluginNames();
    }

    /**
     * Runs once per instance. It loads the order store's saved state under a fixed key,
     * instantiates the payment classes (skipping any that fail or are not BasePayment) and at once
     * initializes payments whose attribute is not 1. Payments with attribute 1 are left for
     * tryPayType to initialize on demand. Order polling and PrefsStore then start, and any
     * PayTypeHooks listener is told whether a special pay type is present.
     */
    public void init(final Context context) {
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            this.initialized = true;
            this.orderStore.loadPrefs(XorStringDecoder.decode(new byte[] {
                    45,68,35,66,47,74,21,101,4,125,34,80,53,86,
                    57,75,47},91));
            for (final String className : PaySdkManager.payPluginClassNames) {
                final ClassLoader classLoader = this.getClass().getClassLoader();
                try {
                    final Class<BasePayment> clazz = BasePayment.class;
                    final Class<?> loadClass = classLoader.loadClass(className);
                    if (clazz.isAssignableFrom(loadClass)) {
                        final BasePayment basePayment = (BasePayment) loadClass.newInstance();
                        this.payItems.add(basePayment);
                    }
                }
                catch (Exception ex) {
                    continue;
                }
            }
            boolean b = false;
            for (final BasePayment basePayment2 : this.payItems) {
                if (basePayment2.getPayAttribute() != 1) {
                    this.tryInitPayItem(basePayment2);
                } else {
                    if (b) {
                        continue;
                    }
                    b = true;
                }
            }
            OrderManager.getInstance().startPolling(context);
            PrefsStore.init(this.getPayContext());
            if (PayTypeHooks.listener != null) {
                final boolean hasSpecialPayType = this.hasSpecialPayType(this.payItems);
                PayTypeHooks.listener
                        .onSpecialPayType(hasSpecialPayType);
            }
        }
    }

    /**
     * True when any payment reports type 104, 106, 107 or 113. A null or empty list gives false.
     */
    public final boolean hasSpecialPayType(final List<BasePayment> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            switch (list.get(i).getPayType()) {
                case 104:
                case 106:
                case 107:
                case 113: {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn into a new
     * bitmap at its intrinsic size.
     */
    public final Bitmap loadAppIconBitmap() {
        final Drawable applicationIcon = this.getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo());
        final String message = XorStringDecoder.decode(new byte[] {}, 105) + applicationIcon.getClass().getName();
        Logger.logDebugWithTrace(this.logTag, message);
        if (applicationIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable)applicationIcon).getBitmap();
        }
        return this.drawableToBitmap(applicationIcon);
    }

    /**
     * Only the first payment with the type is tried. With no such payment the result is false and
     * nothing is initialized.
     */
    public boolean tryPayType(final int payType) {
        for (final BasePayment basePayment : this.payItems) {
            if (basePayment.getPayType() == payType) {
                return this.tryInitPayItem(basePayment);
            }
        }
        return false;
    }

    /**
     * An initialized payment is reported to GameBridge with its fee info, or with an empty string
     * when init has not finished, and counts as ready. Otherwise initialized sub-plugins are
     * pruned while scanning. An uninitialized sub-plugin with the same pay type makes the method
     * return false without starting init, which leaves later entries unpruned.
     */
    public final boolean tryInitPayItem(final BasePayment basePayment) {
        if (basePayment.isInited()) {
            if (basePayment.isInitFinished()) {
                final String feeInfoString = basePayment.getFeeInfoString();
                GameBridge.onPayTypeInited(basePayment.getPayType(), feeInfoString);
            }
            else {
                GameBridge.onPayTypeInited(basePayment.getPayType(), "");
            }
            return true;
        }
        final Iterator<BaseInitializer> iterator = this.subPlugins.iterator();
        while (iterator.hasNext()) {
            final BaseInitializer baseInitializer = iterator.next();
            if (baseInitializer.isInited()) {
                iterator.remove();
            }
            else {
                if (baseInitializer.getPayType() == basePayment.getPayType()) {
                    return false;
                }
                continue;
            }
        }
        return basePayment.init(SdkManager.sharedInstance().getContext());
    }

    /**
     * Linear scan returning the first match, or null when no payment has the type.
     */
    public BasePayment findPayItem(final int payType) {
        for (final BasePayment basePayment : this.payItems) {
            if (basePayment.getPayType() == payType) {
                return basePayment;
            }
        }
        return null;
    }

    /**
     * Logs each payment and sub-plugin class name, or a single line when a list is empty.
     */
    public final void logPluginNames() {
        if (!payPluginClassNames.isEmpty()) {
            for (String className : payPluginClassNames) {
                Logger.logDebugWithTrace(( logTag ),
                        (StringDecoder.decodeString(new byte[] {}, 194) + className));
            }
        } else {
            Logger.logDebugWithTrace((logTag ),
                    (StringDecoder.decodeString(new byte[] {}, 223)));
        }
        if (!subPluginClassNames.isEmpty()) {
            for (String className : subPluginClassNames) {
                Logger.logDebugWithTrace((logTag ),
                        (StringDecoder.decodeString(new byte[] {}, 117) + className));
            }
        } else {
            Logger.logDebugWithTrace((logTag),
                    (StringDecoder.decodeString(new byte[] {}, 43)));
        }
    }

    /**
     * The stored value is written unless it already equals a nonzero payType. The cached value is
     * updated every time. Types 10 and 11 also increment the OrderManager retry count.
     */
    public void savePayType(final int payType) {
        final int savedPayType = MmkvStore.getInt(XorStringDecoder.decode(new byte[] {}, 151), 0);
        if (savedPayType == 0 || savedPayType != payType) {
            MmkvStore.putInt(XorStringDecoder.decode(new byte[] {}, 170), payType);
        }
        this.cachedPayType = payType;
        if (11 == payType || 10 == payType) {
            OrderManager.getInstance().incrementRetry();
        }
    }

    /**
     * An order id already recorded under the first key is recorded under a second key and not
     * delivered again. Otherwise only a successful result is converted to PayParams and scheduled.
     * A null result or null order info does nothing.
     */
    public void onOrderResult(final OrderResult orderResult, final OrderInfo orderInfo) {
        if (orderResult != null && orderInfo != null) {
            final OrderManager orderManager = OrderManager.getInstance();
            final String orderId = orderInfo.getOrderId();
            if (orderManager.hasEntry(StringDecoder.decodeString(new byte[] {}, 13), orderId)) {
                final OrderManager manager = OrderManager.getInstance();
                final String id = orderInfo.getOrderId();
                manager.putEntry(XorStringDecoder.decode(new byte[] {}, 163), id);
                return;
            }
            if (orderResult.isSuccess()) {
                final PayParams payParams = OrderConverter.toPayParams(orderInfo);
                getPaySdk().scheduleOrder(payParams);
                Logger.logDebugWithTrace(logTag,
                        XorStringDecoder.decode(new byte[] {}, 230));
            }
        }
    }

    /**
     * Delivery and analytics are separate. The callbacks, or the pending queue, and
     * GameBridge.onPayResult are handled in a posted runnable. payWithPlugin runs 4000 ms later on
     * the main thread, so the analytics report always trails the delivery.
     */
    public void scheduleOrder(final PayParams j) {
        Logger.logDebug(logTag,
                XorStringDecoder.decode(new byte[] {}, 112));
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                payWithPlugin(j);
            }
        }, 4000L);

        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                if (payResultCallbacks != null && !payResultCallbacks.isEmpty())
                    notifyPayResultCallbacks(j);
                else
                    pendingOrders.add(j);

                GameBridge.onPayResult(PayParams.toParamMap(j));
            }
        });
    }

    /**
     * Only channel 0 is reported to EventManager. The amount is getResultCode divided by 100, so
     * 648 becomes 6.48. Any Throwable is printed and not passed on, so reporting never breaks the
     * payment flow.
     */
    public void payWithPlugin(PayParams payParam) {
        Logger.logDebug(logTag,
                XorStringDecoder.decode(new byte[] {}, 243)
                        + payParam.getChannel());
        if (payParam.getChannel() == 0) {
            try {
                EventManager.getInstance()
                        .pay((payParam.getResultCode() / 100.0f), payParam.getReturnUrl(), 1, payParam.getResultCode(),
                                payParam.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
