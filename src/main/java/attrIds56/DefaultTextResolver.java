/*
 * A TextResolver that fills a content's missing fields from base data, formats a content as its
 * text, and collects non-null texts into a list.
 */
package attrIds56;

import java.util.List;

import app.text.source.TextResolver;

/** Fills what the content lacks from the base content, and shows the content's text. */
public class DefaultTextResolver implements TextResolver {
    @Override
    public TextContent resolve(TextContent content, TextContent baseData, String key) {
        // A null content returns baseData as it is, which may itself be null.
        if (content == null) {
            return baseData;
        }
        if (baseData != null) {
            // Only null fields are filled, so the content's own values win; for example text null
            // with base text "Hi" ends as "Hi".
            if (content.text == null) {
                content.text = baseData.text;
            }
            if (content.flag == null) {
                content.flag = baseData.flag;
            }
        }
        return content;
    }

    @Override
    public String formatText(TextContent content, int textResId) {
        // A null text formats as an empty string rather than null.
        return content.text == null ? "" : content.text;
    }

    @Override
    public void collect(String key, TextContent content, List<String> collector) {
        if (content != null && content.text != null) {
            collector.add(content.text);
        }
    }
}
