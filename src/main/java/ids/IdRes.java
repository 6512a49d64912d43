package ids;

/** The same holder as {@link res.IdRes}. */
public class IdRes extends res.IdRes {
}
