/*
 * Builds a dialog that shows a progress value and a message, choosing among three layouts that are
 * looked up by resource name in the app's package. The constructor clears both listeners and calls
 * setupView. setupView reads a stored style number, then uses initLinearLayout if that layout
 * exists, otherwise initRelativeLayout, otherwise initDefaultLayout. Each init method inflates its
 * layout, binds views into the shared fields, writes the progress and message, wires the close and
 * button clicks, and sets the content view. Callers attach behaviour afterwards with
 * setPositiveButton and setNegativeButton, and the click handlers read those listener fields only
 * when a click arrives.
 */
package com.ads.pay;

import app.toast.DensityUtil2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import ids.AttrIds;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.util.PrefsStore;
import app.util.Logger;

public class MessageDialog extends Dialog {
    /**
     * Resource id of the secondary button group. In style 1 the primary group is anchored below
     * it.
     */
    public int buttonLayoutId;
    public TextView messageView;
    public View negativeButton;
    public ImageView closeButton;
    public LinearLayout secondaryButtonLayout;
    public ImageView footerImage;
    public LinearLayout primaryButtonLayout;
    /**
     * Resource id of the primary button group. In style 0 the secondary group is anchored below
     * it.
     */
    public int layoutId;
    public TextView progressText;
    public View positiveButton;
    public ImageView progressIcon;
    public ImageView confirmButton;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView percentText;
    /**
     * Read from PrefsStore in setupView, defaulting to 0, before any init method runs. Only 0 and
     * 1 change the button layout; any other value leaves the inflated XML as it is.
     */
    public int style;
    /**
     * Both listeners start null. Handlers look them up when clicked, so setting one after
     * construction takes effect without rewiring any view.
     */
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    /**
     * Tracks which of the two toggle buttons in initLinearLayout is selected; the confirm button
     * dispatches on it. It is set true in the constructor, and style 1 then overwrites it to
     * false.
     */
    public boolean positiveChecked;

    /**
	 * MessageDialog构造函数
	 *
	 * @param progress，进度，0为不显示进度
	 * @param message，提示信息
	 */
    public MessageDialog(Context context, final int progress, String message) {
        // Must run first: the init methods reached from setupView call getContext and getWindow,
        // which rely on the base Dialog.
        super(context);

        positiveListener = null;
        negativeListener = null;
        positiveChecked = true;

        // Runs inside the constructor, so every view field the chosen layout binds is set before
        // the constructor returns. The setters and setProgress depend on this.
        setupView(context, progress, message);
    }

    /**
     * The layout must contain the close, positive and negative buttons, the content group, the
     * footer image and both button groups. These are dereferenced without null checks, and a name
     * that does not resolve gives id 0, for which findViewById returns null.
     */
    public final void initRelativeLayout(Context context, final int progress, String message, int dialogLayoutId) {
        int contentId;

        // 设置自定义的样式
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(dialogLayoutId, null);

        // Kept in a local because the footer image is later placed ABOVE this id in both
        // orientations.
        contentId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 226), getContext().getPackageName());
        // Kept because the close button is positioned RIGHT_OF the footer image in landscape.
        int footerId = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 162), getContext().getPackageName());
        contentLayout = (LinearLayout) layout.findViewById(contentId);

        footerImage = (ImageView) layout.findViewById(footerId);
        messageView = (TextView) layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 111), getContext().getPackageName()));
        progressText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 169), XorStringDecoder.decode(new byte[]{}, 119), getContext().getPackageName()));
        positiveButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 32), XorStringDecoder.decode(new byte[]{}, 91), getContext().getPackageName()));
        negativeButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 168), getContext().getPackageName()));
        closeButton = (ImageView) layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 51), XorStringDecoder.decode(new byte[]{}, 224), getContext().getPackageName()));

        // Both group ids go into fields so the RelativeLayout rules below can reference them.
        layoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 251), getContext().getPackageName());
        buttonLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 166), XorStringDecoder.decode(new byte[]{}, 112), getContext().getPackageName());
        primaryButtonLayout = (LinearLayout) layout.findViewById(layoutId);
        secondaryButtonLayout = (LinearLayout) layout.findViewById(buttonLayoutId);

        // 重设按钮组件位置方向
        RelativeLayout.LayoutParams layoutParams;
        // Each branch sets a rule on only one of the two groups, so they never both depend on each
        // other. Style 0 puts the secondary group 10dp below the primary; style 1 puts the primary
        // 10dp below the secondary.
        if (this.style == 0) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, layoutId);
            layoutParams.topMargin = DensityUtil2.toPx(context, 10);

            secondaryButtonLayout.setLayoutParams(layoutParams);
        } else if (this.style == 1) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, buttonLayoutId);
            layoutParams.topMargin = DensityUtil2.toPx(context, 10);

            primaryButtonLayout.setLayoutParams(layoutParams);
        }

        // 若有进度，则更新进度值
        if (progress > 0) {
            NumberFormat nf = new DecimalFormat(XorStringDecoder.decode(new byte[]{}, 225));
            if (progressText != null) {
                String percentVal = nf.format((double) progress / 100.0) + StringDecoder.decode(new byte[]{}, 81);
                progressText.setText(percentVal);
            }
        }

        // 若有提示信息，则更新提示信息
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
            // A marquee repeat limit of -1 means repeat indefinitely. Marquee scrolling only runs
            // while the view is focused or selected, which is why focus is requested here and
            // again on every click.
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        // The close button only dismisses; neither listener is called.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });

        // 设置按钮接口
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        // 重设布局宽高比
        RelativeLayout.LayoutParams contentLp;
        RelativeLayout.LayoutParams footerLp;

        // Raw pixel size of the default display. Comparing width with height is what separates the
        // landscape branch from the portrait branch.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 60dp is the height of the footer strip and 350dp the preferred dialog height, both
        // converted to pixels for the current density.
        int closeHeight = DensityUtil2.toPx(getContext(), 60);
        int minHeight = DensityUtil2.toPx(getContext(), 350);

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 207) +
                minHeight + XorStringDecoder.decode(new byte[]{}, 242) + screenWidth +
                XorStringDecoder.decode(new byte[]{}, 80) + screenHeight);

        if (screenWidth > screenHeight) {
            // 横屏
            int height = minHeight > screenHeight ? screenHeight : minHeight;
            int width = height - closeHeight;

            contentLp = new RelativeLayout.LayoutParams(width, width - DensityUtil2.toPx(getContext(), 10));
            // A negative bottom margin equal to the footer height offsets the centred content so
            // the footer above it still fits.
            contentLp.bottomMargin = closeHeight * -1;
            contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLp);

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 166) + height);
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 233), XorStringDecoder.decode(new byte[]{}, 97) + closeHeight);

            // The footer image is 140dp narrower than height and 60dp tall. In the density-2
            // example that is 420 by 120. The -34dp bottom margin makes it overlap the top of the
            // content.
            int margin = DensityUtil2.toPx(getContext(), 70);
            footerLp = new RelativeLayout.LayoutParams(height - margin * 2, closeHeight);
            footerLp.bottomMargin = DensityUtil2.toPx(getContext(), -34);
            footerLp.topMargin = DensityUtil2.toPx(getContext(), 10);
            footerLp.addRule(RelativeLayout.ABOVE, contentId);
            footerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footerImage.setLayoutParams(footerLp);

            // The footerLp variable is reused for the close button: a 40dp square placed to the
            // right of the footer image, shifted 10dp right and 18dp down.
            margin = DensityUtil2.toPx(getContext(), 40);
            footerLp = new RelativeLayout.LayoutParams(margin, margin);
            footerLp.addRule(RelativeLayout.RIGHT_OF, footerId);
            footerLp.leftMargin = DensityUtil2.toPx(getContext(), 10);
            footerLp.topMargin = DensityUtil2.toPx(getContext(), 18);
            closeButton.setLayoutParams(footerLp);

        } else {
            // 竖屏
            int margin = DensityUtil2.toPx(getContext(), 30);
            contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
            contentLp.rightMargin = margin;
            contentLp.leftMargin = margin;
            contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLp);

            margin = DensityUtil2.toPx(getContext(), 70);
            footerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, closeHeight);
            footerLp.rightMargin = margin;
            footerLp.leftMargin = margin;
            footerLp.bottomMargin = DensityUtil2.toPx(getContext(), -22);
            footerLp.addRule(RelativeLayout.ABOVE, contentId);
            footerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footerImage.setLayoutParams(footerLp);
        }

        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root fills the window; the centring rules above then place the content within it.
        setContentView(layout, lp);

        // 设置对话框窗口布局信息
        this.configureWindow();
    }

    /**
	 * 使用可切换选中按钮的自定义布局初始化
	 * 
	 * @param progress，进度，0为不显示进度
	 * @param message，提示信息
	 * @param dialogLayoutId，页面布局Id
	 */
    public final void initLinearLayout(Context context, final int progress, String message, int dialogLayoutId) {
        // 设置自定义的样式
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(dialogLayoutId, null);
        // This path likewise needs the content group, the close, confirm, positive and negative
        // buttons, and both option containers in the layout, since they are used without null
        // checks.
        contentLayout = (LinearLayout) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 7), getContext().getPackageName()));
        messageView = (TextView) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 67), XorStringDecoder.decode(new byte[]{}, 148), getContext().getPackageName()));

        progressText = (TextView) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 48), XorStringDecoder.decode(new byte[]{}, 50), getContext().getPackageName()));

        this.positiveButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 126), XorStringDecoder.decode(new byte[]{}, 121), getContext().getPackageName()));
        this.negativeButton = layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 58), getContext().getPackageName()));
        closeButton = (ImageView)layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 145), XorStringDecoder.decode(new byte[]{}, 238), getContext().getPackageName()));
        confirmButton = (ImageView)layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 220), getContext().getPackageName()));
        // The first two values are drawable resource ids used as selected and unselected
        // backgrounds. The last two are view ids of the containers for the two options. All four
        // are final because the click handlers below capture them.
        final int buttonChecked = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 198), XorStringDecoder.decode(new byte[]{}, 196), getContext().getPackageName());
        final int buttonUnchecked = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 201), getContext().getPackageName());
        final int buttonOn = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 19), XorStringDecoder.decode(new byte[]{}, 170), getContext().getPackageName());
        final int buttonOff = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 158), getContext().getPackageName());
        final LinearLayout positiveLayout = (LinearLayout)layout.findViewById(buttonOn);
        final LinearLayout negativeLayout = (LinearLayout)layout.findViewById(buttonOff);
        // Style sets which option starts selected: 0 selects positive, 1 selects negative. Any
        // other value keeps positiveChecked true and leaves the XML backgrounds.
        if (style == 0) {
            positiveChecked = true;
            positiveLayout.setBackgroundResource(buttonChecked);
            negativeLayout.setBackgroundResource(buttonUnchecked);
        } else if (style == 1) {
            positiveChecked = false;
            negativeLayout.setBackgroundResource(buttonChecked);
            positiveLayout.setBackgroundResource(buttonUnchecked);
        }

        // 若有进度，则更新进度值
        if (progress > 0) {
            // Unlike the relative layout, this path puts a fixed string before the formatted value
            // rather than after it, e.g. 5000 is formatted from 50.0.
            NumberFormat nf = new DecimalFormat(XorStringDecoder.decode(new byte[]{}, 90));

            if (progressText != null) {
                String percentVal = nf.format((double) progress / 100.0);
                progressText.setText(StringDecoder.decode(new byte[]{}, 7) + percentVal);
            }
        }
        // 若有提示信息，则更新提示信息
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setText(message);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });

        // 设置按钮接口
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveChecked = true;
                positiveLayout.setBackgroundResource(buttonChecked);
                negativeLayout.setBackgroundResource(buttonUnchecked);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveChecked = false;
                negativeLayout.setBackgroundResource(buttonChecked);
                positiveLayout.setBackgroundResource(buttonUnchecked);
            }
        });

        // Calls only the listener that matches the current selection. If that one is null, nothing
        // happens, even when the other listener is set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logMsg;
                logMsg = XorStringDecoder.decode(new byte[]{}, 206) + positiveChecked;
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 208), logMsg);
                View.OnClickListener btnListener = null;
                if (positiveChecked) {
                    if (null == positiveListener) {
                        return;
                    }
                    btnListener = positiveListener;
                } else {
                    if (null == negativeListener) {
                        return;
                    }
                    btnListener = negativeListener;
                }

                btnListener.onClick(v);
            }
        });

        // 重设布局宽高比
        RelativeLayout.LayoutParams contentLp;

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int closeHeight = DensityUtil2.toPx(getContext(), 60);
        int minHeight = DensityUtil2.toPx(getContext(), 350);

        String logMsg = XorStringDecoder.decode(new byte[]{}, 94) + minHeight + StringDecoder.decode(new byte[]{}, 101) + screenHeight + StringDecoder.decode(new byte[]{}, 192) + screenWidth + StringDecoder.decode(new byte[]{}, 94) + closeHeight;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 157), logMsg);

        // Only landscape resizes the content; portrait keeps the params from the XML.
        if (screenWidth > screenHeight) {
            // 横屏
            TextView messageView1 = (TextView) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 134), XorStringDecoder.decode(new byte[]{}, 205), getContext().getPackageName()));
            TextView progressText1 = (TextView) layout.findViewById(getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 33), XorStringDecoder.decode(new byte[]{}, 255), getContext().getPackageName()));
            if (null != messageView1 && null != progressText1) {
                messageView1.setTextSize(12.0f);
                progressText1.setTextSize(12.0f);
                logMsg = XorStringDecoder.decode(new byte[]{}, 45);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 197), logMsg);
            }
            // realWidth becomes the larger of 70% of the screen height and 280dp, and is only
            // logged. For example, a 1080px-high screen at density 2 gives max(756, 560) = 756.
            // The content width applied is realHeight, reassigned to 320dp (640 px here), with the
            // height wrapping its content.
            int height = (int)(screenHeight * 0.7);
            int realWidth = height;
            int realHeight = DensityUtil2.toPx(getContext(), 280);

            if (realWidth < realHeight) {
                realWidth = realHeight;
            }
            realHeight = DensityUtil2.toPx(getContext(), 320);

            logMsg = StringDecoder.decode(new byte[]{}, 236) + realHeight + XorStringDecoder.decode(new byte[]{}, 158) + realWidth;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 83), logMsg);

            contentLp = new RelativeLayout.LayoutParams(realHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLp);
        }
        // As in the other layout, the title feature has to be requested before the content view is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout, lp);

        // 设置对话框窗口布局信息
        configureWindow();
    }

    /**
     * Called after setContentView by both custom layouts, not by initDefaultLayout. It clears the
     * decor padding and makes the background transparent (colour 0), so the inflated root covers
     * the whole window with a 50% dim behind it.
     */
    public final void configureWindow() {
        Window window = this.getWindow();

        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Fallback path: the window wraps its content and is centred, so configureWindow is not used.
     * The progress and message views here are optional, but both buttons must exist because their
     * visibility is set without a check.
     */
    public final void initDefaultLayout(Context context, final int progress, String message) {
        ViewGroup layout;
        String packageName = context.getPackageName();

        // 设置窗口位置和尺寸
        Window window = getWindow();
        // The attributes object is edited in place and then passed back through setAttributes so
        // the size change is applied.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // 设置标准样式
        int progressDialogId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 183), packageName);
        layout = (ViewGroup) LayoutInflater.from(context).inflate(progressDialogId, null);
        // This view is found through a fixed id, not a name lookup, and gets a fixed string. The
        // caller's message goes to the view found further down.
        TextView textView = (TextView) layout.findViewById(AttrIds.message);
        textView.setText(XorStringDecoder.decode(new byte[]{}, 21));
        // The content must be set before the Dialog.findViewById calls below, because they search
        // this content.
        setContentView(layout);

        int backgroundId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 215), XorStringDecoder.decode(new byte[]{}, 25), packageName);
        getWindow().setBackgroundDrawableResource(backgroundId);

        // 若有进度，则更新进度值
        if (progress > 0) {
            NumberFormat nf = new DecimalFormat(StringDecoder.decode(new byte[]{}, 126));
            TextView progressTextView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 37), packageName));
            if (progressTextView != null) {
                String percentVal = nf.format((double) progress / 100.0) + StringDecoder.decode(new byte[]{}, 239);
                progressTextView.setText(percentVal);
            }
        }
        // 若有提示信息，则更新提示信息
        if (message.length() > 0) {
            TextView messageTextView = (TextView) findViewById(context.getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 185), XorStringDecoder.decode(new byte[]{}, 136), packageName));
            if (messageTextView != null) {
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();
                messageTextView.setText(message);
            }
        }

        // percentText and progressIcon are bound only on this path. With either custom layout,
        // percentText stays null and setProgress does nothing.
        this.percentText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 59), XorStringDecoder.decode(new byte[]{}, 25), packageName));
        this.progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 24), XorStringDecoder.decode(new byte[]{}, 29), packageName));
        ImageView closeView = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 154), XorStringDecoder.decode(new byte[]{}, 48), packageName));
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        // Both buttons are hidden right after being wired and only become visible once a listener
        // is supplied through setPositiveButton or setNegativeButton.
        this.positiveButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 67), packageName));
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 206), XorStringDecoder.decode(new byte[]{}, 227), packageName));
        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }
        this.negativeButton.setVisibility(View.GONE);
        // titleView is bound only here, so setTitle has an effect only with the default layout.
        this.titleView = (TextView) findViewById(context.getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 120), XorStringDecoder.decode(new byte[]{}, 41), packageName));
    }

    /**
     * Order of preference: the toggle layout, then the relative layout, then the built-in default.
     * getIdentifier returns 0 for a name that does not resolve, which is what the > 0 checks rely
     * on.
     */
    public void setupView(Context context, final int progress, String message) {
        // 是否可以使用布局
        int defaultDialogLayoutId = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 9), XorStringDecoder.decode(new byte[]{}, 152), getContext().getPackageName());
        int dialogLayoutId = getContext().getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 235), XorStringDecoder.decode(new byte[]{}, 214), getContext().getPackageName());
        // style must be read before dispatching, because both custom init methods branch on it.
        this.style = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 185), XorStringDecoder.decode(new byte[]{}, 234), 0);

        String logMsg = XorStringDecoder.decode(new byte[]{}, 94) + this.style + XorStringDecoder.decode(new byte[]{}, 87) + progress + XorStringDecoder.decode(new byte[]{}, 128) + defaultDialogLayoutId + StringDecoder.decode(new byte[]{}, 169) + dialogLayoutId;
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 129), logMsg);

        if (dialogLayoutId > 0) {
            initLinearLayout(context, progress, message, dialogLayoutId);
        } else if (defaultDialogLayoutId > 0) {
            initRelativeLayout(context, progress, message, defaultDialogLayoutId);
        } else {
            this.initDefaultLayout(context, progress, message);
        }
    }

    /**
     * Visibility follows the listener: null hides the button and clears the stored listener,
     * anything else shows it. In the toggle layout this shows or hides the option button itself.
     */
    public void setPositiveButton(View.OnClickListener onClickListener) {
        this.positiveButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        positiveListener = onClickListener;
    }

    public void setNegativeButton(View.OnClickListener onClickListener) {
        this.negativeButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        negativeListener = onClickListener;
    }

    /**
     * progress is a fraction that is truncated to a whole percent, e.g. 0.42 shows 42 and 0.999
     * shows 99. Zero or below is ignored. progressIcon is assumed bound whenever percentText is,
     * which holds on the default path.
     */
    public void setProgress(float progress) {
        if (progress > 0.0F && this.percentText != null) {
            this.percentText.setText(XorStringDecoder.decode(new byte[]{}, 161) + (int) (progress * 100.0F) + StringDecoder.decode(new byte[]{}, 107));
            this.percentText.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the window title is never set. An empty
     * title is ignored, a null one fails on length(), and without a titleView nothing changes.
     */
    @Override
    public void setTitle(CharSequence title) {
        if ((title.length() > 0) && (this.titleView != null)) {
            this.titleView.setText(title);
        }
    }
}
