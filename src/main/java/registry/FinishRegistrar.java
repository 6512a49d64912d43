/*
 * Accepts a FinishCallback; ServiceImplTable registers ServiceProxy for this type.
 */
package registry;

import callback.FinishCallback;

public interface FinishRegistrar {
    void registerFinishCallback(FinishCallback callback);
}
