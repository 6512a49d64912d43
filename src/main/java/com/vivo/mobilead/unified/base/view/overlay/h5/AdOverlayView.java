/*
 * Builds a full-screen H5 ad overlay on a caller's RelativeLayout: a white mask, the H5 ad view, a
 * tag at the top left and a close label at the top right. The constructor creates all four views
 * once, and the parent is supplied on each call rather than stored. attachViews adds any view that
 * is not already a child, in back-to-front order. It starts H5 loading only when the H5 view is
 * newly added, so ad data is set through loadAd first. The pause, resume and destroy methods
 * forward to the H5 view, and detachViews removes all four views.
 */
package com.vivo.mobilead.unified.base.view.overlay.h5;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache3.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import app.toast.DensityUtil2;

/**
 * 管理 H5 广告视图及其蒙层、关闭按钮和标签的创建、挂载与生命周期。
 */
public class AdOverlayView {

    /**
     * Added to the parent first so it sits beneath the other views and hides whatever the parent
     * already shows.
     */
    private View maskView;

    private H5AdView h5View;

    private TagView tagView;

    private TextView closeText;

    /**
     * Field initializers run before the constructor body, so this text is ready when initViews
     * sets it on the close label.
     */
    private String labelText = StringDecoder.decode(new byte[]{}, 159);

    /**
     * All views are built here, so every view field is set once construction finishes.
     */
    public AdOverlayView(Context context) {
        initViews(context);
    }

    /**
     * Only creates views and sets their layout params; nothing is added to a parent here.
     */
    private void initViews(Context context) {
        // 蒙层
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setLayoutParams(maskLp);

        // H5
        RelativeLayout.LayoutParams h5Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        h5View = new H5AdView(context);
        h5View.setLayoutParams(h5Lp);

        // 关闭文本
        closeText = new TextView(context);
        // Rounded rectangle with a 1 px stroke and a 12.67 dp corner radius.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
        bg.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 129)));
        bg.setCornerRadius(DensityUtil2.dp2px(context, 12.67f));
        closeText.setText(labelText);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 202)));
        closeText.setBackground(bg);
        // The close label has a fixed size of 54.67 × 25.33 dp, converted to pixels for the
        // current density.
        int w = DensityUtil2.dp2px(context, 54.67f);
        int h = DensityUtil2.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The orientation is read once at construction, giving a 20 dp right margin in portrait
        // and 24.66 dp otherwise; rotating later does not recompute it.
        if (DensityUtil2.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            lp.rightMargin = DensityUtil2.dp2px(context, 20);
        } else {
            lp.rightMargin = DensityUtil2.dp2px(context, 24.66f);
        }
        lp.topMargin = DensityUtil2.dip2px(context, 19.33f);
        closeText.setLayoutParams(lp);

        // 顶部标签
        tagView = new TagView(context);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setShape(GradientDrawable.RECTANGLE);
        tagBg.setColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 97)));
        tagBg.setStroke(1, Color.parseColor(XorStringDecoder.decode(new byte[]{}, 100)));
        tagBg.setCornerRadius(DensityUtil2.dp2px(context, 3));
        tagView.setTagBackground(tagBg);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The tag is offset 20 dp from the left and 25 dp from the top.
        tagLp.leftMargin = DensityUtil2.dip2px(context, 20);
        tagLp.topMargin = DensityUtil2.dip2px(context, 25);
        tagView.setLayoutParams(tagLp);
    }

    /**
     * 返回 H5 是否已经挂载到父容器。
     */
    public boolean isH5Attached(RelativeLayout parent) {
        if (parent == null) {
            return false;
        }
        // indexOfChild returns -1 unless the view is a direct child of this parent.
        return h5View != null && parent.indexOfChild(h5View) >= 0;
    }

    /**
     * 暂停 H5。
     */
    public void pauseH5() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    /**
     * 继续 H5。
     */
    public void resumeH5() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    /**
     * Unlike most methods here, this one does not null-check h5View and relies on the constructor
     * having created it.
     */
    public void loadAd(AdItem2 item, String url, BackUrlInfo backUrlInfo, int showType, int clickType) {
        h5View.setSmartH5(true);
        h5View.setAdData(item, url, backUrlInfo, showType, clickType);
    }

    public void setFrom(int showType) {
        if (null != h5View) h5View.setFrom(showType);
    }

    /**
     * Repeated calls do not add duplicates, because each view is added only when absent. The add
     * order makes the close label the topmost view.
     */
    public void attachViews(RelativeLayout parent, boolean showCloseBtn) {
        if (parent == null) {
            return;
        }

        if (parent.indexOfChild(maskView) < 0) {
            parent.addView(maskView);
        }
        // Loading starts only on a fresh add, so calling attach again without detaching does not
        // reload; the preload flag is set to 0 before the load starts.
        if (parent.indexOfChild(h5View) < 0) {
            parent.addView(h5View);
            h5View.setPreloadFlag(0);
            h5View.startLoad();
        }

        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }

        // Each call brings the close label in line with showCloseBtn, adding or removing it as
        // needed.
        if (showCloseBtn) {
            if (parent.indexOfChild(closeText) < 0) {
                parent.addView(closeText);
            }
        } else if (parent.indexOfChild(closeText) >= 0) {
            parent.removeView(closeText);
        }
    }

    /**
     * For views that are not children, removeView does nothing, so calling this twice is harmless.
     * It does not destroy the H5 view.
     */
    public void detachViews(RelativeLayout parent) {
        if (parent == null) {
            return;
        }

        parent.removeView(maskView);
        parent.removeView(h5View);
        parent.removeView(tagView);
        parent.removeView(closeText);
    }

    public void setWebCallback(WebCallback webCallback) {
        h5View.setWebCallback(webCallback);
    }

    public void showTag(String logoHash, String logoUrl, String desc) {
        if (tagView != null) {
            // The logo bitmap is looked up in the cache by its hash and passed along with the logo
            // URL and description.
            tagView.setTagData(CacheManager.getInstance().getBitmap(logoHash), logoUrl, desc, false);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (closeText != null) {
            closeText.setOnClickListener(listener);
        }
    }

    /**
     * Destroying the H5 view does not remove it from the parent; detachViews does that separately.
     */
    public void destroyH5() {
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
