package task;

import app.bridge.Bridge;

/** Makes the task that tracks an ad's completed video, kept as one of its bridges. */
public interface TaskProvider extends Bridge {
    void createTask();
}
