// Stand-in for a social platform's plug-in (the platform's app and SDK: WeChat-style sign-in, share, invite, mini
// programs, customer service). No platform is on this machine, so it answers each call as a user who cancels.
package com.platform.social.standin;

import android.content.Context;

import callback.ApiResult;
import callback.ResultCallback;

import com.obnelia.social.manager.SocialAgentManager;
import com.platform.social.base.SocialSdk;

import java.util.HashMap;

/**
 * Fixed answers: init marks the SDK inited and runs onInited at once, getType gives 1, isSupport
 * and inviteEnable give true, isLogined gives false, the login and user info getters give null,
 * and launchMiniProgram reports its cancel through SocialAgentManager, as it takes no callback.
 */
public class CancellingSocialSdk extends SocialSdk {
    private boolean inited;

    private static void cancel(ResultCallback callback) {
        callback.onResult(new ApiResult(ApiResult.CANCEL, "cancelled", null));
    }

    @Override
    public void init(Context context, Runnable onInited) {
        inited = true;
        onInited.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public boolean inviteEnable() {
        return true;
    }

    @Override
    public void login(ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void login(int loginType, ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void logout() {
    }

    @Override
    public HashMap<String, String> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, String> getUserInfo() {
        return null;
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int age) {
        cancel(callback);
    }

    @Override
    public void share(HashMap<String, String> req, ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void shareWithDialog(HashMap<String, String> req, ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void invite(HashMap<String, String> req, ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void askPeopleForSomething(int code, String[] items, String path, String extda, ResultCallback callback) {
        cancel(callback);
    }

    @Override
    public void launchMiniProgram(String path, String url) {
        SocialAgentManager.getInstance().dispatchLaunchMiniProgramResult(ApiResult.CANCEL, "cancelled", path);
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void openWxCustomer(String wxId, String wxCustomerUrl, ResultCallback callback) {
        cancel(callback);
    }
}
