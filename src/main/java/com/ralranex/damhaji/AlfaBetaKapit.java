/*
 * Chooses a move for KAPIT mode with a shallow negamax alpha-beta search: depth 1 for BEGINNER,
 * otherwise 2. This search has no time limit and does not follow capture chains. getMove searches
 * from the root, and the root stores chosenMove. Leaves count only normal pieces, and the weight
 * of a piece grows with board size. When the opponent has no normal pieces left, or no legal
 * moves, the leaf scores +INFINITY. Otherwise the score is the difference in pieces minus the
 * opponent's mobility.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AlfaBetaKapit implements Algorithm {
    Board board;
    Move chosenMove;
    final int INFINITY = 100000;
    int searchDepth = 6;

    public AlfaBetaKapit(Board board) {
        this.board = board;
        if ( Settings.level == Settings.Level.BEGINNER )
            searchDepth = 1;
        else if ( Settings.level == Settings.Level.INTERMEDIATE )
            searchDepth = 2;
        else
            searchDepth = 2;
    }

    @Override
    public Move getMove(boolean isMax) {
        alfaBeta(isMax, -INFINITY, +INFINITY, searchDepth);
        return chosenMove;
    }

    private int alfaBeta(boolean isMax, int alpha, int beta, int depth) {
        int best;
        if( depth == 0 || board.isGameOver(isMax) )
            best = evaluate(isMax);
        else {
            best = -INFINITY;
            Turn turn = isMax?Turn.PLAYER_2:Turn.PLAYER_1;
            ArrayList<Move> moves = board.getLegalMoves(turn);

            if (depth == searchDepth && moves != null)
                Collections.shuffle(moves, new Random());

            if( moves != null ) {
                while( moves.size() > 0 && best < beta ) {
                    Move m = moves.remove(0);
                    m.perform(board.pieces);
                    if( best > alpha )
                        alpha = best;

                    int est = -alfaBeta(!isMax, -beta, -alpha, depth - 1);
                    m.undo(board.pieces);
                    // The root keeps its first move even when no move scores above -INFINITY.
                    if( est > best || depth == searchDepth && chosenMove == null ) {
                        best = est;
                        if( depth == searchDepth )
                            chosenMove = m;
                    }
                }
            }
       }
        return best;
    }

    int evaluate(boolean isMax) {
        // Stays +INFINITY, the best possible score, when the opponent has no normal pieces or no
        // legal moves.
        int score = +INFINITY;

        int player1 = 0;
        int player2 = 0;

        // Each normal piece is weighted 20 on an EIGHT board, 50 on TEN and 80 on TWELVE. Kings
        // are not counted.
        int p = 20;

        if ( Settings.boardSize == Settings.BoardSize.TEN )
            p = 50;
        else if ( Settings.boardSize == Settings.BoardSize.TWELVE )
            p = 80;

        for (int c = 0; c < board.COLS; c++) {
            for (int r = 0; r < board.ROWS; r++) {
                if (board.pieces[c][r] == PieceType.PLAYER_1_NORMAL) {
                    player1 += p;
                } else if (board.pieces[c][r] == PieceType.PLAYER_2_NORMAL) {
                    player2 += p;
                }
            }
        }

        int w1 = 0;
        int w2 = 0;

        ArrayList<Move> moves1 = board.getLegalMoves(Turn.PLAYER_1);
        if (moves1 != null && moves1.size() > 0) {
            w1 = moves1.size();
        }
        ArrayList<Move> moves2 = board.getLegalMoves(Turn.PLAYER_2);
        if (moves2 != null && moves2.size() > 0) {
            w2 = moves2.size();
        }

        // Example: on an EIGHT board with isMax true, three player-2 pieces, two player-1 pieces
        // and four player-1 moves give 60 - 40 - 4 = 16.
        if (isMax) {
            if (player1 != 0 && w1 != 0)
                score = player2 - player1 - w1;
        } else {
            if (player2 != 0 && w2 != 0)
                score = player1 - player2 - w2;
        }
        return score;
    }
}
