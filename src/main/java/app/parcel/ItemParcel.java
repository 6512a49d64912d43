package app.parcel;

/** What WebViewActivity's download handler fills in for one download: its text, url and flags. */
public class ItemParcel {
    public int visibility;
    public int flags;
    public int layoutType;
    public String description;
    public String tag;
    public int enabled;
}
