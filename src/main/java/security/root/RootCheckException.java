package security.root;

/** A shell command of the root check wrote to its error stream. */
public class RootCheckException extends Exception {
    public RootCheckException(String message) {
        super(message);
    }
}
