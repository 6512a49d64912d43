package attrIds09;

/** The same holder as {@link res.IdRes}. */
public class IdRes extends res.IdRes {
}
