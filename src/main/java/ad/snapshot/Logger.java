package ad.snapshot;

/** The same logger as {@link ErrorLogger}, under the name that its callers use. */
public class Logger extends ErrorLogger {
}
