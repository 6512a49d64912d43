package app.params;

/** One parameter value of a cache entry's config. */
public class ParamValue {
    public final String value;

    public ParamValue(String value) {
        this.value = value;
    }
}
