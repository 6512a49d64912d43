/*
 * The base of every event: the code is fixed at construction, the source, extra and parameter hash
 * are set afterwards, and subclasses fill the payload through put and name their kind through
 * getType.
 */
package app.event;

/** An event: its code, source, extra params and a payload of named values. */
public abstract class BaseEvent {
    public final int code;
    public final JsonBuilder payload = new JsonBuilder();
    public EventSource source;
    public JsonBuilder extra;
    public String paramHash;

    public BaseEvent(int code) {
        this.code = code;
    }

    public abstract String getType();

    public int getCode() {
        return code;
    }

    public EventSource getSource() {
        return source;
    }

    public void setSource(EventSource source) {
        this.source = source;
    }

    public void setExtra(JsonBuilder extra) {
        this.extra = extra;
    }

    public void setParamHash(String paramHash) {
        this.paramHash = paramHash;
    }

    /**
     * Adds to the payload that PrefsStore.toStored turns into a stored record's content.
     */
    public void put(String key, Object value) {
        payload.put(key, value);
    }

}
