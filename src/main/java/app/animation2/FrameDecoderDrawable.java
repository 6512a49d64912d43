/*
 * Shows frames produced by a frame decoder, which the subclass builds in createDecoder during
 * construction. The decoder hands raw pixels to onFrame. The drawable copies them into a reused
 * ARGB_8888 bitmap sized to the frame bounds divided by the sample size, then posts an
 * invalidation to the main thread, where draw paints the bitmap through a scale matrix. setBounds
 * picks the sample size and scale. Visibility changes and start/stop drive the decoder. The weak
 * callback set lets every host that shows this drawable be invalidated, not only the one that
 * getCallback returns.
 */
package app.animation2;

import io.SourceProvider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import drawing.FrameDecoder;

/**
 * 帧解码 Drawable
 */
public abstract class FrameDecoderDrawable<Decoder extends FrameDecoder<?, ?>> extends Drawable implements FrameDecoder.FrameCallback, Animatable {

    public static final String TAG = "";

    /**
     * Latest decoded frame. It is recreated when missing or recycled, and when setBounds changes
     * the sample size. draw skips painting while it is null or recycled.
     */
    public Bitmap frameBitmap;
    /**
     * 帧解码器
     */
    public final Decoder decoder;
    public final Paint paint = new Paint();
    /**
     * Flag mask 0 clears nothing; the filter adds anti-aliasing and bitmap filtering so scaled
     * frames are smoothed.
     */
    public final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Matrix matrix = new Matrix();
    /**
     * Bound to the main looper, so invalidation runs on the UI thread whichever thread delivers
     * frames.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };
    /**
     * 是否自动开始
     */
    public boolean autoStart = true;
    /**
     * Weak references let hosts that shared this drawable be collected; updateCallbacks prunes
     * cleared ones. WeakReference compares by identity, so updateCallbacks checks for the current
     * host before adding it to avoid duplicates.
     */
    public final Set<WeakReference<Callback>> callbacks = new HashSet<>();

    /**
     * When true, both intrinsic sizes report -1 instead of asking the decoder.
     */
    public boolean failed = false;

    public FrameDecoderDrawable(SourceProvider provider) {
        paint.setAntiAlias(true);
        // Runs inside this constructor, before a subclass constructor body, so createDecoder
        // cannot rely on fields the subclass sets there.
        decoder = createDecoder(provider, this);
    }

    public abstract Decoder createDecoder(SourceProvider provider, FrameDecoder.FrameCallback frameCallback);

    @Override
    public void onDecodeStart() {

    }

    @Override
    public void onFrame(ByteBuffer byteBuffer) {
        // Frames delivered after the decoder stops are dropped, so a late frame cannot repaint a
        // stopped animation.
        if (!isRunning()) {
            return;
        }
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            // Example: a 400x300 frame at sample size 2 gives a 200x150 bitmap.
            frameBitmap = Bitmap.createBitmap(decoder.getFrameBounds().width() / decoder.getSampleSize(),
                    decoder.getFrameBounds().height() / decoder.getSampleSize(),
                    Bitmap.Config.ARGB_8888);
        }
        // Resets the position to zero so the copy reads the whole buffer even if the decoder left
        // it at the end.
        byteBuffer.rewind();
        // For ARGB_8888, getByteCount is width*height*4, so 200x150 needs 120000 bytes.
        // copyPixelsFromBuffer throws on a shorter buffer, so such a frame is logged and skipped.
        if (byteBuffer.remaining() < frameBitmap.getByteCount()) {
            Log.e(TAG, "onRender:Buffer not large enough for pixels");
            return;
        }
        frameBitmap.copyPixelsFromBuffer(byteBuffer);
        handler.post(invalidateRunnable);
    }

    @Override
    public void draw(Canvas canvas) {
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(frameBitmap, matrix, paint);
    }

    @Override
    public Callback getCallback() {
        return super.getCallback();
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 tells layouts there is no intrinsic size; an exception from the decoder's bounds
        // yields 0 instead.
        if (failed) {
            return -1;
        }
        try {
            return decoder.getFrameBounds().height();
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        if (failed) {
            return -1;
        }
        try {
            return decoder.getFrameBounds().width();
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // Iterates a copy so a callback that changes the set cannot break the loop. The own
        // callback is skipped because super already invalidated it.
        for (WeakReference<Callback> callbackRef : new HashSet<>(callbacks)) {
            Callback callback = callbackRef.get();
            if (callback != null && callback != getCallback()) {
                callback.invalidateDrawable(this);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return decoder.isRunning();
    }

    /**
     * Adds the current host to the weak set and invalidates every other live host. Cleared
     * references are removed only after the loop, not while it runs. If getCallback returns null,
     * a reference to null is added and later pruned as cleared.
     */
    public final void updateCallbacks() {
        List<WeakReference<Callback>> toRemove = new ArrayList<>();
        boolean contained = false;
        Callback currentCallback = getCallback();
        for (WeakReference<Callback> callbackRef : new HashSet<>(callbacks)) {
            Callback callback = callbackRef.get();
            if (callback == null) {
                toRemove.add(callbackRef);
            } else if (callback == currentCallback) {
                contained = true;
            } else {
                callback.invalidateDrawable(this);
            }
        }
        for (WeakReference<Callback> callbackRef : toRemove) {
            callbacks.remove(callbackRef);
        }
        if (!contained) {
            callbacks.add(new WeakReference<>(currentCallback));
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * With autoStart the decoder is started even if it is running. Without it, start is called
     * only when the decoder is not running.
     */
    public final void startAnimation() {
        decoder.addCallback(this);
        if (autoStart || !decoder.isRunning()) {
            decoder.start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // setDesiredSize returns the sample size the decoder chose for these bounds.
        int oldSampleSize = decoder.getSampleSize();
        int newSampleSize = decoder.setDesiredSize(getBounds().width(), getBounds().height());
        // Scale = bounds * sample / frame size. Example: bounds 200x150, frame 400x300, sample 2
        // gives 1.0, so the 200x150 bitmap fills the bounds exactly.
        matrix.setScale(1.f * getBounds().width() * newSampleSize / decoder.getFrameBounds().width(),
                1.f * getBounds().height() * newSampleSize / decoder.getFrameBounds().height());
        // The bitmap size depends only on frame bounds and sample size, so it is rebuilt only when
        // the sample size changes.
        if (newSampleSize != oldSampleSize) {
            frameBitmap = Bitmap.createBitmap(decoder.getFrameBounds().width() / newSampleSize,
                    decoder.getFrameBounds().height() / newSampleSize,
                    Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Registers the current host first. With autoStart, becoming visible starts playback and
        // becoming hidden stops it. Without autoStart, visibility never changes playback.
        updateCallbacks();
        if (autoStart) {
            boolean animating = isRunning();
            if (visible) {
                if (!animating) {
                    startAnimation();
                }
            } else {
                if (animating) {
                    updateRunState();
                }
            }
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void start() {
        // Stops a running decoder and resets it so playback begins from the start before it is
        // restarted.
        if (decoder.isRunning()) {
            decoder.stop();
        }
        decoder.reset();
        startAnimation();
    }

    public final void updateRunState() {
        // Detaches frame delivery first. The decoder is stopped when autoStart is set, otherwise
        // paused.
        decoder.removeCallback(this);
        if (autoStart) {
            decoder.stop();
        } else {
            decoder.pause();
        }
    }

    @Override
    public void stop() {
        updateRunState();
    }
}
