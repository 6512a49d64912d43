package app.plugin;

/** An event of an ad's video plug-in. */
public class PluginEvent {
}
