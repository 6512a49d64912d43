package app.event;

/** Where an event comes from: a source id and name. */
public class EventSource {
    public String id;
    public String sourceName;

    public String getId() {
        return id;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
