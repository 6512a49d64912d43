/*
 * Declares a single no-argument method that returns a String.
 */
package callback;

public interface TextProvider {

    String get();

}
