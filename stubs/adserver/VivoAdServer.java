// Stand-in for vivo's ad server (the ad network's service, which is not on this machine), on 127.0.0.1 only: it
// holds no ads. The SDK hides its request parameters' names and its answer's keys, so the stand-in reads no slot id
// and answers each request with no fill (an empty JSON object), after the given delay.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class VivoAdServer {
    private final HttpServer server;

    /** Starts the server and points the SDK's setting {@code vivo.ad.server} at it. */
    public VivoAdServer(long answerDelayMs) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(answerDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.setProperty("vivo.ad.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
    }

    public void stop() {
        server.stop(0);
    }
}
