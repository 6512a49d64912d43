/*
 * Holds one immutable entry configuration, copied field by field from a mutable EntryConfigBuilder
 * whose build method creates it.
 */
package app.cache;

import app.params.ParamValue;

import java.util.Map;

import org.json.JSONObject;

public class EntryConfig {
    public final int version;
    public final String name;
    public final String path;
    public final String url;
    public final Map<String, ParamValue> params;
    public final String checksum;
    public final JSONObject header;
    public final JSONObject extra;
    public final boolean enabled;
    public final String mode;
    public final String scope;

    public EntryConfig(EntryConfigBuilder builder) {
        this.version = builder.version;
        this.name = builder.name;
        this.path = builder.path;
        this.url = builder.url;
        // An empty params map is stored as null, so readers need only a null check; a non-empty
        // map is kept by reference, so later changes to the builder's map show through here.
        this.params = builder.params == null || builder.params.size() <= 0
                ? null : builder.params;
        this.checksum = builder.checksum;
        this.header = builder.header;
        this.extra = builder.extra;
        this.enabled = builder.enabled;
        this.mode = builder.mode;
        this.scope = builder.scope;
    }

    public static class EntryConfigBuilder {
        public int version;
        /**
         * Name, path and url default to empty strings, while the other reference fields stay null
         * and version and enabled start at 0 and false.
         */
        public String name = "";
        public String path = "";
        public String url = "";
        public Map<String, ParamValue> params;
        public String checksum;
        public JSONObject header;
        public JSONObject extra;
        public boolean enabled;
        public String mode;
        public String scope;

        public EntryConfig build() {
            return new EntryConfig(this);
        }
    }
}
