/*
 * Stored event with an integer id, a timestamp and string content; time starts at -1 until a
 * caller assigns it.
 */
package app.event;

/**
 * 持久化存储事件的数据结构
 */
public class Record implements Item {

    public int id;
    public long time;
    public String content;

    public Record(int id, String content) {
        this.id = id;
        this.content = content;
        this.time = -1L;
    }

    @Override
    public String toString() {
        // getSimpleName uses the runtime class, so a StoredRecord prints as StoredRecord{id=...,
        // time=-1, content='...'}.
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{");
        sb.append("id=").append(id);
        sb.append(", time=").append(time);
        sb.append(", content='").append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
