package app.ads.loader;

/** The ad slot's settings that a reward ad hands to its loader. */
public class KeyedValue {
}
