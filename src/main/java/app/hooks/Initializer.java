package app.hooks;

import model.Message2;
import model.Route;

/** Told an order's state once it is known: the route says whether it went through, the message names the order. */
public interface Initializer {
    void initialize(Route route, Message2 message2);
}
