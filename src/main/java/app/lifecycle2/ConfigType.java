package app.lifecycle2;

/** What an {@link SdkManager.StatusListener} is told about. */
public enum ConfigType {
    DEFAULT
}
