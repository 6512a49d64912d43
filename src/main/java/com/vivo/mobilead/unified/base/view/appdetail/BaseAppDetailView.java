package com.vivo.mobilead.unified.base.view.appdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdRatingInfo;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.model.AdClickEvent;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONObject;

/**
 * The strip under an ad that tells about the advertised app and holds its action button. Its subclass builds the
 * strip's rows (sizes, app info, rating, buttons) for the ad and the request's parameters; the base holds what they
 * share (the context, the scale of all sizes, the ad, the listeners) and makes the action button, whose click reaches
 * the click reporter and the ad's widget click listener.
 */
public abstract class BaseAppDetailView extends LinearLayout {
    protected final Context context;
    protected float scale = 1f;
    protected RelativeLayout logoLayout;
    protected AdItem2 adModel;
    protected AdParams adParams;
    protected AdClickListener widgetClickListener;
    protected View.OnClickListener logoClickListener;
    private TextView actionButton;

    public BaseAppDetailView(Context context) {
        this(context, null, 0);
    }

    public BaseAppDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initSizes(AdItem2 adItem, AdParams adParams);

    public abstract LinearLayout createSizeInfoLayout(AdRatingInfo info);

    public abstract LinearLayout createLayout(AdItem2 adItem, AdParams adParams);

    public abstract TagView createRatingView(Context context);

    public abstract JSONObject getBtnCompntInfo();

    /** The action button: the app's name on a background of the given corner radii; a click is reported. */
    public LinearLayout createActionButton(final AdItem2 adItem, AdParams adParams, float[] radius) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        actionButton = new TextView(context);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setGravity(Gravity.CENTER);
        AdRatingInfo app = adItem == null ? null : adItem.getRatingInfo();
        actionButton.setText(app == null ? null : app.getAppName());
        actionButton.setBackground(createBackgroundDrawable(radius));
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickEvent event = new AdClickEvent().setView(v);
                ClickReporter.report(v, event);
                if (widgetClickListener != null) {
                    widgetClickListener.onAdClick(v, event);
                }
            }
        });
        layout.addView(actionButton);
        return layout;
    }

    public GradientDrawable createBackgroundDrawable(float[] radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radius);
        return drawable;
    }

    /** How popular the app is, shown beside its score: the ad model carries no such figure, so it is empty. */
    public String getHeatText(AdRatingInfo info) {
        return "";
    }

    public String getBtnAlpha() {
        return actionButton == null ? "" : String.valueOf(ViewUtils.getAlphaPercent(actionButton));
    }

    public String getBtnCoordinate() {
        return actionButton == null ? "" : ViewUtils.getViewBoundsString(actionButton);
    }
}
