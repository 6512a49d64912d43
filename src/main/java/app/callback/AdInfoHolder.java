package app.callback;

/** The info that an ad hands to the pages it opens. */
public class AdInfoHolder {
}
