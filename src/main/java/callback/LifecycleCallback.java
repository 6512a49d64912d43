package callback;

/** Marks the owner that a splash module is bound to; it has no members. */
public interface LifecycleCallback {
}
