package app.event;

import content.ContentHost;

/** Where an event comes from: a source id and name. */
public class EventSource {
    public String id;
    public String sourceName;
    public Boolean flag;

    /** The source of an ad's own events: its trace id, or none without an ad. */
    public static EventSource of(ContentHost content) {
        EventSource source = new EventSource();
        source.id = content == null ? null : content.getTraceId();
        return source;
    }

    public void setBoolean(boolean flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
