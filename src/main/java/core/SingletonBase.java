package core;

/** The same singleton base under the name that this package's callers use. */
public abstract class SingletonBase extends app.base.SingletonBase {
}
