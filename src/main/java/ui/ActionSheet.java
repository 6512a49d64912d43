/*
 * Builds a vertical menu inside a LinearLayout subclass, in three parts. First comes one button
 * per non-empty label and target pair in items. Next comes a button that registers the sheet with
 * ActionRegistry and calls PointCalculator.calculate, then a spacer and a button that only
 * dismisses. Every button click goes through dismissDialog before its own work, and the container
 * also dismisses on configuration changes. The constructor needs a non-null activity to reach
 * validateSetup and setup, and items must be set before setup for item buttons to appear.
 */
package ui;

import model.ContentHost;

import nav.PointCalculator;

import util.BitUtils;
import util.ShapeFactory;
import ad.snapshot.Logger;
import util.ContextUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import registry.ActionRegistry;

import config.AppConfig;

public class ActionSheet implements ActionRegistry.Callback {

    public final Activity activity;
    public final ContentHost options;
    public final String title;
    public String[] items;

    public Dialog dialog;
    public Listener listener;
    public Container container;

    public ActionSheet(final Activity activity, final ContentHost options) {
        this.activity = activity;
        this.options = options;
        title = options.getTitle();

        // With a null activity the object keeps only activity, options and title. container stays
        // null, so the add methods would fail if called later.
        if (activity == null) {
            return;
        }

        this.validateSetup();
        this.setup();
    }

    public ActionSheet(final Context context, final ContentHost options) {
        this(ContextUtils.getActivity(context), options);
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public final View createDivider(final int height) {
        final View view = new View(activity);
        view.setBackgroundColor(0xFFE8E8E8);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public final void validateSetup() {
        AppConfig.getInstance().load();
        throw null;
    }

    public final void addItemButtons() {
        if (items == null) {
            return;
        }

        // items hold consecutive (label, target) pairs
        final int length = items.length;
        // Starts at index 1 and steps by two, so each pass reads a label and the target after it.
        // With length 5, passes run for i = 1 and 3, and items[4] is ignored.
        for (int i = 1; i < length; i += 2) {
            final String title = items[i - 1];
            final String target = items[i];

            // Skipped pairs add neither a button nor a divider.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(target)) {
                continue;
            }

            final TextView textView = createButton();
            // Only the first pair gets the rounded background. If that pair was skipped, no item
            // button is rounded.
            if (i == 1) {
                textView.setBackgroundDrawable(createBackground());
            } else {
                textView.setBackgroundColor(0xFFFFFFFF);
            }
            textView.setText(title);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismissDialog();
                    PointCalculator.open(target);
                }
            });
            // Each item button is followed by a 2-pixel divider.
            container.addView(textView);
            container.addView(createDivider(2));
        }
    }

    public final TextView createButton() {
        final TextView textView = new TextView(activity);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER);
        // 57dp is converted to pixels, and setTextSize with a bare float uses scaled pixels.
        textView.setHeight(BitUtils.dpToPx(activity, 57));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public final void addCancelButton() {
        final TextView textView = createButton();
        textView.setText("");
        // The rounded background goes here when items cannot form a pair, since this button is
        // then at the top. Otherwise it is plain white.
        if (items == null || items.length < 2) {
            textView.setBackgroundDrawable(createBackground());
        } else {
            textView.setBackgroundColor(0xFFFFFFFF);
        }
        container.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers before dismissing and calculating, so the registry already maps title
                // to this sheet when PointCalculator.calculate runs.
                ActionRegistry.getInstance()
                    .register(title, ActionSheet.this);
                dismissDialog();
                PointCalculator.calculate(options, title);
            }
        });
    }

    public final void addSeparator() {
        // An 8dp spacer in a slightly different gray separates the closing button from the buttons
        // above.
        final View divider = createDivider(BitUtils.dpToPx(activity, 8));
        divider.setBackgroundColor(0xFFF7F7F7);
        container.addView(divider);

        final TextView textView = createButton();
        textView.setText("");
        textView.setBackgroundColor(0xFFFFFFFF);
        container.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismissDialog();
            }
        });
    }

    public final ShapeDrawable createBackground() {
        // The 12dp radius is passed as the first two radius arguments, and zero as the other two.
        final float radius = BitUtils.dpToPx(activity, 12);
        return ShapeFactory.createShape(
            radius,
            radius,
            0.0F,
            0.0F,
            0xFFFFFFFF,
            0xFF
        );
    }

    public void setup() {
        // Call order sets the vertical order: item buttons, the registering button, then the
        // spacer and closing button.
        container = new Container(activity, this);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addItemButtons();
        addCancelButton();
        addSeparator();
    }

    public void dismissDialog() {
        try {
            // Skips the call when no dialog is attached or it is already hidden. Any Throwable is
            // caught and logged, so click handlers and configuration changes never see a failure
            // from dismissal.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (final Throwable t) {
            Logger.logException(t.getMessage(), t);
        }
    }

    public static class Container extends LinearLayout {

        public final ActionSheet owner;

        public Container(final Context context, final ActionSheet owner) {
            super(context);
            this.owner = owner;
            setOrientation(VERTICAL);
        }

        @Override
        public void onConfigurationChanged(final Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            owner.dismissDialog();
        }

    }

    public interface Listener {

    }

}
