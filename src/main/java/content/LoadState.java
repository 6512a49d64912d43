package content;

/** The type a load's callback is typed with; it carries no members. */
public final class LoadState {
}
