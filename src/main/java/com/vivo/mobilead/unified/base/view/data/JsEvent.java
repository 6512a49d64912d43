package com.vivo.mobilead.unified.base.view.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the SDK to the ad's H5 page: its type, the page's callback it is for (target) and its payload (a
 * channel and the data), written as the JSON text that the page's callback receives.
 */
public class JsEvent {
    private EventType type = EventType.EVENT;
    private EventPayload payload;
    private String target;

    public JsEvent setType(EventType type) {
        this.type = type;
        return this;
    }

    public JsEvent setPayload(EventPayload payload) {
        this.payload = payload;
        return this;
    }

    public JsEvent setTarget(String target) {
        this.target = target;
        return this;
    }

    public String toJsString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name().toLowerCase());
            json.put("target", target);
            if (payload != null) {
                json.put("channel", payload.channel.name().toLowerCase());
                json.put("data", payload.data);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public enum EventType {
        EVENT
    }

    /** DEFAULT carries the answer, ERROR tells the page its request failed. */
    public enum EventChannel {
        DEFAULT, ERROR
    }

    public enum ToggleState {
        VISIBLE, HIDDEN
    }

    public enum VideoEventKind {
        PLAY, PAUSE, COMPLETE, STOP, ERROR
    }

    public static class EventPayload {
        final EventChannel channel;
        final JSONObject data;

        public EventPayload(EventChannel channel, JSONObject data) {
            this.channel = channel;
            this.data = data;
        }
    }

    /** A video event for the page: its kind and the position (ms) it happened at. */
    public static class EventArgs {
        private final VideoEventKind kind;
        private final long position;

        public EventArgs(VideoEventKind kind, long position) {
            this.kind = kind;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("kind", kind.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /** The page's visibility, for the page. */
    public static class ToggleArgs {
        private final ToggleState state;

        public ToggleArgs(ToggleState state) {
            this.state = state;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
