package app.module;

import app.bridge.Bridge;

/** An ad's video plug-in, kept as one of its bridges. */
public interface PluginModule extends Bridge {
    void bind();
}
