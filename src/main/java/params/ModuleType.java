package params;

/** The ad types that register their payload. */
public enum ModuleType {
    SPLASH
}
