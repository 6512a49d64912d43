package com.vivo.mobilead.antifraud.task;

/**
 * A task of the module: in the background (through the scheduler, after a delay in ms, repeating where asked) or on
 * the caller's thread. The last flag of the long form is not used by this scheduler.
 */
public abstract class BackgroundTask implements Runnable {
    private final boolean background;
    private final int priority;
    private final int delayMillis;
    private final boolean repeat;

    public BackgroundTask(boolean background, int priority) {
        this(background, priority, false, 0, false);
    }

    public BackgroundTask(boolean background, int priority, boolean repeat, int delayMillis, boolean unused) {
        this.background = background;
        this.priority = priority;
        this.repeat = repeat;
        this.delayMillis = delayMillis;
    }

    public void execute() {
        if (background) {
            TaskScheduler.getInstance().schedule(this, priority, delayMillis, repeat);
        } else {
            run();
        }
    }
}
