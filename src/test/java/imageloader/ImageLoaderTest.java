/*
 * Serves 404 on every path from a local HTTP server and has the shared ImageLoader load one URL
 * for two callbacks. Each callback must get onError on the main looper, and the loader's
 * pendingCallbacks must end empty.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void aMissingImageIsAnErrorForEveryCallbackWaitingOnItsUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "not found".getBytes();
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            List<String> outcomes = new CopyOnWriteArrayList<>();
            class Callback implements ImageLoader.ImageCallback {
                @Override
                public void onError(String failedUrl, String message) {
                    // Records which thread delivered the error, so the test can require delivery
                    // on the main looper.
                    outcomes.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + failedUrl);
                }

                @Override
                public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                    outcomes.add("loaded");
                }
            }
            ImageLoader loader = ImageLoader.getSharedInstance();
            loader.loadImage(RuntimeEnvironment.getApplication(), url, new Callback());
            // a second view asks for the same image while the first load is under way
            loader.loadImage(RuntimeEnvironment.getApplication(), url, new Callback());
            // Robolectric's main looper runs posted tasks only when idled, so the loop alternates
            // idling with short sleeps for the network thread and stops after 500 rounds, about 10
            // seconds.
            for (int i = 0; i < 500 && outcomes.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Both requests must end in a main-thread error, and neither may end with a "loaded"
            // entry.
            assertEquals(List.of("main " + url, "main " + url), outcomes);
            // No callback may stay registered for the URL once the errors are delivered.
            assertEquals(0, loader.pendingCallbacks.size());
        } finally {
            // Stopping with delay 0 closes the server at once, even after a failed assertion.
            server.stop(0);
        }
    }
}
