package app.lifecycle2;

/** The SDK's debug setting, made with {@link NetConfigBuilder}. */
public final class AppConfig {
    private final boolean debug;

    private AppConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public static final class NetConfigBuilder {
        private boolean debug;

        public NetConfigBuilder withDefaults() {
            debug = false;
            return this;
        }

        public NetConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Marks the settings as the start-up ones; they carry nothing beyond the debug flag. */
        public NetConfigBuilder withStartup() {
            return this;
        }

        public AppConfig build() {
            return new AppConfig(debug);
        }
    }
}
