package app.event;

import java.util.Set;

/** Selects events by code, and by source id when it names any. */
public class Filter {
    public final Set<Integer> codes;
    public final Set<String> sourceIds;

    public Filter(Set<Integer> codes, Set<String> sourceIds) {
        this.codes = codes;
        this.sourceIds = sourceIds;
    }

    public boolean matches(int code, String sourceId) {
        return codes.contains(code) && (sourceIds == null || sourceIds.isEmpty() || sourceIds.contains(sourceId));
    }
}
