// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A node of a template: its attributes arrive by key (the hash of the attribute's name), then
 * {@link #onParseValueFinished(float)} applies them at the template's scale. Visibility: 0 invisible, 1 visible, 2 gone.
 */
public class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache cache);
    }

    private static final int KEY_NAME = "name".hashCode();
    private static final int KEY_ACTION = "action".hashCode();
    private static final int KEY_ACTION_PARAM = "actionParam".hashCode();
    private static final int KEY_GRAVITY = "gravity".hashCode();
    private static final int KEY_VISIBILITY = "visibility".hashCode();
    private static final int KEY_BACKGROUND = "background".hashCode();
    private static final int KEY_BORDER_RADIUS = "borderRadius".hashCode();
    private static final int KEY_FLAG = "flag".hashCode();
    /** Flag bits: the node takes clicks (1), its second click kind (2), its download starts by itself (4). */
    public static final int FLAG_CLICKABLE = 1;
    public static final int FLAG_CLICK2 = 2;
    public static final int FLAG_AUTO_DOWNLOAD = 4;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected int mGravity;
    protected int mVisibility = 1;
    protected int mBackground;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mFlag;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public View getNativeView() {
        return null;
    }

    public boolean isRtl() {
        return mContext != null && mContext.forViewConstruction().getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(double rp) {
        return mContext == null ? (int) rp : mContext.getViewManager().rp2px(rp);
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        View view = getNativeView();
        if (view != null) {
            if (mBackground != 0) {
                view.setBackgroundColor(mBackground);
            }
            applyVisibility(view);
        }
    }

    public boolean setAttribute(int key, int value) {
        if (key == KEY_GRAVITY) {
            mGravity = value;
        } else if (key == KEY_VISIBILITY) {
            mVisibility = value;
        } else if (key == KEY_BACKGROUND) {
            mBackground = value;
        } else if (key == KEY_FLAG) {
            mFlag = value;
        } else if (key == KEY_BORDER_RADIUS) {
            mBorderTopLeftRadius = mBorderTopRightRadius = mBorderBottomLeftRadius = mBorderBottomRightRadius = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setAttribute(key, Math.round(value));
    }

    public boolean setAttribute(int key, String value) {
        if (key == KEY_NAME) {
            mName = value;
        } else if (key == KEY_ACTION) {
            mAction = value;
        } else if (key == KEY_ACTION_PARAM) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setRPAttribute(int key, int value) {
        return setRPAttribute(key, (float) value);
    }

    public boolean setRPAttribute(int key, float value) {
        if (key == KEY_BORDER_RADIUS) {
            return setAttribute(key, rp2px(value));
        }
        return false;
    }

    public void reset() {
        mScaleFactor = 1f;
    }

    /** This node if it has the name (nodes of a layout are found through it). */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isClickable() {
        return (mFlag & FLAG_CLICKABLE) != 0;
    }

    public boolean isClick2() {
        return (mFlag & FLAG_CLICK2) != 0;
    }

    public boolean isAutoDL() {
        return (mFlag & FLAG_AUTO_DOWNLOAD) != 0;
    }

    /** Shown (1) or not (2). */
    public int decideFinalVisibility() {
        return mVisibility == 1 ? 1 : 2;
    }

    public void setShaderPaint(android.graphics.Paint paint) {
        View view = getNativeView();
        if (view != null) {
            android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable();
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(android.graphics.Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public String getActionParam() {
        return mActionParam;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            applyVisibility(view);
        }
    }

    private void applyVisibility(View view) {
        view.setVisibility(mVisibility == 1 ? View.VISIBLE : mVisibility == 0 ? View.INVISIBLE : View.GONE);
    }
}
