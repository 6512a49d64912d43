package app.event;

/** Turns events into the records that are kept locally. */
public class PrefsStore {
    /** A record with the next record id and the event's payload as its content. */
    public static StoredRecord toStored(BaseEvent e) {
        return new StoredRecord(RecordFactory.idCounter.getAndIncrement(), e.payload.toString());
    }
}
