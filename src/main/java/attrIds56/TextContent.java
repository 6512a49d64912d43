package attrIds56;

/** A piece of text to show, with its flag ("1" asks for a diagnostic report of the shown text). */
public class TextContent {
    public String text;
    public String flag;
}
