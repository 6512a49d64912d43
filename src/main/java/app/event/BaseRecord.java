package app.event;

import attrIds54.EventCategory;

/** An event that is recorded rather than reported as an error. */
public abstract class BaseRecord extends BaseEvent {
    public BaseRecord(int code) {
        super(code);
    }

    public void setRecordCategory(EventCategory category) {
        if (category != null) {
            put("ct", category.getValue());
        }
    }
}
