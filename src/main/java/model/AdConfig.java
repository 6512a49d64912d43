package model;

import java.util.Arrays;

/** One ad entry of the SDK's raw config, as ad.snapshot.ConfigParser reads it. */
public class AdConfig {
    public String name;
    public String url;
    public String[] keywords;
    public String version;
    public String extra;
    public String type;

    @Override
    public String toString() {
        return "AdConfig{name=" + name + ", url=" + url + ", keywords=" + Arrays.toString(keywords) + ", version=" + version
                + ", extra=" + extra + ", type=" + type + "}";
    }
}
