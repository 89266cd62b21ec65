package com.ralranex.damhaji;

/**
 * Identifies which of the two players is to move.
 */
public enum Turn {
    PLAYER_1,
    PLAYER_2
}
