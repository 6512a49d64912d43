/*
 * Marker interface that takes a ContentHost subtype as its type argument and declares no methods.
 */
package app.reward;

import app.content.ContentHost;

public interface TypeToken<T extends ContentHost> {

}
