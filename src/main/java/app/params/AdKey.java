package app.params;

/** The kinds of ad whose payloads are registered. */
public enum AdKey {
    REWARDVIDEOAD
}
