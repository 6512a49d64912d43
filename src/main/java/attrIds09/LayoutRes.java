package attrIds09;

/** The same holder as {@link res.LayoutRes}. */
public class LayoutRes extends res.LayoutRes {
}
