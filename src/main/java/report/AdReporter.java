package report;

import java.util.HashMap;

/** Which slots' ads are app downloads, by the slot's position id. */
public class AdReporter {
    public static final HashMap<String, Boolean> downloadType = new HashMap<>();
}
