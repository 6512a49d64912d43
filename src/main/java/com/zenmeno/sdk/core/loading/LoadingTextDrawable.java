/*
 * Draws a black background with a white text label near the screen centre and three white dots to
 * its right that bob in a loop. Layout is fixed at construction: measureText derives the text
 * position from the screen size, initDots places the dots from that, and initAnimators builds one
 * ObjectAnimator per dot. Each animator drives a Property that writes its dot's y. Every animation
 * frame calls invalidateSelf, so draw repaints the dots at their new heights. A bounds change ends
 * running animators and restarts them 100 ms apart.
 */
package com.zenmeno.sdk.core.loading;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.XorStringDecoder;

import com.zenmeno.sdk.core.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingTextDrawable extends Drawable implements Animatable {
    private Paint textPaint;
    private String text;
    private int textWidth;
    private int textHeight;
    private int textX;
    private int textY;

    private Paint dotPaint;
    /**
     * Radius and horizontal gap between dot centres, in raw pixels with no density scaling.
     */
    private int dotRadius = 8;
    private int dotSpacing = 30;

    /**
     * Parallel lists indexed 0..2: animators[i] animates through dotProperties[i], which writes
     * dots[i].
     */
    private List<ValueAnimator> animators;
    private List<Property<LoadingTextDrawable, Integer>> dotProperties;
    private List<Dot> dots;

    /**
     * Length in ms of one full bob cycle for each dot.
     */
    private static final long DURATION = 800;

    /**
     * Order matters: initDots reads textX, textY and textWidth, which measureText sets inside
     * initTextPaint, and initAnimators reads textY and textHeight.
     */
    public LoadingTextDrawable(Context context, String text) {
        this.text = text;

        initTextPaint(context);

        initDots();

        initAnimators();
    }

    private void initTextPaint(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is 70 raw pixels, so the measured width and height change with the text but
        // not with screen density.
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        measureText(context);
    }

    private void initDots() {
        dots = new ArrayList<>();

        // Dots sit on the text baseline, the first one gap past the text's right edge. For
        // example, textX 400 and textWidth 200 give x = 630, 660 and 690.
        dots.add(new Dot(textX + textWidth + dotSpacing, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 2, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 3, textY, dotRadius));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initAnimators() {
        dotProperties = new ArrayList<>();

        dotProperties.add(createDotProperty(0));
        dotProperties.add(createDotProperty(1));
        dotProperties.add(createDotProperty(2));

        animators = new ArrayList<>();

        // Both heights use integer division. With textHeight 50, 50/10 is 5, so the values run
        // from textY-25 to textY-15.
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(0), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(1), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(2), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
    }

    private ObjectAnimator createAnimator(PropertyValuesHolder values) {
        // Targets this drawable, so the holder's Property writes a dot's y on each frame.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateSelf();
            }
        });
        // CycleInterpolator(1) follows sin(2πt). With the numbers above, a dot goes textY-25, then
        // textY-15, then textY-35, and back to textY-25 in each cycle.
        animator.setInterpolator(new CycleInterpolator(1));
        // Repeats until stop() ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        start();

        return animator;
    }

    private void measureText(Context context) {
        Rect tempBounds = new Rect();
        // Gives the tight pixel box of the glyphs at the current text size; its width and height
        // set the layout.
        textPaint.getTextBounds(text, 0, text.length(), tempBounds);

        textWidth = tempBounds.width();
        textHeight = tempBounds.height();

        // Centres the text, then shifts it 50 px left to make room for the dots. For example,
        // width 1080 and textWidth 200 give 540-100-50 = 390.
        textX = ScreenUtils.getScreenWidth(context) / 2 - textWidth / 2 - 50;
        // textY is the drawText baseline. For example, height 1920 and textHeight 50 give 960-25 =
        // 935. A null context makes both screen sizes 0, so the positions go negative.
        textY = ScreenUtils.getScreenHeight(context) / 2 - textHeight / 2;
    }

    private Property<LoadingTextDrawable, Integer> createDotProperty(final int index) {
        // Each property captures its dot index, so the animator for dot i writes only dots[i], by
        // way of setDotYFor and setDotY.
        return new Property<LoadingTextDrawable, Integer>(Integer.class, XorStringDecoder.decode(new byte[]{}, 98)) {
            @Override
            public void set(LoadingTextDrawable object, Integer value) {
                setDotYFor(object, value, index);
            }

            @Override
            public Integer get(LoadingTextDrawable object) {
                return getDotValue(object, index);
            }
        };
    }

    public static List getAnimators(LoadingTextDrawable object) {
        // Hands out the internal list itself, not a copy.
        return object.animators;
    }

    public static void setDotYFor(LoadingTextDrawable object, int value, int index) {
        object.setDotY(value, index);
    }

    public static int getDotValue(LoadingTextDrawable object, int index) {
        return object.animateDot(index);
    }

    private void setDotY(int y, int index) {
        // A null list or an out-of-range index is ignored rather than raising an error.
        if (dots != null && dots.size() > index) {
            dots.get(index).setY(y);
        }
    }

    private int animateDot(int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).getY();
        }
        return 0;
    }

    /**
     * A non-static inner class holding one dot's centre and radius. draw reads it on every frame,
     * and the animators change only y.
     */
    public class Dot {
        private int x;
        private int y;
        private int radius;

        public Dot(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getRadius() {
            return radius;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    // 依次延迟启动各个圆点的动画
    private void startDelayedAnimators() {
        if (animators != null) {
            // Posts to the main looper so each start runs on the UI thread. Dot i starts i*100 ms
            // later (0, 100 and 200 ms), which offsets the three cycles into a wave.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < animators.size(); i++) {
                final int index = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators.get(index).start();
                    }
                }, i * 100);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Fills the whole canvas rather than just the bounds, then draws at fixed positions taken
        // from the screen size.
        canvas.drawColor(Color.BLACK);

        canvas.drawText(text, textX, textY, textPaint);

        for (Dot dot:dots) {
            canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), dotPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(255);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Running animators are ended first, so the staggered restart below begins each one
        // afresh.
        if (isRunning()) {
            stop();
        }

        startDelayedAnimators();
    }

    @Override
    public void start() {
        // Starts all three at once, without the stagger used in startDelayedAnimators.
        if (animators != null) {
            for (ValueAnimator animator:animators) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator:animators) {
                // end() jumps each animator to its final value and stops it.
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Takes the first animator's state to represent all three.
        return animators != null && animators.get(0).isRunning();
    }
}
