package app.config7;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import page.PageInfo;

/** The tracking pages of one tracker key, and whether its configuration has been loaded. */
public class PageManager {
    private static final ConcurrentHashMap<String, PageManager> managers = new ConcurrentHashMap<>();

    public volatile boolean loaded;
    public final CopyOnWriteArrayList<PageInfo> pages = new CopyOnWriteArrayList<>();

    /** The pages of this key; the first call makes the (still unloaded) entry. */
    public static PageManager find(String key) {
        return managers.computeIfAbsent(key, k -> new PageManager());
    }
}
