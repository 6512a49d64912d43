/*
 * Base for ad adapters: it holds per-format helper fields and a load-delay setting, and gives
 * default behaviour that subclasses override. loadAD, openAD, closeAD and clearTimeOutAd each log
 * the request's activity name, check that name against a fixed set of hash values confirmed with
 * equals, and report an error on the request when it matches none. The other hooks (lifecycle,
 * application, splash, touch and back handling) do nothing beyond logging or returning a fixed
 * value. Subclasses must supply getName and checkAD.
 */
package com.ad.slot;

import base.EventHandler;
import base.Injector;
import base.ConfigProvider;
import base.RequestHandler;
import base.ResultHandler;
import base.StateHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import crypto.StringCrypto;
import app.crypto.StringDecoder;

import com.ad.render.NativeAdWrapper;

import app.util.Logger;

public abstract class BaseAdAdapter {
    /**
     * Set during field initialisation, before any subclass constructor body runs, so an overriding
     * getLogTag must not depend on subclass fields, which still hold their defaults at that point.
     */
    public String TAG = getLogTag();

    public ConfigProvider baseBannerAgent;
    public RequestHandler baseMsgAgent;
    public StateHolder baseRewardVideoAgent;
    public ResultHandler baseIntersitialAgent;
    public EventHandler baseSplashAgent;
    public Injector baseInitAgent;


    /**
     * Zero by default; loadAD only goes on to validation while this is zero, and it changes only
     * through setDelayLoadAdTime.
     */
    private int delayLoadAdTime = 0;


    /**
     * Overriding this changes TAG for the subclass; the base version returns the simple name of
     * BaseAdAdapter whatever the runtime class is.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Logs the activity name, then either stops on a nonzero delay or hands the name to
     * validateSource.
     */
    public void loadAD(ReportSession adRequest) {
        Logger.logDebug(TAG, StringCrypto.decode(new byte[]{}, 237) + adRequest.getActivityName());

        String aName = adRequest.getActivityName();

        // A nonzero delay, for example 3, logs the session and activity names and ends the call by
        // throwing, so validateSource is skipped.
        if (delayLoadAdTime != 0) {
            Logger.logDebug(TAG, adRequest.getSessionName() + StringDecoder.decodeString(new byte[]{}, 194) + adRequest.getActivityName());
            throw null;
        }
        validateSource(aName, adRequest);
    }

    /**
     * Reads aName.hashCode() first, so a null activity name throws NullPointerException here
     * rather than being reported.
     */
    private void validateSource(String aName, ReportSession adRequest) {
        // Only known ad types are accepted; anything else is reported as an error
        boolean known;
        // The switch picks one of eleven buckets by hash, and equals then confirms the exact
        // string, because different strings can share a hash; a name hashing to 108417 but spelled
        // differently still ends with known false.
        switch (aName.hashCode()) {
            case -1643404568:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 243));
                break;
            case -1396342996:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 85));
                break;
            case -985760068:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 67));
                break;
            case -895866265:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 97));
                break;
            case 108417:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 210));
                break;
            case 3091780:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 121));
                break;
            case 3226745:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 0));
                break;
            case 112202875:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 186));
                break;
            case 115328330:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 230));
                break;
            case 433879839:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 187));
                break;
            case 797318756:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 213));
                break;
            default:
                known = false;
                break;
        }
        // An unknown name is only reported on the request, with an empty first argument; the
        // method returns normally and throws nothing itself.
        if (!known) {
            adRequest.reportErrorSimple("", StringDecoder.decodeString(new byte[]{}, 226));
        }
    }

    /**
     * Same hash-then-equals check as validateSource, but inline and over only six hash values, so
     * a name that passes loadAD, such as one hashing to 108417, is reported here.
     */
    public void openAD(ReportSession adRequest, AdContext adContext) {
        Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 94) + adRequest.getActivityName());
        String aName = adRequest.getActivityName();
        boolean known;
        switch (aName.hashCode()) {
            case -1643404568:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 150));
                break;
            case -1396342996:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 99));
                break;
            case -985760068:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 164));
                break;
            case -895866265:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 64));
                break;
            case 112202875:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 89));
                break;
            case 433879839:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 208));
                break;
            default:
                known = false;
                break;
        }
        if (!known) {
            adRequest.reportErrorSimple("", StringCrypto.decode(new byte[]{}, 234));
        }
    }

    /**
     * Checks five hash values, the narrowest set of the four checks, and reports an unmatched
     * activity name the same way.
     */
    public void closeAD(ReportSession adRequest) {
        Logger.logDebug(TAG, StringCrypto.decode(new byte[]{}, 99) + adRequest.getActivityName());
        String aName = adRequest.getActivityName();
        boolean known;
        switch (aName.hashCode()) {
            case -1396342996:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 15));
                break;
            case -985760068:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 37));
                break;
            case -895866265:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 29));
                break;
            case 112202875:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 227));
                break;
            case 433879839:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 33));
                break;
            default:
                known = false;
                break;
        }
        if (!known) {
            adRequest.reportErrorSimple("", StringCrypto.decode(new byte[]{}, 232));
        }
    }

    /**
     * Each concrete adapter must supply this, since the base class gives no default.
     */
    public abstract void checkAD(ReportSession adRequest);

    /**
     * Checks the widest set, thirteen hash values, three of which appear in no other check in this
     * class.
     */
    public void clearTimeOutAd(ReportSession adRequest) {
        Logger.logDebug(TAG, StringCrypto.decode(new byte[]{}, 86) + adRequest.getActivityName());
        String aName = adRequest.getActivityName();
        boolean known;
        switch (aName.hashCode()) {
            case -2143881299:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 168));
                break;
            case -1733298371:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 30));
                break;
            case -1396342996:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 167));
                break;
            case -985760068:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 187));
                break;
            case -895866265:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 134));
                break;
            case 108417:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 74));
                break;
            case 3091780:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 68));
                break;
            case 3226745:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 13));
                break;
            case 112202875:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 70));
                break;
            case 115328330:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 48));
                break;
            case 433879839:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 47));
                break;
            case 797318756:
                known = aName.equals(StringCrypto.decode(new byte[]{}, 97));
                break;
            case 2027751386:
                known = aName.equals(StringDecoder.decodeString(new byte[]{}, 87));
                break;
            default:
                known = false;
                break;
        }
        if (!known) {
            adRequest.reportErrorSimple("", StringCrypto.decode(new byte[]{}, 191));
        }
    }

    /**
     * Returns null unless overridden, so callers of the base version get no wrapper and must
     * handle null.
     */
    public NativeAdWrapper getNativeAd(ReportSession adRequest) {
        return null;
    }

    /**
     * Lifecycle hooks with empty bodies; subclasses override only those they need.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Any nonzero value, positive or negative, makes later loadAD calls stop before validation; no
     * range is checked.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Empty default; nothing happens unless a subclass overrides it.
     */
    public void loadAndShowAD(ReportSession adRequest) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    public void applicationOnCreate(Application application) {

    }




    /**
     * Empty default: the config map is ignored unless a subclass overrides this.
     */
    public void loadAdSource(ConfigMap configMap) {
    }

    /**
     * Returns true by default, so an adapter without an override reports successful initialisation
     * without using the activity.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Ignores all four arguments and only writes one log entry through logDebugWithTrace.
     */
    public void openSplash(String splashId, String title, String imgUrl, String imgCloseUrl) {
        Logger.logDebugWithTrace(TAG, StringCrypto.decode(new byte[]{}, 177));

    }
    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }
    public void dispatchTouchEvent(MotionEvent event) {

    }
}
