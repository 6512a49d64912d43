/*
 * Error event that keeps its category, enum code and error code both as public fields and as keys
 * put into the event data, and reports a fixed type string.
 */
package app.event;

import attrIds54.EventCategory;

/**
 * 事件数据对象
 */
public class ErrorEvent extends BaseEvent {

    @Override
    public String getType() {
        return "ei";
    }

    /**
     * 设置事件类别
     *
     * @param category 事件类别
     */
    public void setCategory(EventCategory category) {
        // A null category leaves any earlier "ct" value untouched.
        if (category != null) {
            put("ct", category.getValue());
        }
    }

    public int enumCode;
    public int errorCode;

    public ErrorEvent(int code) {
        super(code);
    }

    public void setEnumCode(int code) {
        enumCode = code;
        put("enum_code", code);
    }

    public void setErrorCode(int code) {
        errorCode = code;
        put("error_code", code);
    }
}
