package app.event;

/** A row that a {@link BaseStore} keeps. */
public interface Item {
}
