package com.vivo.mobilead.util.imageload;

/** Drops a finished load from the loading tasks. */
class FinishRunnable implements Runnable {
    private final LoadRunnable load;

    FinishRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoader.getLoadingTasks().remove(load.url);
    }
}
