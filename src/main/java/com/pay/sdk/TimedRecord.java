/*
 * Mutable holder pairing a name with a long timestamp through plain getters and setters; until
 * set, they are null and 0.
 */
package com.pay.sdk;

public class TimedRecord {
    public long timestamp;
    public String name;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
