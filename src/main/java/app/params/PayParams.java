package app.params;

/** The payload of an ad that its loader gets. */
public class PayParams {
}
