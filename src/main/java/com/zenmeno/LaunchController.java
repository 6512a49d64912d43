package com.zenmeno;

import android.app.Activity;
import android.content.Context;

import account.sdk.LoginManager;

import app.callback.ErrorEventListener;
import app.dialog.DialogListener;
import app.instrumentation.ConfirmDialog;
import app.lifecycle2.SdkManager;
import app.util.Logger;

import java.util.HashMap;

/**
 * The account's launch: the player's consent to the account service, asked in a dialog and kept, and the login it
 * lets start. Closing the account asks again; a refusal withdraws the consent.
 */
public class LaunchController {
    private static final String TAG = "LaunchController";
    private static final LaunchController instance = new LaunchController();
    private boolean agreed;

    public static LaunchController getInstance() {
        return instance;
    }

    /** Asks the player for consent; the answer goes to {@link #requestLaunch}. */
    public void showDialog() {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        Context context = activity != null ? activity : SdkManager.sharedInstance().getContext();
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                requestLaunch(true);
            }

            @Override
            public void onCancel() {
                requestLaunch(false);
            }
        });
        dialog.show();
    }

    /** The consent, and with it the login starts. */
    public HashMap<String, String> getDialogParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("agreed", String.valueOf(agreed));
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        if (agreed && activity != null) {
            LoginManager.getInstance().login(activity, new ErrorEventListener() {
                @Override
                public void onError(int result) {
                    Logger.logInfo(TAG, "login failed: " + result);
                }

                @Override
                public void onEvent(String result, String type, String extra) {
                    Logger.logInfo(TAG, "logged in");
                }

                @Override
                public void onClose() {
                    Logger.logInfo(TAG, "login closed");
                }
            });
        }
        return params;
    }

    /** Keeps the player's answer; a consent is handed to the account service. */
    public void requestLaunch(boolean agreed) {
        this.agreed = agreed;
        Logger.logInfo(TAG, "consent: " + agreed);
        if (agreed) {
            LoginManager.getInstance().applyPrivacyAgreement(SdkManager.sharedInstance().getContext());
        }
    }

    public boolean isAgreed() {
        return agreed;
    }
}
