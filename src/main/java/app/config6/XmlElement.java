/*
 * Holds the attribute name-to-value map that RichTextParser collects for one element tag.
 */
package app.config6;

import java.util.HashMap;

/**
 * XML 元素
 */
public class XmlElement {
    public final HashMap<String, String> attributes;

    public XmlElement(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }
}
