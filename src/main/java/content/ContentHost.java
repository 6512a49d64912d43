package content;

import java.util.Map;

/** One splash ad as the ad server answers it. */
public interface ContentHost {
    int getTypeCode();

    String getToken();

    String getLabel();

    String getExtraLabel();

    int getLevel();

    int getEcpm();

    /** Whether the ad asks not to be shown. */
    boolean isSkip();

    Map<String, Object> getExtras();

    /** The id that the server's traces and stored error codes use for this ad. */
    String getTraceId();
}
