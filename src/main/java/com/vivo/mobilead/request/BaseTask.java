package com.vivo.mobilead.request;

/** A network task: runs once, or up to a number of tries until one succeeds. */
public class BaseTask {
    public Object execute() throws RequestException {
        throw new RequestException(40216, getClass().getSimpleName() + " has no work of its own");
    }

    public Object requestWithRetry(int retryCount) throws RequestException {
        RequestException last = new RequestException(40216, "no try");
        for (int attempt = 0; attempt < retryCount; attempt++) {
            try {
                return execute();
            } catch (RequestException e) {
                last = e;
            }
        }
        throw last;
    }
}
