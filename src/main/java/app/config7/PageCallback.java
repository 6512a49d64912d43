package app.config7;

import java.util.HashMap;

/** The answer to a page report: the server's status code, the page's tag and file, and what was sent. */
public interface PageCallback {
    void onResult(int statusCode, String tagName, String fileName, HashMap<String, Object> arg);
}
