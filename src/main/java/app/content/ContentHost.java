package app.content;

/** An ad's content, as far as the text sources read it. */
public interface ContentHost {
    String getTrackingInfo();

    String getObjectId();
}
