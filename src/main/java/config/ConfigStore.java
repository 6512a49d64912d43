package config;

/** The SDK's remote config under the name this package's callers use: app.api.RemoteConfig. */
public class ConfigStore extends app.api.RemoteConfig {
}
