package app.callback;

/** A type argument kept by an anonymous subclass, with the object that made it. */
public abstract class TypeReference<T> {
    public final Object owner;

    protected TypeReference(Object owner) {
        this.owner = owner;
    }
}
