package com.platform.social.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import callback.ResultCallback;

import java.util.HashMap;

/**
 * A social platform's plug-in (sign-in, share, invite, mini programs, customer service), which
 * com.obnelia.social.manager.SocialAgentManager loads by the class name its config lists and finds by {@link #getType()}.
 * Each plug-in speaks to its platform's own SDK; the activity's lifecycle steps reach it and do nothing unless it needs
 * them.
 */
public abstract class SocialSdk {
    /** Sets the plug-in up; onInited runs once it is ready to take calls. */
    public abstract void init(Context context, Runnable onInited);

    public abstract int getType();

    public abstract boolean isSupport();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean inviteEnable();

    public abstract void login(ResultCallback callback);

    public abstract void login(int loginType, ResultCallback callback);

    public abstract void logout();

    /** The signed-in account's values, or null before a sign-in. */
    public abstract HashMap<String, String> getLoginResult();

    public abstract HashMap<String, String> getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback, int age);

    public abstract void share(HashMap<String, String> req, ResultCallback callback);

    public abstract void shareWithDialog(HashMap<String, String> req, ResultCallback callback);

    public abstract void invite(HashMap<String, String> req, ResultCallback callback);

    public abstract void askPeopleForSomething(int code, String[] items, String path, String extda, ResultCallback callback);

    public abstract void launchMiniProgram(String path, String url);

    public abstract void openApplication();

    public abstract void openWxCustomer(String wxId, String wxCustomerUrl, ResultCallback callback);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
