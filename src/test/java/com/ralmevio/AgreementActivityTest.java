package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.libExtention.ModuleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    // The screen's onCreate parses its link colours from hidden strings, which are "" in this build, so it stops there;
    // its buttons' handler is reached here as onCreate binds it (the agree button is tagged 2).
    @Test
    public void agreeReachesTheCallback() {
        StringBuilder answers = new StringBuilder();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleListener.show(host, new ModuleListener.Callback() {
            @Override
            public void onAgree() {
                answers.append("agree;");
            }

            @Override
            public void onFinish() {
                answers.append("finish;");
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), started.getComponent().getClassName());
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, started).get();
        Button agree = new Button(activity);
        agree.setTag(2);
        activity.onClick(agree);
        assertEquals("agree;", answers.toString());
        assertTrue(ModuleListener.forActivity(activity).isAgreed());
        assertTrue(activity.isFinishing());
    }
}
