/*
 * Registers a StringResultListener; ServiceImplTable registers ServiceRegistrar under this type.
 */
package service;

import app.callback.StringResultListener;

public interface OptionChecker {
    void register(StringResultListener callback);
}
