package app.schedule;

import app.bridge.Bridge;

/** Tracks the start of an ad's video, kept as one of its bridges. */
public interface ScheduleTrigger extends Bridge {
    void trigger();
}
