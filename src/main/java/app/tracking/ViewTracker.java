package app.tracking;

import app.content.ContentHost;
import attrIds56.TextContent;

/** Follows a view that shows an ad: the ad's content and the params its events carry. */
public class ViewTracker {
    public final ContentHost provider;
    public final TextContent eventParams;

    public ViewTracker(ContentHost provider, TextContent eventParams) {
        this.provider = provider;
        this.eventParams = eventParams;
    }

    public ContentHost getProvider() {
        return provider;
    }

    public TextContent getEventParams() {
        return eventParams;
    }
}
