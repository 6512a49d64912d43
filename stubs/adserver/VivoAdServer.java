// Stand-in for the vivo ad network's ad server (not on this machine), for tests on 127.0.0.1: it holds the ad slots
// that it is given (slot id, ad type and the ad's own fields) and answers the SDK's form POST (AdListTask's to /ad/list,
// AdRequestTask's to /ad/model) with {code, msg, data}: code 1 and the slot's ad when one of the form's values is a
// slot id it holds, else code 2, "no ad". The ad is a list entry as AdItem2(JSONObject) reads it. Other paths (the
// SDK's reports) get the same answer; each answer may come after a set delay.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoAdServer {
    private final HttpServer server;
    private final Map<String, JSONObject> ads = new ConcurrentHashMap<>();
    private final long answerDelayMs;

    public VivoAdServer() throws IOException {
        this(0);
    }

    /** Starts the server, answering after the given delay, and points the SDK's setting {@code vivo.ad.server} at it. */
    public VivoAdServer(long answerDelayMs) throws IOException {
        this.answerDelayMs = answerDelayMs;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/list", exchange -> answer(exchange, false));
        server.createContext("/ad/model", exchange -> answer(exchange, true));
        server.createContext("/", exchange -> answer(exchange, false));
        server.start();
        System.setProperty("vivo.ad.server", address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addSlot(String slotId, int adType) {
        addSlot(slotId, adType, new JSONObject());
    }

    /** Holds a slot whose ad has the given fields (title, description, iconUrl, landingUrl, material, video). */
    public void addSlot(String slotId, int adType, JSONObject fields) {
        try {
            ads.put(slotId, new JSONObject(fields.toString()).put("adId", slotId + "-1").put("posId", slotId).put("adType", adType));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The list entry that it sends for a slot it holds; null for any other. */
    public JSONObject entry(String slotId) {
        return ads.get(slotId);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean model) throws IOException {
        try {
            Thread.sleep(answerDelayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> values = new ArrayList<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            values.add(URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject();
        try {
            String slot = values.stream().filter(ads::containsKey).findFirst().orElse(null);
            if (slot == null) {
                reply.put("code", 2).put("msg", "no ad");
            } else {
                JSONObject ad = ads.get(slot);
                reply.put("code", 1).put("msg", "ok").put("data", model ? ad : new JSONArray().put(ad));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
