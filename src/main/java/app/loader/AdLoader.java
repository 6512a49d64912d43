package app.loader;

import app.ads.loader.KeyedValue;
import app.event.EventSource;
import app.params.ModuleEntry;
import app.params.PayParams;

/** Loads an ad's content ahead of its show, and prepares the show. */
public interface AdLoader<T> {
    void load(T content, PayParams payload, KeyedValue config, ModuleEntry broadcaster, Object extra, EventSource tracker);

    void prepare(PayParams payload, KeyedValue config, ModuleEntry broadcaster, EventSource tracker);
}
