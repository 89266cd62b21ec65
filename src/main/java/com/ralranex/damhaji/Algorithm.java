/*
 * Implementations return a move for player 2 when isMax is true, and for player 1 otherwise.
 */
package com.ralranex.damhaji;

public interface Algorithm {
    public Move getMove(boolean isMax);
}
