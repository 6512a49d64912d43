// Stand-in for the vivo anti-fraud server (not on this machine), for tests on 127.0.0.1: it takes a device
// fingerprint upload (a POST) and answers with an id made from that fingerprint,
// the same for the same device, with the upload policy; an upload that is not a JSON fingerprint is refused.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiFraudServer {
    private final HttpServer server;
    /** The app id header and the fingerprint of each upload, in order. */
    public final List<String[]> uploads = new ArrayList<>();

    public AntiFraudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/device/id", this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String fingerprint = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (uploads) {
            uploads.add(new String[]{exchange.getRequestHeaders().getFirst("X-App-Id"), fingerprint});
        }
        JSONObject reply = new JSONObject();
        try {
            new JSONObject(fingerprint);
            String id = UUID.nameUUIDFromBytes(fingerprint.getBytes(StandardCharsets.UTF_8)).toString();
            reply.put("retCode", 1100).put("result", new JSONObject().put("id", id).put("threshold", 0).put("interval", 0));
        } catch (JSONException e) {
            try {
                reply.put("retCode", 1902);
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
