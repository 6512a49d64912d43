package com.vivo.unionsdk.open;

/** Constants of the public API. */
public final class VivoConstants {
    /** The service pages that {@code jumpTo} opens. */
    public enum JumpType {
        FORUM, SECRETARY
    }

    private VivoConstants() {
    }
}
