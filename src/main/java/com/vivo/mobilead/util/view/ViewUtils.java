/*
 * Inspects an Android view and its ancestor chain to report screen bounds, alpha percentages,
 * effective visibility and the sibling views drawn over it, as strings or JSON, and also checks an
 * ad's level against a click's limit. The ancestor walks follow parent links only while the parent
 * is a ViewGroup, so each one stops at the root view. Overlap detection climbs from the target
 * and, at each level, tests every sibling placed after the current child against the target's
 * global visible rectangle, after both are made non-negative. The string and JSON overlap methods
 * repeat that same walk, and private helpers format a single view. Wherever a view's own alpha is
 * read, an alpha of exactly 0 is counted as 1 (fully opaque).
 */
package com.vivo.mobilead.util.view;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtils {

    /**
     * Returns false only when both arguments are non-null, levelLimit is not -1, the config exists
     * and is not exempt, and its level reaches the limit; every other case returns true. For
     * example, a limit of 3 with level 5 gives false, and with level 2 gives true.
     */
    public static boolean shouldSkipAd(AdItem2 adItem, AdClickEvent clickEvent) {
        if (adItem != null && clickEvent != null && clickEvent.levelLimit != -1) {
            AdConfig adConfig = adItem.getAdConfig();
            if (adConfig != null && !adConfig.isExempt() && adConfig.getLevel() >= clickEvent.levelLimit) {
                return false;
            }
        }

        return true;
    }


    /**
     * Builds the view's class and alpha entry, then appends one separator-prefixed class and alpha
     * entry per ancestor, from the nearest parent to the root. Only the view's own visibility is
     * checked. An invisible or null view gives "".
     */
    public static String getViewPath(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        path.append(describeViewWithAlpha(v));

        // 向上遍历父节点
        View current = v;
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            path.append(StringDecoder.decodeString(new byte[]{}, 22));
            // A parent alpha of 0.5 becomes 50, and an alpha of 0 is written as 100.
            float parentAlpha = current.getAlpha() == 0 ? 1 : current.getAlpha();
            String parentStr = current.getClass().getSimpleName() + XorStringDecoder.decode(new byte[]{-95}, 155)
                    + (int) (parentAlpha * 100);
            path.append(parentStr);
        }

        return path.toString();
    }

    /**
     * 返回View可见的Alpha百分比（0-100）：自身与首个更透明的父节点中较小者，出错时返回-1。
     */
    public static int getVisibleAlphaPercent(View adView) {
        if (adView == null) {
            return -1;
        }
        try {
            // With an own alpha of 0.8, a parent at 0.9 and a grandparent at 0.5, the loop skips
            // the parent, stops at the grandparent and returns 50. Any lower alpha further up is
            // never read, because the loop breaks at the first lower one.
            float targetAlpha = (adView.getAlpha() == 0 ? 1 : adView.getAlpha());
            View current = adView;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                //遇到alpha更小的父节点时停止遍历
                if (current.getAlpha() < targetAlpha) {
                    targetAlpha = current.getAlpha();
                    break;
                }
            }
            return (int) (targetAlpha * 100);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * 获取某个View的Alpha
     */
    public static int getAlphaPercent(View adView) {
        //获取自身alpha
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            // The cast truncates, so an alpha of 0.555 gives 55. An alpha of 0 is reported as 100.
            float selfAlpha = (adView.getAlpha() == 0 ? 1 : adView.getAlpha());
            return (int) (selfAlpha * 100);
        }
        //view无效
        return -1;
    }

    /**
     * 返回z轴上位于该View上方且与之相交的控件信息
     */
    public static JSONArray getOverlappingViewsJson(View dstView) {
        // Returns null if the target is invisible, has no on-screen area, or has any invisible
        // ancestor. An empty array means no later sibling at any level intersects it.
        if (dstView == null || dstView.getVisibility() != View.VISIBLE || !dstView.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        Rect dstRect = new Rect();
        dstView.getGlobalVisibleRect(dstRect);
        absRect(dstRect);

        JSONArray overlappingViewsJson = new JSONArray();

        ViewGroup parent;
        View current = dstView;
        //逐级获取父View
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup curParent = (ViewGroup) current.getParent();
            if (curParent.getVisibility() != View.VISIBLE) {
                //父View不可见，返回null
                return null;
            }
            //在排在当前View之后的兄弟View中，采集所有与目标View相交的View
            for (int i = indexOfChild(current, curParent) + 1; i < curParent.getChildCount(); i++) {
                View child = curParent.getChildAt(i);
                Rect childRect = new Rect();
                child.getGlobalVisibleRect(childRect);
                absRect(childRect);
                if (Rect.intersects(dstRect, childRect)) {
                    JSONObject childObj = buildViewBoundsJson(child);
                    // Siblings that are not VISIBLE produce null and are left out, so the array
                    // holds only visible overlapping views.
                    if (childObj != null) {
                        overlappingViewsJson.put(childObj);
                    }
                }
            }
            parent = curParent;
            current = parent;
        }
        return overlappingViewsJson;
    }

    /**
     * Wraps one view as a single-key object, with the simple class name as the key and its screen
     * bounds as the value. Views of the same class therefore land in separate array entries rather
     * than overwriting each other.
     */
    private static JSONObject buildViewBoundsJson(View child) {
        if (child == null || child.getVisibility() != View.VISIBLE) {
            return null;
        }

        int[] loc = new int[2];
        child.getLocationOnScreen(loc);
        int startX = loc[0];
        int startY = loc[1];

        String bounds = String.valueOf(startX)
                + StringDecoder.decodeString(new byte[]{}, 81)
                + startY
                + StringDecoder.decodeString(new byte[]{}, 194)
                + (startX + child.getWidth())
                + StringDecoder.decodeString(new byte[]{}, 36)
                + (startY + child.getHeight());
        try {
            JSONObject result = new JSONObject();
            result.put(child.getClass().getSimpleName(), bounds);
            return result;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Screen position from getLocationOnScreen plus the view size. A view at (100, 200) that is 50
     * by 30 gives the numbers 100, 200, 150 and 230, joined by decoded separators.
     */
    public static String getViewBoundsString(View clickView) {
        if (clickView == null || clickView.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];

        // 拼接单个View的起点与终点坐标
        return String.valueOf(startX)
                + StringDecoder.decodeString(new byte[]{}, 150)
                + startY
                + XorStringDecoder.decode(new byte[]{-77}, 159)
                + (startX + clickView.getWidth())
                + StringDecoder.decodeString(new byte[]{}, 165)
                + (startY + clickView.getHeight());
    }

    /**
     * 返回z轴上位于该View上方且与之相交的所有View的位置信息，拼接为一个字符串。
     */
    public static String getOverlappingViewsDescription(View clickView) {
        // A null list, caused by an invisible target or ancestor, becomes "". Empty entries, which
        // describeView returns for invisible siblings, are dropped, and idx counts only the
        // appended entries, so a separator goes only between real ones.
        List<String> descList = collectOverlappingViews(clickView);
        if (descList == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int idx = 0;
        for (String desc : descList) {
            if (TextUtils.isEmpty(desc)) {
                continue;
            }
            if (idx > 0) {
                builder.append(StringDecoder.decodeString(new byte[]{}, 187));
            }
            builder.append(desc);
            idx++;
        }
        return builder.toString();
    }

    /**
     * 返回控件类名及其起点与终点坐标。
     */
    private static String describeView(View v) {
        // Same coordinate layout as getViewBoundsString, preceded by the simple class name. A null
        // or non-visible view gives "", which callers filter out.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        // 拼接单个View的类名与位置信息
        return v.getClass().getSimpleName()
                + StringDecoder.decodeString(new byte[]{}, 92)
                + startX
                + XorStringDecoder.decode(new byte[]{-121}, 171)
                + startY
                + StringDecoder.decodeString(new byte[]{}, 184)
                + (startX + v.getWidth())
                + StringDecoder.decodeString(new byte[]{}, 49)
                + (startY + v.getHeight());
    }

    /**
     * 按顺序收集z轴上位于该View上方且与之相交的所有View的位置信息
     */
    private static List<String> collectOverlappingViews(View clickView) {
        // Same traversal as getOverlappingViewsJson, but it keeps describeView strings. An
        // intersecting sibling that is not visible still adds an empty string here.
        if (clickView == null || clickView.getVisibility() != View.VISIBLE || !clickView.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        Rect clickRect = new Rect();
        clickView.getGlobalVisibleRect(clickRect);
        absRect(clickRect);

        List<String> overlappingViewList = new ArrayList<>();

        ViewGroup parent;
        View current = clickView;
        //逐级获取父View
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup curParent = (ViewGroup) current.getParent();
            if (curParent.getVisibility() != View.VISIBLE) {
                //父View不可见，返回null
                return null;
            }
            //在排在当前View之后的兄弟View中，采集所有与目标View相交的View
            for (int i = indexOfChild(current, curParent) + 1; i < curParent.getChildCount(); i++) {
                View child = curParent.getChildAt(i);
                Rect childRect = new Rect();
                child.getGlobalVisibleRect(childRect);
                absRect(childRect);
                if (Rect.intersects(clickRect, childRect)) {
                    overlappingViewList.add(describeView(child));
                }
            }
            parent = curParent;
            current = parent;
        }
        return overlappingViewList;
    }

    /**
     * 遍历父树，返回第一个不可见的View（自身或祖先）的可见性，
     * 全部可见时返回VISIBLE。
     */
    public static int getEffectiveVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        // Returns the first non-VISIBLE value, either INVISIBLE or GONE, found on the view itself
        // or on the nearest such ancestor. It returns VISIBLE only if the whole chain is visible,
        // and GONE for null.
        int result = view.getVisibility();
        View curParent = view;
        if (result != View.VISIBLE) {
            return view.getVisibility();
        }
        while (curParent.getParent() instanceof ViewGroup) {
            curParent = (ViewGroup) curParent.getParent();
            if (curParent.getVisibility() != View.VISIBLE) {
                return curParent.getVisibility();
            }
        }
        return result;
    }


    /**
     * Checks only the visibility flags along the chain. Alpha, size and whether the view is on
     * screen are not considered.
     */
    public static boolean isVisibleToRoot(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        View current = view;
        // 只要继续有父级就继续检查
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            if (current.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // 全链路都可见，直到根节点
        return true;
    }


    // 工具函数
    private static String describeViewWithAlpha(View v) {
        if (v == null) {
            return "";
        }

        // Alpha 0 maps to 100, and 0.42 truncates to 42.
        float alpha = v.getAlpha() == 0 ? 1 : v.getAlpha();
        return v.getClass().getSimpleName()
                + XorStringDecoder.decode(new byte[]{-53}, 241)
                + (int) (alpha * 100);
    }

    /**
     * Replaces each edge with its absolute value in place. A rect spanning from -20 to 40
     * horizontally becomes 20 to 40, so off-screen parts are folded onto positive coordinates
     * before the intersection test.
     */
    private static void absRect(Rect rect) {
        if (rect == null) {
            return;
        }

        rect.set(
                Math.abs(rect.left),
                Math.abs(rect.top),
                Math.abs(rect.right),
                Math.abs(rect.bottom));
    }

    /**
     * Compares by reference. A result equal to the child count means "not found", which lets
     * callers skip the sibling scan.
     */
    private static int indexOfChild(View child, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return i;
            }
        }
        return parent.getChildCount();
    }


    /** The view's bounds on the screen: left, top, right, bottom. */
    public static int[] getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
