// Stand-in for SolarEngine's (Reyun) configuration; SolarEngine's SDK is served by no registry. Holds what it is given.
package com.reyun.solar.engine;

/**
 * SolarEngineManager.initialize reads only the attribution listener; build hands back the one
 * config each time.
 */
public class SolarEngineConfig {
    boolean logEnabled;
    boolean reporting2G;
    boolean debugModel;
    OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder enable2GReporting(boolean enabled) {
            config.reporting2G = enabled;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            config.debugModel = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
