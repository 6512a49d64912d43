/*
 * Tests the submit click of CDKeyDialog. The dialog is built on a started activity, with a
 * listener that records each submitted code in used. The test clicks a view that carries
 * ResourceHelper.submitId. A non-empty code goes to the listener. An empty code is not submitted,
 * and a toast is shown instead.
 */
package com.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.Aldatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import res.ResourceHelper;

@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {
    /**
     * JUnit makes a new test instance for each test, so used starts empty every time.
     */
    private final List<String> used = new ArrayList<>();

    // initView gets its LayoutInflater under a hidden service name, so the dialog's views are set here as it would set them.
    private CDKeyDialog dialogWith(String code) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CDKeyDialog dialog = new CDKeyDialog(activity, R.style.NoticeDialog);
        dialog.setListener(used::add);
        dialog.codeInput = new EditText(activity);
        dialog.codeInput.setText(code);
        return dialog;
    }

    /**
     * A plain view with the submit id is enough for onClick to take the submit path.
     */
    private static View submit(Activity activity) {
        View view = new View(activity);
        view.setId(ResourceHelper.submitId);
        return view;
    }

    @Test
    public void aCodeIsSubmittedToUseCDKey() {
        CDKeyDialog dialog = dialogWith("GIFT-2024");
        // The code input was created on the dialog's activity, so its context supplies the
        // activity for the clicked view.
        dialog.onClick(submit((Activity) dialog.codeInput.getContext()));
        assertEquals(List.of("GIFT-2024"), used);
    }

    @Test
    public void anEmptyCodeIsNotSubmitted() {
        CDKeyDialog dialog = dialogWith("");
        dialog.onClick(submit((Activity) dialog.codeInput.getContext()));
        assertEquals(List.of(), used);
        // An empty code is refused with a toast instead of being passed on.
        assertNotNull(ShadowToast.getLatestToast());
    }
}
