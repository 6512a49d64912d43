package app.ads.model;

import target.TouchTarget;

/** A touch target made of other targets. */
public interface ItemList extends TouchTarget {
    int size();

    TouchTarget getItem(int index);
}
