package app.config;

/** The same settings holder as {@link core.AppConfig}, under the name its callers use. */
public class AppConfig extends core.AppConfig {
}
