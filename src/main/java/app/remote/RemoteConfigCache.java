package app.remote;

/** The logger's sink under the name that the settings code uses. */
public class RemoteConfigCache extends app.config.RemoteConfigCache {
}
