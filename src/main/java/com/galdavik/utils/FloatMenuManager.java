/*
 * Shows a draggable floating button with a popup menu over the game screen, with all state kept in
 * static fields that every method shares. showFloat polls on the main thread until the running
 * activity's class matches the game activity name from RemoteConfig, and then showFloatView builds
 * the float. showFloatView creates the float view, wires touch and click handling, inflates the
 * menu into a PopupWindow and lays that window out once off to the side so its size is known. Each
 * time the menu opens, a Timer task is queued that later dismisses it and hides the float, and a
 * click cancels the queued tasks before it toggles the menu. Which menu buttons are visible
 * depends on the detected channel and on the music and notice settings, and icons and labels
 * shrink as more buttons show.
 */
package com.galdavik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;
import com.pay.sdk.GameBridge;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.config6.PromoManager;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;
import remoteconfig.RemoteConfig;

public class FloatMenuManager {

    /**
     * Delay in ms between building the float view and calling firstShowFloat on it.
     */
    static public final long FIRST_SHOW_TIME = 3000;
    /**
     * Delay in ms passed to hiddenFloatAfter once the menu has been dismissed.
     */
    static public final long FLOAT_VIEW_HIDDEN_TIME = 1000;
    /**
     * 3000 + 2000 = 5000 ms. It is used both as the retry interval in showFloat and as the
     * auto-dismiss delay in schedule.
     */
    static public final long POP_WINDOW_DISMISS_TIME = FIRST_SHOW_TIME + 2000;


    /**
     * Cleared by dismissPopWindow and refreshed from the popup's real state during a drag. The
     * float's click handler reads it to choose between closing and opening the menu.
     */
    private static boolean isShowingPopMenu = false;

    /**
     * Every pending auto-dismiss task is held here so clearPopWindowDismissQeque can cancel them
     * all before a new one is scheduled.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<>();

    /**
     * One Timer thread runs every auto-dismiss task, and dismissPopWindow moves the actual dismiss
     * back onto the main thread.
     */
    private static Timer mTimer = new Timer();

    private static final int MAX_INIT_TIMES = 10;

    /**
     * Incremented before each showFloat attempt, so calls 1 through 9 proceed and the 10th returns
     * at once. At 5000 ms per attempt, polling lasts about 45 s at most.
     */
    private static int mInitTimes = 0;

    private final static String TAG = StringDecoders.StringDecoder.decodeString(new byte[]{}, 139);

    /**
     * Float size in dp, converted by dip2px in initShowForSize. For example, 55 dp at density 2.0
     * gives 55*2+0.5 = 110.5, truncated to 110 px.
     */
    public static int mFlotViewSize = 55;
    /**
     * Gap in raw pixels (never passed through dip2px) between the float and the menu, used in both
     * x offset formulas.
     */
    private static final int mFlotViewSpace = 10;
    /**
     * -1 means no channel has been detected yet. Only a positive result is cached, so a miss makes
     * checkChannel probe classes again on its next call.
     */
    private static int mCurrentChannel = -1;

    private static FloatView mFloatView;
    private static View mContentView;
    private static View mUnionDialogView;
    private static PopupWindow mUnionPopWindow;
    /**
     * Offsets passed to showAsDropDown relative to the float view. They are filled by
     * initDefaultXy and recomputed on click.
     */
    private static int mFloatXOff = 0;
    private static int mFloatYOff = 0;

    /**
     * Starts at 2, and initPopMenuVisible adds one per extra button it makes visible.
     * adjustMenuViewSize reads it to pick icon and text sizes.
     */
    private static int mVisibleCnt = 2;

    private static View mBtnAgreement;
    private static View mBtnEmail;
    private static View mBtnMoreGame;
    private static View mBtnPrivacy;
    private static View mBtnMusic;
    private static View mBtnNotice;
    private static ImageView mAgreeImg;
    private static ImageView mMusicImg;
    private static ImageView mPrivacyImg;
    private static ImageView mEmailImg;
    private static ImageView mMoreGameImg;
    private static ImageView mNotiveImg;
    private static TextView mAgreeTxt;
    private static TextView mMusicTxt;
    private static TextView mPrivacyTxt;
    private static TextView mEmailTxt;
    private static TextView mMoreGameTxt;
    private static TextView mNotiveTxt;

    /**
     * Makes showFloatView build the float only once. It is set only after a content view has been
     * found.
     */
    private static boolean showed = false;

    /**
     * Each call waits POP_WINDOW_DISMISS_TIME on the main thread and then inspects the running
     * activity. An unusable activity ends the polling, a non-game activity triggers another
     * attempt, and a match builds the float.
     */
    public static void showFloat() {
        if (++mInitTimes >= MAX_INIT_TIMES) {
            return;
        }
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> pair = getRunningActivity();
                if (!pair.first) {
                    return;
                }
                Activity activity = pair.second;
                // A mismatch calls showFloat again, which counts toward MAX_INIT_TIMES.
                if (!checkGameActivity(activity)) {
                    Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 246), StringDecoders.StringDecoderB.decode(new byte[]{}, 167));
                    showFloat();
                } else {
                    showFloatView(activity);
                }
            }
        }, FloatMenuManager.POP_WINDOW_DISMISS_TIME);
    }

    /**
     * Compares the activity's fully qualified class name with the name RemoteConfig returns for
     * the promo body text. The match is exact and case-sensitive, and a null configured name gives
     * false.
     */
    private static boolean checkGameActivity(Activity activity) {
        String name = activity.getClass().getName();
        String bodyText = PromoManager.getInstance().getBodyText();
        String gameActivityName = RemoteConfig.getInstance().getGameActivityName(bodyText);
        Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 50), StringDecoders.StringDecoder.decodeString(new byte[]{}, 99) + name + StringDecoders.StringDecoder.decodeString(new byte[]{}, 148) + bodyText + StringDecoders.StringDecoderB.decode(new byte[]{}, 185) + gameActivityName);
        if (name.equals(gameActivityName)) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the class can be loaded. Catching Throwable makes linkage errors count as
     * absent as well as ClassNotFoundException.
     */
    private static boolean checkClass(String cls) {
        try {
            Class.forName(cls);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Probes five fixed class names in order and returns the code of the first one that loads, so
     * when several are present the earliest wins.
     */
    private static int checkChannel() {
        if (mCurrentChannel > 0) {
            return mCurrentChannel;
        }

        if (checkClass(StringDecoders.StringDecoder.decodeString(new byte[]{}, 244))) {
            mCurrentChannel = 1001;
            return mCurrentChannel;
        } else if (checkClass(StringDecoders.StringDecoderB.decode(new byte[]{}, 35))) {
            mCurrentChannel = 1002;
            return mCurrentChannel;
        } else if (checkClass(StringDecoders.StringDecoderB.decode(new byte[]{}, 11))) {
            mCurrentChannel = 1003;
            return mCurrentChannel;
        } else if (checkClass(StringDecoders.StringDecoder.decodeString(new byte[]{}, 127))) {
            mCurrentChannel = 1004;
            return mCurrentChannel;
        } else if (checkClass(StringDecoders.StringDecoder.decodeString(new byte[]{}, 25))) {
            mCurrentChannel = 1005;
            return mCurrentChannel;
        }
        return -1;
    }

    /**
     * Prefers the top activity and falls back to the last one. It returns false with a null
     * activity when neither exists or the chosen one is finishing or destroyed, and true with the
     * activity otherwise.
     */
    private static Pair<Boolean, Activity> getRunningActivity() {
        Activity activity = SdkManager.sharedInstance().getTopActivity();
        if(activity == null){
            Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 132), StringDecoders.StringDecoder.decodeString(new byte[]{}, 187));
            activity = SdkManager.sharedInstance().getLastActivity();
            if(activity == null){
                Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 131), StringDecoders.StringDecoder.decodeString(new byte[]{}, 60));
                return new Pair(false,null);
            }
        }
        if(activity.isFinishing()){
            Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 123), StringDecoders.StringDecoderB.decode(new byte[]{}, 229));
            return new Pair(false,null);
        }
        if(activity.isDestroyed()){
            Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 119), StringDecoders.StringDecoder.decodeString(new byte[]{}, 96));
            return new Pair(false,null);
        }
        if(activity.isDestroyed()){
            Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 77), StringDecoders.StringDecoder.decodeString(new byte[]{}, 105));
            return new Pair(false,null);
        }
        return new Pair(true, activity);
    }

    /**
     * Needs measured sizes, so it runs from a post on the menu view after layout. With the float
     * on the right and a 300 px menu, xOff is -(300+10) = -310, which puts the menu's right edge
     * 10 px left of the float. On the left with a 110 px float, xOff is 110+10 = 120.
     */
    private static void initDefaultXy() {
        if (mFloatView.isRightFloat()) {
            // 右对齐
            Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 182), StringDecoders.StringDecoder.decodeString(new byte[]{}, 102));
            mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
        } else {
            Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 223), StringDecoders.StringDecoderB.decode(new byte[]{}, 23));
            mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
        }
        // showAsDropDown puts the popup's top at the float's bottom, so this lifts it to center it
        // on the float. With a 110 px float and a 200 px menu, yOff is -(110 + 45) = -155, so the
        // menu spans 45 px above to 45 px below the float.
        mFloatYOff = -(mFloatView.mHeight + (mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2);
        Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 71), StringDecoders.StringDecoderB.decode(new byte[]{}, 96) + mFloatXOff + StringDecoders.StringDecoder.decodeString(new byte[]{}, 156) + mFloatYOff + StringDecoders.StringDecoderB.decode(new byte[]{}, 78) + mFloatView.mWidth + StringDecoders.StringDecoder.decodeString(new byte[]{}, 42) + mFloatView.mHeight + StringDecoders.StringDecoder.decodeString(new byte[]{}, 200) + mUnionDialogView.getWidth() + StringDecoders.StringDecoder.decodeString(new byte[]{}, 58) + mUnionDialogView.getHeight() + StringDecoders.StringDecoder.decodeString(new byte[]{}, 85) + mFloatView.isRightFloat());
    }


    /**
     * Inflates the menu layout looked up by name, binds its buttons through initView and wraps it
     * in a non-focusable, wrap-content PopupWindow. firstShow at the end reads mFloatView, so
     * showFloatView must create the float before calling this.
     */
    private static void initPopWindow() {
        Context context = SdkManager.sharedInstance().getContext();
        int layoutViewId = ResourceUtils.getLayoutId(context, StringDecoders.StringDecoderB.decode(new byte[]{}, 176));
        mUnionDialogView = LayoutInflater.from(context).inflate(layoutViewId, null, false);
        initView(mUnionDialogView);
        mUnionPopWindow = new PopupWindow(mUnionDialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Outside touches are delivered as ACTION_OUTSIDE to the interceptor set below.
        mUnionPopWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the layout's own background resource shows.
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                initDefaultXy();
            }
        });

        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches inside the popup return false and are handled by the menu normally.
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 4), StringDecoders.StringDecoder.decodeString(new byte[]{}, 196));
                // 拦截PopupWindow外部的点击
                ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 28), StringDecoders.StringDecoderB.decode(new byte[]{}, 126));
                        if (!mFloatView.isHidden() && mUnionPopWindow.isShowing()) {
                            FloatMenuManager.dismissPopWindow();
                            mFloatView.hiddenFloatAfter(50);
                        }
                    }
                }, 200);
                return true;
            }
        });
        FloatMenuManager.firstShow();
    }

    /**
     * Runs on the Timer thread. dismissPopWindow moves the dismiss to the main thread, and the
     * float is then hidden after FLOAT_VIEW_HIDDEN_TIME.
     */
    private static TimerTask genDismissTask() {
        return new TimerTask() {
            @Override
            public void run() {
                FloatMenuManager.dismissPopWindow();
                mFloatView.hiddenFloatAfter(FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * The task is queued before it is scheduled so that a clear made right afterwards can still
     * cancel it. Every open therefore adds exactly one pending task.
     */
    private static void schedule() {
        TimerTask task = genDismissTask();
        FloatMenuManager.mPopWindowDismissQeque.add(task);
        mTimer.schedule(task, FloatMenuManager.POP_WINDOW_DISMISS_TIME);
    }


    /**
     * Timeline from showFloatView's post: the off-screen layout is dismissed at 1500 ms, the float
     * is shown at 3000 ms and the menu opens at 4000 ms. The auto-dismiss then fires about 5000 ms
     * later. The dismiss task is scheduled even when the float is hidden and no menu was opened.
     */
    private static void firstShow() {
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()) {
                    Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 150), StringDecoders.StringDecoder.decodeString(new byte[]{}, 99) + mFloatXOff + StringDecoders.StringDecoderB.decode(new byte[]{}, 102) + mFloatYOff);
                    FloatMenuManager.popMenu(mFloatXOff, mFloatYOff);
                }
                FloatMenuManager.schedule();
            }
        }, 4000);

    }

    /**
     * Returns 0 before the menu has been laid out, and throws NullPointerException before
     * initPopWindow has run. The same holds for getPopMenuHeight.
     */
    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    public static int getPopMenuHeight() {
        return mUnionDialogView.getHeight();
    }

    /**
     * Posts to the main thread so Timer tasks and touch handlers can call it. The flag is cleared
     * only when a showing popup was actually dismissed.
     */
    public static void dismissPopWindow() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }

    /**
     * Cancels every queued task, including tasks that have already run, where cancel has no
     * effect, and then empties the queue.
     */
    private static void clearPopWindowDismissQeque() {
        if (FloatMenuManager.mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : FloatMenuManager.mPopWindowDismissQeque) {
            if (task != null) {
                task.cancel();
            }

        }
        FloatMenuManager.mPopWindowDismissQeque.clear();
    }

    /**
     * Undoes the INVISIBLE set by initShowForSize and applies the menu background. The popup is
     * shown only when DeviceInfo.isAndroid7 returns false.
     */
    private static void popMenu(int xOff, int yOff) {
        mUnionDialogView.setVisibility(View.VISIBLE);

        int bgRes = ResourceUtils.getDrawableId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 204));
        mUnionDialogView.setBackgroundResource(bgRes);
        if (!DeviceInfo.isAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, xOff, yOff);
            // Re-applies the offsets and the measured width and height after showing, so the
            // window takes the menu's laid-out size.
            mUnionPopWindow.update(mFloatView, xOff, yOff, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());
            Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 219), StringDecoders.StringDecoder.decodeString(new byte[]{}, 160) + xOff + StringDecoders.StringDecoderB.decode(new byte[]{}, 201) + yOff + StringDecoders.StringDecoder.decodeString(new byte[]{}, 221) + mUnionDialogView.getWidth() + StringDecoders.StringDecoderB.decode(new byte[]{}, 14) + mUnionDialogView.getHeight());
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 25 dp is 65.625 + 0.5 = 66.125, which
     * truncates to 66 px.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Tells a drag from a tap by counting ACTION_MOVE events rather than distance. Once 10 moves
     * are seen it returns true, which keeps the view's own touch handling, and so its click, from
     * firing on the rest of the gesture.
     */
    public static class FloatTouchListener implements View.OnTouchListener {


        boolean isMoved;
        int touchSlop = 0;
        final int MIN_TOUCH_SLOP = 10;

        /**
         * Private, so only the manager creates instances, one per float view.
         */
        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts as a tap, so returning false here lets the view
                    // receive the down event.
                    touchSlop = 0;
                    isMoved = false;
                    Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 13), StringDecoders.StringDecoder.decodeString(new byte[]{}, 133) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (++touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // Syncs the shared flag with the popup's real state during drags, which the
                    // click handler relies on.
                    isShowingPopMenu = mUnionPopWindow.isShowing();
                    Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 46), StringDecoders.StringDecoderB.decode(new byte[]{}, 51) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 109), StringDecoders.StringDecoderB.decode(new byte[]{}, 128) + isShowingPopMenu);
                    break;
            }
            return isMoved;
        }
    }

    /**
     * Must be called on an activity whose content view exists. The build runs in a post on that
     * view, so it happens after the current layout pass.
     */
    public static void showFloatView(Activity activity) {
        if (showed) {
            return;
        }
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView == null) {
            // Returns without setting showed, so a later call can try again.
            return;
        }
        showed = true;
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 86), StringDecoders.StringDecoderB.decode(new byte[]{}, 64) + activity.getClass().getName());
                // Creation order matters. The float must exist before the click wiring and
                // initPopWindow, and the popup must exist before initShowForSize shows it.
                mFloatView = new FloatView(activity);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new FloatTouchListener());
                initFloatViewOnClick();
                initPopWindow();
                initShowForSize();
                ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                }, FIRST_SHOW_TIME);
            }
        });
    }

    /**
     * Picks one size for all six icons and labels from mVisibleCnt: up to 3 buttons get 25 dp and
     * 12, 4 buttons get 22 dp and 10, and 5 or more get 18 dp and 7. setTextSize treats the number
     * as sp. Hidden buttons are resized too.
     */
    private static void adjustMenuViewSize() {
        int btnSize = dip2px(SdkManager.sharedInstance().getContext(), 25);
        int textSize = 12;
        if (mVisibleCnt >= 5) {
            btnSize = dip2px(SdkManager.sharedInstance().getContext(), 18);
            textSize = 7;
        } else if (mVisibleCnt >= 4) {
            btnSize = dip2px(SdkManager.sharedInstance().getContext(), 22);
            textSize = 10;
        }
        ViewGroup.LayoutParams params = mMusicImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mMusicImg.setLayoutParams(params);

        params = mAgreeImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mAgreeImg.setLayoutParams(params);

        params = mPrivacyImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mPrivacyImg.setLayoutParams(params);

        params = mEmailImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mEmailImg.setLayoutParams(params);

        params = mMoreGameImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mMoreGameImg.setLayoutParams(params);


        params = mNotiveImg.getLayoutParams();
        params.width = btnSize;
        params.height = btnSize;
        mNotiveImg.setLayoutParams(params);

        mAgreeTxt.setTextSize(textSize);
        mPrivacyTxt.setTextSize(textSize);
        mEmailTxt.setTextSize(textSize);
        mMoreGameTxt.setTextSize(textSize);
        mNotiveTxt.setTextSize(textSize);

        mMusicTxt.setTextSize(textSize);


    }


    /**
     * The float's pixel size comes from mFlotViewSize. The popup is then shown half a screen
     * height below the top of the content view while its contents are INVISIBLE, and dismissed
     * after 1500 ms.
     */
    private static void initShowForSize() {
        int flotViewSize = dip2px(SdkManager.sharedInstance().getContext(), mFlotViewSize);
        mFloatView.initFloat(flotViewSize, flotViewSize);
        // Runs after initFloatViewOnClick, whose setOnClickListener makes the view clickable, so
        // this call is what leaves it unclickable.
        mFloatView.setClickable(false);//拦截第一次的单击事件
        int yOffset = mFloatView.mScreenHeight / 2;
        /**
         * 在屏幕外先初始化大小，在显示到屏幕
         * 便于第一次打开activity的时候，获取的popwindow尺寸为正确的尺寸
         */
        mUnionPopWindow.showAsDropDown(mContentView, 0, yOffset);
        mUnionDialogView.setVisibility(View.INVISIBLE);
        ThreadUtils2.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
            }
        }, 1500);
    }


    /**
     * The float's click toggles the menu. Pending auto-dismiss tasks are cancelled first so a
     * stale one cannot close a menu that is about to open.
     */
    private static void initFloatViewOnClick() {
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 104), StringDecoders.StringDecoder.decodeString(new byte[]{}, 148) + isShowingPopMenu);
                FloatMenuManager.clearPopWindowDismissQeque();
                if (isShowingPopMenu) {
                    dismissPopWindow();
                    mFloatView.hiddenFloatAfter(FLOAT_VIEW_HIDDEN_TIME);
                } else {
                    FloatMenuManager.clearPopWindowDismissQeque();
                    // The x offset is recomputed because a drag can move the float to the other
                    // side. The y offset from initDefaultXy is reused.
                    if (mFloatView.isRightFloat()) {
                        mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
                        Logger.logDebugWithTrace(StringDecoders.StringDecoderB.decode(new byte[]{}, 117), StringDecoders.StringDecoderB.decode(new byte[]{}, 187) + mFloatXOff + StringDecoders.StringDecoder.decodeString(new byte[]{}, 100) + mFloatYOff);
                        if(!mFloatView.isHidden() ){
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    } else {
                        mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
                        Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 249), StringDecoders.StringDecoderB.decode(new byte[]{}, 232) + mFloatXOff + StringDecoders.StringDecoderB.decode(new byte[]{}, 95) + mFloatYOff);
                        if(!mFloatView.isHidden() ){
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    }
                    // Starts a fresh 5000 ms auto-dismiss, even when the float is hidden and no
                    // menu was popped.
                    FloatMenuManager.schedule();
                }
            }
        });
    }

    /**
     * Resolves the view ids by name at runtime and binds six buttons, six icons and six labels.
     * Visibility is set before sizing because adjustMenuViewSize depends on the count that
     * initPopMenuVisible builds.
     */
    private static void initView(View v) {
        int id = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 178));
        int idEmail = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 103));
        int idMoreGame = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 188));
        int idPrivacy = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 204));
        int idMusic = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 162));
        int idMusicImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 20));
        int idNotice = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 13));


        int idAgreeImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 4));
        int idPrivacyImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 39));
        int idEmailImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 120));
        int idMoreGameImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 31));
        int idNoticeImg = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 238));
        int idAgreeText = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 137));
        int idPrivacyText = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 156));
        int idEmailText = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 1));
        int idMoreGameText = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 219));
        int idNoticeText = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 188));
        int idMusicTxt = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 255));
        mBtnAgreement = v.findViewById(id);
        mBtnEmail = v.findViewById(idEmail);
        mBtnMoreGame = v.findViewById(idMoreGame);
        mBtnPrivacy = v.findViewById(idPrivacy);
        mBtnMusic = v.findViewById(idMusic);
        mBtnNotice = v.findViewById(idNotice);

        mMusicImg = v.findViewById(idMusicImg);
        mAgreeImg = v.findViewById(idAgreeImg);
        mPrivacyImg = v.findViewById(idPrivacyImg);
        mEmailImg = v.findViewById(idEmailImg);
        mMoreGameImg = v.findViewById(idMoreGameImg);
        mNotiveImg = v.findViewById(idNoticeImg);

        mAgreeTxt = v.findViewById(idAgreeText);
        mPrivacyTxt = v.findViewById(idPrivacyText);
        mEmailTxt = v.findViewById(idEmailText);
        mMoreGameTxt = v.findViewById(idMoreGameText);
        mNotiveTxt = v.findViewById(idNoticeText);
        mMusicTxt = v.findViewById(idMusicTxt);

        initPopMenuVisible();
        adjustMenuViewSize();

        // The agreement, more-game, privacy and notice buttons each dismiss the menu before
        // opening their target.
        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameBridge.getInstance().openUserAgreement();
            }
        });
        // Restarts the auto-dismiss countdown so the menu stays open for another 5000 ms after a
        // toggle. The callback then swaps the label and icon for the on or off state.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatMenuManager.clearPopWindowDismissQeque();
                FloatMenuManager.schedule();
                BackgroundMusic.openMusicSw(new BackgroundMusic.MusicCallback() {
                    @Override
                    public void onMusic(boolean isOn) {
                        if (isOn) {
                            mMusicTxt.setText(StringDecoders.StringDecoder.decodeString(new byte[]{}, 195));
                            mMusicImg.setImageResource((ResourceUtils.getDrawableId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 0))));
                        } else {
                            mMusicTxt.setText(StringDecoders.StringDecoderB.decode(new byte[]{}, 61));
                            mMusicImg.setImageResource((ResourceUtils.getDrawableId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 96))));
                        }
                    }
                });
            }
        });

        // The second config value overrides the first when it is non-empty, and a fixed default is
        // used when both are empty. The tip is shown on the current top activity.
        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                String tipMsg = GameBridge.getInstance().getConfigVigameValue(StringDecoders.StringDecoder.decodeString(new byte[]{}, 168));
                String aspNode = GameBridge.getInstance().getConfigVigameValue(StringDecoders.StringDecoder.decodeString(new byte[]{}, 52));
                if (!TextUtils.isEmpty(aspNode)) {
                    tipMsg = aspNode;
                }
                if (TextUtils.isEmpty(tipMsg)) {
                    tipMsg = StringDecoders.StringDecoderB.decode(new byte[]{}, 223);
                }

                new TipHelper(SdkManager.sharedInstance().getTopActivity()).showTip2(StringDecoders.StringDecoderB.decode(new byte[]{}, 115), tipMsg);
            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameBridge.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameBridge.getInstance().openPrivacyPolicy();
            }
        });
        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                showNoticeDialog(SdkManager.sharedInstance().getTopActivity());
            }
        });
    }

    /**
     * True only when the promo value is non-empty and equals a fixed string, ignoring case. A null
     * or empty value gives false.
     */
    public static boolean isShowNotice(){
        String hasNotice = PromoManager.getInstance().getImageUrl(StringDecoders.StringDecoder.decodeString(new byte[]{}, 249));
        if(TextUtils.isEmpty(hasNotice)){
            return false;
        }
        if(hasNotice.equalsIgnoreCase(StringDecoders.StringDecoderB.decode(new byte[]{}, 43))){
            return true;
        }
        return false;
    }

    /**
     * Channel 1001 shows two more buttons and 1002 one more; other channels add none. Music and
     * notice each add one. For example, channel 1001 with both gives 2+2+1+1 = 6, which selects
     * the smallest sizes.
     */
    private static void initPopMenuVisible() {
        int channel = FloatMenuManager.checkChannel();
        if (channel == 1001) {
            mBtnEmail.setVisibility(View.VISIBLE);
            mBtnMoreGame.setVisibility(View.VISIBLE);
            mVisibleCnt += 2;
        } else if (channel == 1002) {
            mVisibleCnt += 1;
            mBtnEmail.setVisibility(View.VISIBLE);
        }

        if (BackgroundMusic.openBgMusic()) {
            mVisibleCnt += 1;
            mBtnMusic.setVisibility(View.VISIBLE);
        }
        if (FloatMenuManager.isShowNotice()) {
            mVisibleCnt += 1;
            mBtnNotice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a dialog that can be closed only by its ok button, since back and outside touches are
     * both disabled.
     */
    private static void showNoticeDialog(Activity activity) {
        int noticeStyle = ResourceUtils.getStyleId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoder.decodeString(new byte[]{}, 131));
        int okId = ResourceUtils.getId(SdkManager.sharedInstance().getContext(), StringDecoders.StringDecoderB.decode(new byte[]{}, 76));
        int noticeId = ResourceUtils.getLayoutId(activity, StringDecoders.StringDecoder.decodeString(new byte[]{}, 181));
        Logger.logDebugWithTrace(StringDecoders.StringDecoder.decodeString(new byte[]{}, 229), StringDecoders.StringDecoderB.decode(new byte[]{}, 117) + noticeStyle + StringDecoders.StringDecoder.decodeString(new byte[]{}, 254) + noticeId + StringDecoders.StringDecoderB.decode(new byte[]{}, 89) + okId);
        final Dialog noticeDialog = new Dialog(activity, noticeStyle);
        View noticeView = LayoutInflater.from(activity).inflate(noticeId, null);
        TextView ok = (TextView) noticeView.findViewById(okId);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        });
        noticeDialog.setContentView(noticeView);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
        Window window = noticeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 90% of the screen width, so 1080 px becomes 972, and height wraps its content.
        // These attributes are applied after show().
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
