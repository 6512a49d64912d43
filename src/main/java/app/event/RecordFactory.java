/*
 * Creates Record instances, either directly from an id and content or converted from a BaseRecord
 * through gdtadv.
 */
package app.event;

import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class RecordFactory {

    public static final AtomicInteger idCounter = new AtomicInteger(1);

    public static Record createRecord(int id, String content) {
        return new Record(id, content);
    }
    public static Record createRecordFrom(BaseRecord e) {
        return (Record) gdtadv.getobjresult(3,1,e);
    }
}
