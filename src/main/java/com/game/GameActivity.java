package com.game;

/** The game's own activity (com.Aldatro.AldatroActivity), as the pay channel tells it from the other screens. */
public interface GameActivity {
}
