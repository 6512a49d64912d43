/*
 * Record subtype for stored error events, adding nothing to Record.
 */
package app.event;

/**
 * 持久化存储数据结构
 */
public class StoredRecord extends Record {

    public StoredRecord(int id, String content) {
        super(id, content);
    }
}
