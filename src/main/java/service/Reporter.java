/*
 * Reports a named event with string data, given a context.
 */
package service;

import android.content.Context;

import java.util.HashMap;

public interface Reporter {
    void report(Context context, String event, HashMap<String, String> data);
}
