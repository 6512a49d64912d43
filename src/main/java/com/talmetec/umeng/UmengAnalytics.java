/*
 * Adapts the generic analytics listener callbacks to the Umeng SDK: game-economy calls (buy, pay,
 * bonus, use, levels, player level) go to UMGameAgent, while events, pages, profiles and activity
 * lifecycle go to MobclickAgent. Setup runs in two steps, a preInit from applicationOnCreate and a
 * full init through init. The inited flag that init sets gates the resume, pause and destroy
 * forwarding. Map-based events pass through a shared helper that builds base parameters, may turn
 * one attribute into an integer, filters the event id, and picks the plain or attribute-carrying
 * send depending on whether any attributes remain.
 */
package com.talmetec.umeng;

import analyticsbase.AnalyticsListener;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.DeviceUtils;
import app.util.Logger;

import com.devicekit.DeviceInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsListener {

    public static final String TAG = (null);

    /**
     * Set only by init; until then onResume, onPause and onDestroy return without reaching the
     * SDK.
     */
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the SDK's general device id and MAC address; a slot stays
     * null when context is null or the lookup throws, because exceptions are swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] params = new String[2];
        if (context != null) {
            try {
                params[0] = DeviceConfig.getDeviceIdForGeneral(context);
                params[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return params;
    }


    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Pre-initialises the SDK with an application metadata value looked up under a decoded key
        // plus the device id, ahead of the full setup done in init.
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application, XorStringDecoder.decode(
                new byte[]{}, 166)), DeviceInfo.getDeviceId());
    }

    @Override
    public void buy(String itemId, int count, double revenue) {
        UMGameAgent.buy(itemId, count, revenue);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String itemId, int count, double revenue, int source) {
        UMGameAgent.bonus(itemId, count, revenue, source);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void pay(double money, String itemId, int count, double price, int source) {
        // The raw source is not passed through; convertPayType first maps it into the pay-type
        // range.
        UMGameAgent.pay(money, itemId, count, price, convertPayType(source));
    }

    @Override
    public void failLevel(String level, String error) {
        // Only the level is forwarded; the error text is dropped.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String itemId) {
        // Only the level is forwarded; itemId is not sent.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast selects the HashMap overload rather than the String-label one.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        // The map returned by the shared helper, not the attributes argument, is what gets logged,
        // adjusted and sent below.
        HashMap formattedAttriutes = analytics.UmengAnalytics.buildBaseParams(attributes);
        Logger.logDebug(XorStringDecoder.decode(
                new byte[]{}, 148), StringDecoder.decodeString(
                new byte[]{}, 83) + eventId + XorStringDecoder.decode(
                new byte[]{}, 117) + formattedAttriutes);
        // Only one specific event id gets the integer conversion below; every other id goes
        // straight to filtering.
        boolean isBuy = TextUtils.equals(eventId, StringDecoder.decodeString(
                new byte[]{}, 144));
        if (isBuy) {
            if (formattedAttriutes.containsKey(XorStringDecoder.decode(
                    new byte[]{}, 202)
            )) {
                // The string is read and an entry removed before parsing, so if the value is
                // missing or not numeric the removal has already happened, nothing is stored, and
                // the stack trace is printed.
                try {

                    String strSpsp = (String) formattedAttriutes.get(
                            StringDecoder.decodeString(
                                    new byte[]{}, 165));
                    formattedAttriutes.remove(StringDecoder.decodeString(
                            new byte[]{}, 72));
                    int spspNumber = Integer.parseInt(strSpsp);
                    formattedAttriutes.put(StringDecoder.decodeString(
                            new byte[]{}, 19), spspNumber);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // The id is filtered only after the buy check, so that check compares against the
        // unfiltered id.
        eventId = analytics.UmengAnalytics.filterChars(eventId);
        Logger.logDebug(StringDecoder.decodeString(
                new byte[]{}, 164), XorStringDecoder.decode(
                new byte[]{}, 254) + eventId);
        // With no attributes left, the plain onEvent call is used; any entry switches to
        // onEventObject, which accepts mixed value types such as the integer stored above.
        if (formattedAttriutes.size() == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId,
                    formattedAttriutes);
        }

    }

    @Override
    public void eventValue(Context context, String eventId,
                           HashMap<String, String> attributes, int i) {
        // Unlike the map-based event, this path skips the helper, so the id and attributes reach
        // the SDK without filtering or base parameters.
        MobclickAgent.onEventValue(context, eventId, attributes, i);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label becomes an attribute keyed by the event id itself, e.g. ("level_up", "5")
        // passes {level_up=5} into the map overload.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(eventId, label);
        this.event(context, eventId, parameters);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sources 1..29 become 21..49 (e.g. 5 gives 25) and 100..149 become 50..99 (e.g. 120 gives
     * 70); anything else, such as 0 or 200, leaves the default of 1.
     */
    private static int convertPayType(int source) {
        // Maps the source into the 1..99 range, falling back to 1
        int payType = 1;
        if (source >= 1 && source <= 29) {
            payType = source + 100 - 80;
        } else if (source >= 100 && source < 150) {
            payType = source + 50 - 100;
        }
        if (payType > 0 && payType < 100) {
            return payType;
        }
        return 1;

    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void use(String itemId, int amount, double price) {
        UMGameAgent.use(itemId, amount, price);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void setDebugMode(boolean isDebuggable) {
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Reports process end to the SDK, but only once init has run.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        com.umeng.analytics.MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public boolean init(Context context) {
        // The shared init runs only on the first call; later calls just reassign the flag, and
        // true is returned every time.
        if (!inited) {
            analytics.UmengAnalytics.init(context);
        }
        inited = true;
        return true;
    }
}
