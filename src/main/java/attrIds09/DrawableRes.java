package attrIds09;

/** The same holder as {@link res.DrawableRes}. */
public class DrawableRes extends res.DrawableRes {
}
