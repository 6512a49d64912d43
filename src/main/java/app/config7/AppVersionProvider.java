package app.config7;

/** A controller handed in with a tracker type when its SDK is set up. */
public interface AppVersionProvider {
}
