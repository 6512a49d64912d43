/*
 * Runs HttpHelper and HttpClientManager against a local JDK HttpServer that echoes the method and
 * body back with status 201. get and postString should return the server's code and body. A
 * request to a port with no listener should give HttpClientManager.noValue through the async
 * callback and 500 from a synchronous get.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    @Test
    public void getAndPostReachTheServerAndReturnItsAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // The reply is "METHOD:body", so a bodiless GET gives "GET:" and the post gives
            // "POST:" followed by the JSON sent.
            byte[] out = (exchange.getRequestMethod() + ":" + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Answering 201 rather than 200 shows that the response carries the server's real
            // status code.
            exchange.sendResponseHeaders(201, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/city";
            HttpHelper helper = new HttpHelper();
            HttpResponse got = helper.get(url);
            assertEquals(201, got.getCode());
            assertEquals("GET:", got.getBody());
            assertEquals("POST:{\"a\":1}", helper.postString(url, "{\"a\":1}").getBody());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnreachableServerGivesTheNoValueCodeAsynchronously() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        // The callback may run on another thread, so the result passes through an AtomicReference
        // and the latch marks its arrival.
        HttpClientManager.getInstance().getAsync("http://127.0.0.1:" + port + "/", null, r -> {
            result.set(r);
            done.countDown();
        }, "test");
        // await returns false if ten seconds pass with no callback, which fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(HttpClientManager.noValue, result.get().getCode());
        // a failed synchronous call keeps the response's default code
        assertEquals(500, new HttpHelper().get("http://127.0.0.1:" + port + "/").getCode());
    }
}
