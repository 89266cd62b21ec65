/*
 * Kinds of action a piece sprite can be taking; PieceSprite starts at MOVE.
 */
package com.ralranex.damhaji;

public enum MoveAction {
    MOVE,
    UNDO,
    SEIZED,
    NULL
}
