/*
 * Shows a draggable floating icon as an application-panel window that snaps to the nearer side
 * edge after a drag and tucks half off-screen when left idle. initFloat creates mFloatLayoutParams
 * and adds the view, so it must run before firstShowFloat, touch handling or any hide.
 * loadFloatInitPosition must run before initFloat for its direction codes to reach
 * getFloatPosition. On a touch, down cancels pending hides and pulls the icon back, move drags it
 * within clamped bounds, and up animates the snap and schedules a hide check. Timer tasks run on a
 * background thread and post their work to the main thread, sharing the mHidden, isWelt and isMove
 * flags with touch handling.
 */
package com.galdavik.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import codec.StringDecoder;
import codec.StringDecoderB;
import app.config6.PromoManager;
import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;

public class FloatView extends RelativeLayout {
  private static final String TAG = StringDecoder.decodeString(new byte[] {}, 149);
  private static final String KEY_FLOAT_DIRECTION = StringDecoderB.decode(new byte[] {}, 106);
  WindowManager mWindowManager;
  private ImageView mFloatIcon;
  WindowManager.LayoutParams mFloatLayoutParams;
  /**
   * Direction code read by getFloatPosition; the default -1 puts the icon on the left edge.
   */
  private int mFloatDirectionX = -1;
  /**
   * Default 1 places the icon at 10% of the screen height.
   */
  private int mFloatDirectionY = 1;
  private int mStartX;
  private int mStartY;
  public int mWidth;
  public int mHeight;
  private boolean isDrag = false;
  /**
   * Pixel threshold compared against raw touch deltas before a move counts as a drag.
   */
  private int mTouchSlop = 5;
  public float yInView;
  private float xInView;
  /**
   * -1 means no touch has been seen yet, so isRightFloat falls back to the window x.
   */
  private float xInScreen = -1;
  /**
   * Cleared on every touch down and set again by the snap animation's first frame; the docked-hide
   * task only hides when it is true.
   */
  private boolean isWelt = true;
  private int mWeltMoveDistance = 0;
  private boolean mHidden = false;
  private static final int FLOAT_ICON_MARGIN = 15;
  private boolean isMove = false;
  /**
   * Static, so it is shared by every instance: a touch on any FloatView cancels the hide tasks of
   * all of them.
   */
  private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();
  /**
   * Runs tasks on its own background thread, which is why hide work is posted back to the main
   * thread.
   */
  private Timer mTimer = new Timer();
  private static final int DEFAULT_FLOAT_SIZE = 150;
  public int mScreenWidth;
  public int mScreenHeight;
  private int mStatusBarHeight;

  public FloatView(Context context) {
    this(context, null);
  }

  public FloatView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mStatusBarHeight = getStatusBarHeight();
    // getStatusBarHeight returns 0 when the resource is missing, so 100 px is used instead.
    if (mStatusBarHeight <= 0) {
      mStatusBarHeight = 100;
    }
    Pair<Integer, Integer> screen = DeviceInfo.getPhysicalScreenSize(context);
    mScreenWidth = screen.first;
    mScreenHeight = screen.second;
    // With a fullscreen top activity in landscape, the status bar height is added to the width,
    // and the right-edge positions later subtract it again. Example: width 2000 and bar 80 give
    // 2080, and a 180 px view then docks at 2080 - 180 - 80 = 1820.
    if (isHiddenStatusBar(SdkManager.sharedInstance().getTopActivity()) && isLandscape()) {
      mScreenWidth += mStatusBarHeight;
    }
    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 39), StringDecoder.decodeString(new byte[] {}, 255) + mScreenWidth + StringDecoder.decodeString(new byte[] {}, 90) + mScreenHeight + StringDecoder.decodeString(new byte[] {}, 211) + mStatusBarHeight);
    mWindowManager = (WindowManager) getContext().getSystemService(StringDecoderB.decode(new byte[] {}, 135));
    setClickable(true);
    mFloatIcon = new ImageView(context);
    mFloatIcon.setImageResource(ResourceUtils.getDrawableId(SdkManager.sharedInstance().getContext(), StringDecoder.decodeString(new byte[] {}, 34)));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The 15 px margin makes the panel larger than the icon, so mWidth and mHeight include it.
    params.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
    addView(mFloatIcon, params);
  }

  /**
   * Cancels every queued task; cancelling a task that has already run has no effect. Called on
   * touch down so that no hide fires while the finger is on the icon.
   */
  private static void clearHiddenQeque() {
    if (mHiddenTaskQeque.isEmpty()) {
      return;
    }
    for (TimerTask task : mHiddenTaskQeque) {
      if (task != null) {
        task.cancel();
      }
    }
    mHiddenTaskQeque.clear();
  }

  private int getStatusBarHeight() {
    // getIdentifier returns 0 when nothing matches, which leaves the height at 0.
    int resourceId = getResources().getIdentifier(StringDecoder.decodeString(new byte[] {}, 247), StringDecoder.decodeString(new byte[] {}, 109), StringDecoder.decodeString(new byte[] {}, 171));
    int height = 0;
    if (resourceId > 0) {
      height = getResources().getDimensionPixelSize(resourceId);
    }
    return height;
  }

  /**
   * Caches the size used for bounds and snap targets. Both are 0 before the first layout, so a
   * right-edge position computed in initFloat is the full screen width.
   */
  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    mWidth = getWidth();
    mHeight = getHeight();
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * Needs initFloat to have run. It makes the view visible and recomputes the position, because
   * mWidth may now be known.
   */
  public void firstShowFloat() {
    super.setVisibility(View.VISIBLE);
    setClickable(true);
    this.mFloatIcon.setImageResource(ResourceUtils.getDrawableId(SdkManager.sharedInstance().getContext(), StringDecoderB.decode(new byte[] {}, 178)));
    Pair<Integer, Integer> xy = getFloatPosition();
    mFloatLayoutParams.x = xy.first;
    mFloatLayoutParams.y = xy.second;
    updateViewLayout(mFloatLayoutParams);
  }

  /**
   * Always posts to the main thread, because timer callbacks reach this from a background thread.
   */
  private void updateViewLayout(final WindowManager.LayoutParams layoutParams) {
    ThreadUtils2.runOnMainThread(new Runnable() {
      @Override public void run() {
        mWindowManager.updateViewLayout(FloatView.this, layoutParams);
      }
    });
  }

  public int getFloatDirectionX() {
    return mFloatDirectionX;
  }

  public int getFloatDirectionY() {
    return mFloatDirectionY;
  }

  public boolean isHidden() {
    return mHidden;
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // Returns the result of super, so the icon still receives the events for clicks.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        isMove = false;
        isWelt = false;
        mStartX = (int) event.getRawX();
        mStartY = (int) event.getRawY();
        yInView = event.getY();
        xInView = event.getX();
        xInScreen = event.getRawX();
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 166), StringDecoder.decodeString(new byte[] {}, 166) + event.getRawX() + StringDecoder.decodeString(new byte[] {}, 174) + event.getRawY() + StringDecoderB.decode(new byte[] {}, 118) + event.getX() + StringDecoder.decodeString(new byte[] {}, 233) + event.getY());
        // Cancelling pending hides before restFloatStatus stops a queued hide from re-tucking the
        // icon that popFloat just pulled out.
        clearHiddenQeque();
        restFloatStatus();
        break;
      case MotionEvent.ACTION_MOVE:
        isWelt = false;
        int deltaX = (int) event.getRawX() - mStartX;
        int deltaY = (int) event.getRawY() - mStartY;
        // Only a move beyond the touch slop counts as a drag
        boolean difValue = Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop;
        if (difValue) {
          isDrag = true;
          isMove = true;
          FloatMenuManager.dismissPopWindow();
        }
        Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 143), StringDecoder.decodeString(new byte[] {}, 77) + isDrag + StringDecoderB.decode(new byte[] {}, 100) + event.getRawX() + StringDecoderB.decode(new byte[] {}, 87) + event.getRawY() + StringDecoderB.decode(new byte[] {}, 178) + event.getX() + StringDecoder.decodeString(new byte[] {}, 70) + event.getY());
        // Does nothing until the slop check above has set isDrag.
        layoutUpDate(event);
        updateViewLayout(mFloatLayoutParams);
        xInScreen = event.getRawX();
        // Dragging by any amount counts as showing the icon again.
        mHidden = false;
        break;
      case MotionEvent.ACTION_UP:
        isMove = false;
        xInScreen = event.getRawX();
        // Only a drag animates; a plain tap leaves the position and isWelt unchanged.
        if (isDrag) {
          startAnim();
          isDrag = false;
        }
        Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 108), StringDecoder.decodeString(new byte[] {}, 85) + event.getRawX() + StringDecoder.decodeString(new byte[] {}, 76) + event.getRawY() + StringDecoder.decodeString(new byte[] {}, 3) + event.getX() + StringDecoder.decodeString(new byte[] {}, 113) + event.getY());
        // After a tap isWelt is still false from touch down, so this task only hides the icon
        // after a drag whose snap animation has started.
        TimerTask task = genHideWhenDockedTask();
        mHiddenTaskQeque.add(task);
        this.mTimer.schedule(task, 5000);
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Moves the window so the point under the finger stays put, then clamps it to the screen.
   * Example in portrait with a 1080x1920 screen, a 180 px view, a 300 px menu and an 80 px bar:
   * maxTop = 1920 - 180 - 100 = 1640, minTop = 80 + 75 = 155, maxLeft = 900.
   */
  private void layoutUpDate(MotionEvent event) {
    if (!isDrag) {
      return;
    }
    // Subtracting the in-view touch offset turns the finger position into the window's top-left
    // corner.
    int rawX = (int) (event.getRawX() - xInView);
    int rawY = (int) (event.getRawY() - yInView);
    int maxTop = mScreenHeight - mHeight - FloatMenuManager.getPopMenuHeight() / 3;
    int minTop =  0;
    int maxLeft = mScreenWidth - mWidth;
    int minLeft = 0;
    if (isLandscape()) {
      minTop = mStatusBarHeight;
      Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 60), StringDecoder.decodeString(new byte[] {}, 125) + rawY + StringDecoder.decodeString(new byte[] {}, 108) + rawX + StringDecoderB.decode(new byte[] {}, 139) + minTop + StringDecoder.decodeString(new byte[] {}, 157) + maxTop);
    } else {
      // Portrait also keeps a quarter of the menu height clear below the status bar.
      minTop = mStatusBarHeight + FloatMenuManager.getPopMenuHeight() / 4;
      Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 67), StringDecoder.decodeString(new byte[] {}, 24) + rawY + StringDecoder.decodeString(new byte[] {}, 137) + rawX + StringDecoderB.decode(new byte[] {}, 226) + minTop + StringDecoder.decodeString(new byte[] {}, 215) + maxTop);
    }
    if (rawY <= minTop) {
      rawY = minTop;
    } else if (rawY >= maxTop) {
      rawY = maxTop;
    }
    if (rawX < minLeft) {
      rawX = minLeft;
    } else if (rawX > maxLeft) {
      rawX = maxLeft;
    }
    mFloatLayoutParams.x = rawX;
    mFloatLayoutParams.y = rawY;
  }

  /**
   * Builds the task that hides the icon only if it is docked and still shown.
   */
  private TimerTask genHideWhenDockedTask() {
    return new TimerTask() {
      @Override public void run() {
        Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 78), StringDecoder.decodeString(new byte[] {}, 234));
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 171), StringDecoder.decodeString(new byte[] {}, 236) + isWelt + StringDecoderB.decode(new byte[] {}, 244) + isRightFloat() + StringDecoderB.decode(new byte[] {}, 215) + mHidden);
        if (isWelt && !mHidden) {
          ThreadUtils2.runOnMainThread(new Runnable() {
            @Override public void run() {
              hiddenFloat();
            }
          });
        }
      }
    };
  }

  /**
   * Builds a task that hides the icon unconditionally; hiddenFloat still skips the hide during a
   * drag or when the icon is already hidden.
   */
  private TimerTask genHideTask() {
    return new TimerTask() {
      @Override public void run() {
        Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 163), StringDecoder.decodeString(new byte[] {}, 87));
        ThreadUtils2.runOnMainThread(new Runnable() {
          @Override public void run() {
            hiddenFloat();
          }
        });
      }
    };
  }

  private boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * The task is queued so that the next touch cancels it. Timer.schedule throws for a negative
   * delay.
   */
  public void hiddenFloatAfter(long delay) {
    TimerTask task = genHideTask();
    mHiddenTaskQeque.offer(task);
    mTimer.schedule(task, delay);
  }

  // Tucks the icon half off the nearest screen edge, dimmed and tilted
  private void hiddenFloat() {
    Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 57), StringDecoderB.decode(new byte[] {}, 228) + isMove + StringDecoder.decodeString(new byte[] {}, 46) + mHidden);
    // Never tuck the icon while a drag is in progress or a second time.
    if (isMove) {
      return;
    }
    if (mHidden) {
      return;
    }
    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 113), StringDecoderB.decode(new byte[] {}, 70) + mWidth + StringDecoder.decodeString(new byte[] {}, 179) + (mWidth / 2));
    FloatMenuManager.dismissPopWindow();
    mFloatIcon.setAlpha(0.8f);
    mHidden = true;
    if (isRightFloat()) {
      mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2f);
      mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2f);
      mFloatIcon.setRotation(-45f);
      if (isLandscape()) {
        // Half the view stays on screen. Example: a 1080 px width and a 180 px view give x = 990;
        // landscape also subtracts the bar height that the constructor added to the width.
        mFloatLayoutParams.x = mScreenWidth - mWidth / 2 - mStatusBarHeight;
      } else {
        mFloatLayoutParams.x = mScreenWidth - mWidth / 2;
      }
      Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 210), StringDecoderB.decode(new byte[] {}, 172) + mFloatLayoutParams.x + StringDecoderB.decode(new byte[] {}, 172) + mFloatLayoutParams.y);
      updateViewLayout(mFloatLayoutParams);
    } else {
      mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2f);
      mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2f);
      mFloatIcon.setRotation(45f);
      // A negative x (for example -90 for a 180 px view) depends on FLAG_LAYOUT_NO_LIMITS set in
      // initFloat.
      mFloatLayoutParams.x = 0 - mWidth / 2;
      Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 60), StringDecoderB.decode(new byte[] {}, 94) + mFloatLayoutParams.x + StringDecoder.decodeString(new byte[] {}, 97) + mFloatLayoutParams.y);
      updateViewLayout(mFloatLayoutParams);
    }
  }

  /**
   * Returns true only when the decor view has SYSTEM_UI_FLAG_FULLSCREEN set; a null activity
   * counts as not fullscreen.
   */
  private boolean isHiddenStatusBar(Activity activity) {
    if (activity == null) {
      return false;
    }
    int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
    boolean isFullscreen = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
    return isFullscreen;
  }

  public void initFloat(int width, int height) {
    // Not focusable and not touch-modal, so key focus and touches outside the icon go to the
    // window behind. No-limits lets the tucked icon sit partly off-screen.
    mFloatLayoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.RGBA_8888);
    // Top-start gravity makes x and y offsets from the top-left corner, matching the coordinates
    // used throughout.
    mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
    Pair<Integer, Integer> xy = getFloatPosition();
    mFloatLayoutParams.x = xy.first;
    mFloatLayoutParams.y = xy.second;
    mWindowManager.addView(this, mFloatLayoutParams);
    // After the view is attached it is hidden again; firstShowFloat makes it visible later.
    this.post(new Runnable() {
      @Override public void run() {
        Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 65), StringDecoderB.decode(new byte[] {}, 54));
        setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Reads a configured value. It must contain the checked separator and split into at most two
   * parts, and both parts must parse as integers. Otherwise the method returns with the current
   * directions unchanged. A single part throws on split[1], which the catch turns into a return.
   */
  public void loadFloatInitPosition() {
    String position = PromoManager.getInstance().getImageUrl(StringDecoder.decodeString(new byte[] {}, 89));
    if (TextUtils.isEmpty(position)) {
      return;
    }
    if (!position.contains(StringDecoderB.decode(new byte[] {}, 158))) {
      return;
    }
    String[] split = position.split(StringDecoderB.decode(new byte[] {}, 65));
    if (split == null) {
      return;
    }
    if (split.length > 2) {
      return;
    }
    int directionX = 0;
    int directionY = 0;
    try {
      directionX = Integer.valueOf(split[0]);
      directionY = Integer.valueOf(split[1]);
    } catch (Exception e) {
      return;
    }
    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 35), StringDecoder.decodeString(new byte[] {}, 169) + directionX + StringDecoderB.decode(new byte[] {}, 253) + directionY);
    mFloatDirectionX = directionX;
    mFloatDirectionY = directionY;
  }

  // Direction codes: -1/1 pick an edge or preset height, 0 centres vertically, other positive values are used as-is
  public Pair<Integer, Integer> getFloatPosition() {
    Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 65), StringDecoderB.decode(new byte[] {}, 27) + mFloatDirectionX + StringDecoderB.decode(new byte[] {}, 53) + mFloatDirectionY);
    int x = mFloatDirectionX;
    int y = mFloatDirectionY;
    // Any value of 0 or below other than -1 also gives x = 0, the same as -1.
    if (mFloatDirectionX != -1) {
      if (mFloatDirectionX == 1) {
        x = mScreenWidth - mWidth;
      } else if (mFloatDirectionX <= 0) {
        x = 0;
      }
    } else {
      x = 0;
    }
    if (mFloatDirectionY == 1) {
      // Example for a 1080 px tall landscape screen: code 1 gives 108 plus the bar height, code -1
      // gives 864, and code 0 gives 540.
      y = (int) (mScreenHeight * 0.1);
      if (isLandscape()) {
        y += mStatusBarHeight;
      }
    } else if (mFloatDirectionY == -1) {
      y = (int) (mScreenHeight * 0.9);
      if (isLandscape()) {
        y = (int) (mScreenHeight * 0.8);
      }
    } else {
      if (mFloatDirectionY == 0) {
        y = (int) (mScreenHeight * 0.5);
      } else if (mFloatDirectionY <= 0) {
        y = (int) (mScreenHeight * 0.1);
      }
    }
    Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 137), StringDecoder.decodeString(new byte[] {}, 223) + (x) + StringDecoderB.decode(new byte[] {}, 64) + y);
    return new Pair<>(x, y);
  }

  /**
   * Once any touch has been seen, the last raw touch x decides the side rather than the window x.
   * Example: with a 1080 px width the icon is on the right when x > 540.
   */
  public boolean isRightFloat() {
    if (xInScreen != -1) {
      return xInScreen > mScreenWidth / 2;
    }
    return mFloatLayoutParams.x > mScreenWidth / 2;
  }

  /**
   * Pulls the icon fully onto its edge. It restores a hidden icon and also corrects a window that
   * hangs past the edge.
   */
  private void popFloat() {
    if (isRightFloat()) {
      if (mHidden) {
        mHidden = false;
        mFloatLayoutParams.x = mScreenWidth - mWidth;
      } else if (mFloatLayoutParams.x < mScreenWidth - mWidth) {
        mFloatLayoutParams.x = mScreenWidth - mWidth;
      }
      // In landscape this subtraction runs on every right-side call, whichever branch above ran.
      if (isLandscape()) {
        mFloatLayoutParams.x -= mStatusBarHeight;
      }
    } else {
      if (mHidden) {
        mHidden = false;
        mFloatLayoutParams.x = 0;
      } else if (mFloatLayoutParams.x > 0) {
        mFloatLayoutParams.x = 0;
      }
    }
    Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 253), StringDecoderB.decode(new byte[] {}, 55) + mFloatLayoutParams.x);
    updateViewLayout(mFloatLayoutParams);
  }

  // Slides the icon to the nearer side edge after a drag
  private void startAnim() {
    // The target is x = 0 on the left; on the right it is the edge position, less the bar height
    // in landscape.
    ValueAnimator anim;
    if (!isRightFloat()) {
      mWeltMoveDistance = 0;
      Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 108), StringDecoder.decodeString(new byte[] {}, 66) + mWeltMoveDistance);
      anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
    } else {
      if (isLandscape()) {
        mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
      } else {
        mWeltMoveDistance = mScreenWidth - mWidth;
      }
      Logger.logDebugWithTrace(StringDecoderB.decode(new byte[] {}, 139), StringDecoder.decodeString(new byte[] {}, 140) + mWeltMoveDistance);
      anim = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
    }
    anim.setDuration(200);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animator) {
        // Setting isWelt on each frame marks the icon as docked for the hide task scheduled by the
        // same touch up.
        isWelt = true;
        mFloatLayoutParams.x = (int) animator.getAnimatedValue();
        updateViewLayout(mFloatLayoutParams);
      }
    });
    anim.start();
  }

  /**
   * Undoes hiddenFloat's dimming and tilt before popFloat moves the window back.
   */
  private void restFloatStatus() {
    mFloatIcon.setAlpha(1f);
    mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2f);
    mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2f);
    mFloatIcon.setRotation(0f);
    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[] {}, 86), StringDecoder.decodeString(new byte[] {}, 133) + mHidden + StringDecoderB.decode(new byte[] {}, 233) + isRightFloat());
    popFloat();
  }
}
