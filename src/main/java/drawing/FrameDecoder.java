package drawing;

import android.graphics.Rect;
import android.os.Handler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.looper.LooperPool;
import io.SourceProvider;

/**
 * Decodes an animation frame by frame on a pooled looper thread, looping, and hands each frame's pixels (ARGB_8888,
 * scaled down by the sample size) to its callbacks. A subclass reads the frames (W) through its reader (R) and draws
 * one into the buffer.
 */
public abstract class FrameDecoder<R, W> {
    public interface FrameCallback {
        void onStart();

        void onDecodeStart();

        void onFrame(ByteBuffer byteBuffer);
    }

    public final SourceProvider provider;
    public final Set<FrameCallback> callbacks = new CopyOnWriteArraySet<>();
    public final List<W> frames = new ArrayList<>();
    public final Handler handler;
    public Rect frameBounds;
    public volatile int sampleSize = 1;
    public int frameIndex;
    public ByteBuffer frameBuffer;
    public volatile boolean running;
    public final Runnable step = new Runnable() {
        @Override
        public void run() {
            int delay = running ? renderNext() : -1;
            if (delay >= 0) {
                handler.postDelayed(this, delay);
            }
        }
    };

    public FrameDecoder(SourceProvider provider, FrameCallback callback) {
        this.provider = provider;
        if (callback != null) {
            callbacks.add(callback);
        }
        LooperPool pool = LooperPool.getInstance();
        handler = new Handler(pool.getLooper2(pool.nextId()));
    }

    public abstract R getReader(SourceProvider provider) throws IOException;

    /** Reads every frame into frames; returns the full frame size. */
    public abstract Rect read(R reader, List<W> frames) throws IOException;

    /** Draws the frame into the buffer at the sample size; returns how long it shows, in milliseconds. */
    public abstract int renderFrame(W frame, ByteBuffer buffer, int sampleSize);

    public synchronized Rect getFrameBounds() {
        if (frameBounds == null) {
            try {
                frameBounds = read(getReader(provider), frames);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return frameBounds;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    /** The largest power of two that keeps the frame at least the desired size; it becomes the sample size. */
    public int setDesiredSize(int width, int height) {
        Rect bounds = getFrameBounds();
        int size = 1;
        while (width > 0 && height > 0 && bounds.width() / (size * 2) >= width
                && bounds.height() / (size * 2) >= height) {
            size *= 2;
        }
        sampleSize = size;
        return size;
    }

    /** Shows the next frame; returns how long it stays, or -1 when there are no frames. */
    public synchronized int renderNext() {
        if (frameBuffer == null) {
            for (FrameCallback callback : callbacks) {
                callback.onDecodeStart();
            }
        }
        Rect bounds = getFrameBounds();
        int bytes = bounds.width() / sampleSize * (bounds.height() / sampleSize) * 4;
        if (frameBuffer == null || frameBuffer.capacity() != bytes) {
            frameBuffer = ByteBuffer.allocate(bytes);
        }
        if (frames.isEmpty()) {
            return -1;
        }
        frameIndex %= frames.size();
        frameBuffer.clear();
        int delay = renderFrame(frames.get(frameIndex++), frameBuffer, sampleSize);
        for (FrameCallback callback : callbacks) {
            callback.onFrame(frameBuffer);
        }
        return delay;
    }

    public boolean isRunning() {
        return running;
    }

    public void addCallback(FrameCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(FrameCallback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        for (FrameCallback callback : callbacks) {
            callback.onStart();
        }
        handler.post(step);
    }

    /** Stops where it is; start goes on from the same frame. */
    public void pause() {
        running = false;
        handler.removeCallbacks(step);
    }

    public void stop() {
        pause();
        reset();
    }

    /** Back to the first frame. */
    public synchronized void reset() {
        frameIndex = 0;
    }
}
