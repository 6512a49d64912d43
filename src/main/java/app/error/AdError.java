package app.error;

/** An error that an ad's video plug-in reports. */
public class AdError {
}
