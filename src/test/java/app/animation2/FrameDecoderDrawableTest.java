/*
 * Drives FrameDecoderDrawable with a tiny decoder in which each source byte is one frame. Starting
 * the drawable should decode on the decoder's own looper, show each frame for the duration the
 * decoder returns, and wrap from the last frame to the first. The test advances that looper by
 * hand, so frame timing is exact.
 */
package app.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import drawing.FrameDecoder;
import io.SourceProvider;

@RunWith(RobolectricTestRunner.class)
public class FrameDecoderDrawableTest {
    /** Each byte of the source is a 2x2 frame whose every pixel byte has that value, shown 100 ms. */
    static class ByteFrames extends FrameDecoder<InputStream, Byte> {
        ByteFrames(SourceProvider provider, FrameCallback callback) {
            super(provider, callback);
        }

        /**
         * Each decode opens a fresh stream from the provider, which read then consumes to the end.
         */
        public InputStream getReader(SourceProvider provider) throws IOException {
            return provider.open();
        }

        /**
         * Every remaining byte becomes one frame, and the frame size is a fixed 2x2 whatever the
         * content, so two source bytes give two frames of that size.
         */
        public Rect read(InputStream reader, List<Byte> frames) throws IOException {
            for (int b; (b = reader.read()) >= 0; ) {
                frames.add((byte) b);
            }
            return new Rect(0, 0, 2, 2);
        }

        /**
         * Fills the whole buffer with the frame's byte, so byte 0xFF gives pixels read as
         * 0xFFFFFFFF and byte 0 gives 0. Returning 100 keeps the frame for 100 ms.
         */
        public int renderFrame(Byte frame, ByteBuffer buffer, int sampleSize) {
            byte[] pixels = new byte[buffer.capacity()];
            Arrays.fill(pixels, frame);
            buffer.put(pixels);
            return 100;
        }
    }

    static class Drawable extends FrameDecoderDrawable<ByteFrames> {
        Drawable(SourceProvider provider) {
            super(provider);
        }

        /**
         * The drawable gets its decoder through this factory and passes its own frame callback,
         * through which decoded frames are expected to reach frameBitmap.
         */
        public ByteFrames createDecoder(SourceProvider provider, FrameDecoder.FrameCallback frameCallback) {
            return new ByteFrames(provider, frameCallback);
        }
    }

    @Test
    public void stepsThroughTheFramesAndLoops() {
        Drawable drawable = new Drawable(new SourceProvider() {
            public InputStream open() {
                return new ByteArrayInputStream(new byte[]{(byte) 0xFF, 0});
            }
        });
        drawable.setBounds(0, 0, 2, 2);
        // The intrinsic width of 2 comes from the Rect that read returns, not from the bounds just
        // set.
        assertEquals(2, drawable.getIntrinsicWidth());
        drawable.start();
        // Decoding runs on the decoder handler's looper rather than the main one, so that looper
        // is the one advanced below.
        Looper decoderLooper = drawable.decoder.handler.getLooper();
        // idle runs only the work already queued, which produces the first frame, byte 0xFF.
        shadowOf(decoderLooper).idle();
        assertEquals(0xFFFFFFFF, drawable.frameBitmap.getPixel(1, 1));
        // Advancing by the first frame's 100 ms brings in the second frame, byte 0.
        shadowOf(decoderLooper).idleFor(Duration.ofMillis(100));
        assertEquals(0, drawable.frameBitmap.getPixel(1, 1));
        // Another 100 ms passes the last frame, and the drawable loops back to the first.
        shadowOf(decoderLooper).idleFor(Duration.ofMillis(100));
        assertEquals(0xFFFFFFFF, drawable.frameBitmap.getPixel(1, 1));
        drawable.stop();
        assertFalse(drawable.isRunning());
    }
}
