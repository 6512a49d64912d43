package callback;

import java.util.HashMap;

/** What a social plug-in answers to a call: a code, its message, and the values it hands back (user info, ids). */
public class ApiResult {
    public static final int CANCEL = 2;

    private final int code;
    private final String msg;
    private final HashMap<String, String> data;

    public ApiResult(int code, String msg, HashMap<String, String> data) {
        this.code = code;
        this.msg = msg;
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    /** The answer as the game reads it: the plug-in's values, then "code" and "msg". */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>(data);
        map.put("code", String.valueOf(code));
        map.put("msg", msg == null ? "" : msg);
        return map;
    }
}
