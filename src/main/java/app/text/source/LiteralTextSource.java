/*
 * Supplies text built from a fixed literal string. Each createContent call builds a new
 * ViewFactory over the application context taken from AppConfig and hands the literal to
 * ContentBuilder. The base content is an empty TextContent.
 */
package app.text.source;

import attrIds51.AppConfig;
import attrIds56.TextContent;

import android.content.Context;

import app.tracking.ContentBuilder;
import app.tracking.ContextAdapter;
import app.tracking.ViewFactory;

/**
 * 字面值文本源
 */
public class LiteralTextSource extends BaseTextSource {

    public final String text;

    public LiteralTextSource(String text) {
        this.text = text;
    }

    @Override
    public TextContent createContent(int textResId) {
        // 为字面值创建 TextContent
        Context context = AppConfig.getInstance().getContext();
        ContextAdapter adapter = new ContextAdapter(context);
        ViewFactory viewFactory = new ViewFactory(context, adapter);
        
        ContentBuilder builder = new ContentBuilder(text, viewFactory);
        TextContent content = builder.build();
        return content;
    }

    @Override
    public TextContent createBaseContent() {
        // A new empty instance on every call, so no base data is carried from one lookup to the
        // next.
        return new TextContent();
    }
}
