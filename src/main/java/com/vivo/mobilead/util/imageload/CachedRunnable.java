package com.vivo.mobilead.util.imageload;

/** Joins a caller to the load already running for its url. */
class CachedRunnable implements Runnable {
    private final LoadRunnable load;

    CachedRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoadTask task = (ImageLoadTask) ImageLoader.getLoadingTasks().get(load.url);
        if (task != null) {
            task.addCallback(load.callback);
        } else {
            ImageLoader.getInstance().load(load.url, load.callback);
        }
    }
}
