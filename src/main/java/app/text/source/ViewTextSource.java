/*
 * Supplies text built from a view and its tracking host. The content comes from the host
 * provider's tracking info, with a PageSource that carries the view, provider, host and requested
 * id. The base content is the host's event parameters.
 */
package app.text.source;

import attrIds56.TextContent;

import android.view.View;

import androidx.annotation.NonNull;

import app.content.ContentHost;
import app.tracking.ContentBuilder;
import app.tracking.ContextAdapter;
import app.tracking.PageSource;
import app.tracking.ViewFactory;
import app.tracking.ViewTracker;

/**
 * 基于视图的文本源
 */
public class ViewTextSource extends BaseTextSource {

    public final ViewTracker host;
    public final View view;

    public ViewTextSource(ViewTracker tag, View t) {
        this.host = tag;
        this.view = t;
    }

    @Override
    public TextContent createContent(int textResId) {
        // Dereferences host with no check; getText's guard is what keeps a null host from reaching
        // this line.
        ContentHost provider = host.getProvider();
        PageSource pageSource = new PageSource(view, provider, host, textResId);
        ContextAdapter contextAdapter = new ContextAdapter(view.getContext(), pageSource);
        ViewFactory viewFactory = new ViewFactory(view.getContext(), contextAdapter);

        ContentBuilder builder = new ContentBuilder(provider.getTrackingInfo(), viewFactory);
        return builder.build();
    }

    @Override
    public TextContent createBaseContent() {
        if (host != null) {
            return host.getEventParams();
        }
        // Reached only when called directly with a null host, because getText returns before
        // resolving in that case.
        return null;
    }

    @NonNull
    @Override
    public String getText(int textResId) {
        // Either part missing short-circuits to "", so neither content is built.
        if (host == null || view == null) {
            return "";
        }
        return super.getText(textResId);
    }
}
