/*
 * Routing entry with a priority, an enabled flag, a label and source and target strings. A nested
 * Builder collects these values through chained setters, and build() copies them into a new Route.
 * After building, only source and target have setters, though all fields are public.
 */
package model;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

public class Route {

    /**
     * This -1 default is always overwritten, because the constructor copies the builder's
     * priority.
     */
    public int priority = -1;

    public boolean enabled = false;

    public String label;
    public String source;
    public String target;

    /**
     * Copies all five values, so a route built from an untouched builder gets the builder's
     * defaults: priority -1, enabled false and null strings.
     */
    public Route(Builder builder) {
        priority = Builder.getPriority(builder);
        label = Builder.getLabel(builder);
        enabled = Builder.isEnabled(builder);
        source = Builder.getSource(builder);
        target = Builder.getTarget(builder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Source and target are the only values with setters, so they can be changed after building.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        // Priority and enabled are appended without quotes and string fields are followed by a
        // quote; each value comes after a decoded prefix.
        return XorStringDecoder.decode(new byte[]{}, 162) + priority +
                XorStringDecoder.decode(new byte[]{}, 103) + label + '\'' +
                StringDecoder.decodeString(new byte[]{}, 126) + enabled +
                XorStringDecoder.decode(new byte[]{}, 30) + source + '\'' +
                StringDecoder.decodeString(new byte[]{}, 84) + target + '\'' +
                '}';
    }

    /**
     * Unset values keep these defaults. For example, new Builder().setLabel(x).build() gives
     * priority -1, enabled false and null source and target.
     */
    public static class Builder {
        public boolean enabled = false;
        public String target;
        public String source;
        public String label;
        public int priority = -1;

        /**
         * The Route constructor uses these static accessors to read the builder's fields.
         */
        public static String getSource(Builder builder) {
            return builder.source;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getTarget(Builder builder) {
            return builder.target;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Returns a fresh Route on each call; changing the builder afterwards does not affect
         * routes already built.
         */
        public Route build() {
            return new Route(this);
        }
    }
}
