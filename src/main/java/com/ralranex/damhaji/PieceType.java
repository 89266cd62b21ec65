/*
 * Contents of one board square: empty, or each player's normal piece or king.
 */
package com.ralranex.damhaji;

public enum PieceType {
    EMPTY_SQUARE,
    PLAYER_1_NORMAL,
    PLAYER_2_NORMAL,
    PLAYER_1_KING,
    PLAYER_2_KING,
    NULL
}
