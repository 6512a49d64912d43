package callback;

/** Marks an ad's owner by the type of its load; it has no members. */
public interface AdCallback<T> {
}
