/*
 * Declares a final class with no members, so it holds no state and offers no behaviour.
 */
package com.vivo.mobilead.player;

public final class PlayerHolder {
}
