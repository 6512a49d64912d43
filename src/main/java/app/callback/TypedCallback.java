package app.callback;

/**
 * Generic marker interface
 **/
public interface TypedCallback<T> {
    
}
