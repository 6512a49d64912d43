package attrIds64;

import org.json.JSONObject;

/** Extra parameters delivered with an ad, as JSON. */
public class ExtraParams {
    public final JSONObject json;

    public ExtraParams(JSONObject json) {
        this.json = json;
    }
}
