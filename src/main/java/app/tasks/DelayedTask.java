package app.tasks;

/** A task for {@link ExecutorManager}: its work is {@link #runTask()}. */
public abstract class DelayedTask implements Runnable {
    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
