/*
 * Keeps a source string and a ViewFactory; build returns a new TextContent each call, with only
 * its text set to the source.
 */
package app.tracking;

import attrIds56.TextContent;

/** Builds the text content for a source string. */
public class ContentBuilder {
    public final String source;
    public final ViewFactory factory;

    public ContentBuilder(String source, ViewFactory factory) {
        this.source = source;
        this.factory = factory;
    }

    public TextContent build() {
        TextContent content = new TextContent();
        content.text = source;
        return content;
    }
}
