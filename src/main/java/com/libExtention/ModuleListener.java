package com.libExtention;

import android.app.Activity;
import android.content.Intent;

import com.ralmevio.AgreementActivity;

/**
 * The consent flow around AgreementActivity: {@link #show} opens the screen, which reports the player's answer here
 * (agree, or close without agreeing) and then to the caller's {@link Callback}.
 */
public class ModuleListener {
    public interface Callback {
        void onAgree();

        void onFinish();
    }

    private static final ModuleListener INSTANCE = new ModuleListener();
    public Callback callback;
    private boolean agreed;

    public static ModuleListener forActivity(Activity activity) {
        return INSTANCE;
    }

    /** Opens the agreement screen over the activity; the answer goes to the callback. */
    public static void show(Activity activity, Callback callback) {
        forActivity(activity).callback = callback;
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    public void onAgree() {
        agreed = true;
    }

    public void onClose() {
        agreed = false;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
