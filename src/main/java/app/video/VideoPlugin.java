package app.video;

import app.error.AdError;
import app.plugin.PluginEvent;

/** The video plug-in of a reward ad. */
public interface VideoPlugin {
    /** What the plug-in tells the ad that it plays. */
    interface Callback {
        void onDismiss();

        void onPluginEvent(PluginEvent event);

        void onError(AdError error);
    }
}
