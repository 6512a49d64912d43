/*
 * Runs ImageLoader against a local HttpServer that answers /ad paths with a fixed nine-byte body,
 * /empty paths with an empty 200, and any other path with 404. The load helper starts a load, then
 * idles the main looper until the callback stores a bitmap, the bytes or an error, and returns
 * whichever arrived. Paths carry System.nanoTime() so no cache entry from an earlier test answers
 * first.
 */
package com.vivo.mobilead.util.imageload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.callback.ImageCallback;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/ad");
            boolean empty = exchange.getRequestURI().getPath().startsWith("/empty");
            // Only found paths send a body length; empty and 404 replies pass -1, which means no
            // body.
            exchange.sendResponseHeaders(found || empty ? 200 : 404, found ? IMAGE.length : -1);
            // The response stream is closed on every path, which completes the exchange even when
            // nothing is written.
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) {
                    os.write(IMAGE);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Loads the url, waiting (bounded) on the main thread until the callback answers: bytes, or the error. */
    private Object load(String url) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        ImageLoader.getInstance().load(url, new ImageCallback() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                result.set(bitmap);
            }

            @Override
            public void onSuccess(String u, byte[] bytes, File file) {
                result.set(bytes);
            }

            @Override
            public void onFail(VivoAdError error) {
                result.set(error);
            }
        });
        // At most 240 rounds of 25 ms, about six seconds, running main-looper tasks so the
        // callback can be delivered there.
        for (int i = 0; i < 240 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A null result means no callback answered within the wait.
        return result.get();
    }

    @Test
    public void anAdImageIsFetchedCachedAndHandedToItsCallback() throws Exception {
        String url = base + "/ad" + System.nanoTime();
        assertArrayEquals(IMAGE, (byte[]) load(url));
        server.stop(0);
        // now from the disk cache, with the server gone
        assertArrayEquals(IMAGE, (byte[]) load(url));
    }

    @Test
    public void anEmptyImageIsReadBackFromTheCacheAndAnswered() throws Exception {
        // An empty 200 body still yields a non-null answer instead of a timeout.
        assertNotNull(load(base + "/empty" + System.nanoTime()));
    }

    @Test
    public void anImageUrlThatAnswers404GivesTheLoadError() throws Exception {
        Object result = load(base + "/gone" + System.nanoTime());
        assertNotNull(result);
        // A 404 reaches onFail with code 40214.
        assertEquals(40214, ((VivoAdError) result).getCode());
    }
}
