/*
 * Runs the computer's turn on a separate thread. It searches a copy of the board, so the live
 * board is not changed during the search. It uses AlfaBetaKapit in KAPIT mode and AlfaBeta
 * otherwise, in both cases for the maximizing side. The result is applied only if the listener
 * still reports that it is thinking.
 */
package com.ralranex.damhaji;

import com.ralranex.damhaji.interfaces.GameListener;

public class Android extends Thread {
    Board board;
    GameListener gameListener;

    public Android(GameListener gameListener, Board board) {
        this.board = board;
        this.gameListener = gameListener;
    }

    public void run() {
        Board newBoard = board.copyBoard(board);
        Move bestMove = null;

        if ( Settings.mode != Settings.Mode.KAPIT ) {
            AlfaBeta alg = new AlfaBeta(newBoard);
            bestMove = alg.getMove(true);
        } else {
            AlfaBetaKapit alg = new AlfaBetaKapit(newBoard);
            bestMove = alg.getMove(true);
        }

        // If the search found no move, or the listener no longer reports thinking, the live board
        // is left as it was.
        if (bestMove != null && gameListener.isThinking()) {
            board.makeMove(bestMove, false);
            gameListener.cpuMove(bestMove);
        }
    }
}
