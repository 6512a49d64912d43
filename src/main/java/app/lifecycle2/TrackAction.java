package app.lifecycle2;

/** The action that an {@link SdkManager.StatusListener} is told of. */
public enum TrackAction {
    DEFAULT
}
