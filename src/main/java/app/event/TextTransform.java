package app.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's report uploader: the records are kept in order, as the uploader's queue would hold them;
 * nothing is sent.
 */
public class TextTransform {
    private static final TextTransform instance = new TextTransform();
    public final List<Record> pending = new ArrayList<>();

    public static TextTransform getInstance() {
        return instance;
    }

    public synchronized void report(StoredRecord record, boolean isDebug) {
        pending.add(record);
    }

    public synchronized void reportRecord(Record record) {
        if (record != null) {
            pending.add(record);
        }
    }
}
