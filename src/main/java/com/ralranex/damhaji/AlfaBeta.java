/*
 * Picks the computer's move with a depth-limited negamax alpha-beta search that changes the shared
 * Board in place and restores it after each trial move. getMove records the start time and
 * searches from the root, and the root is the only level that writes chosenMove. A move marked
 * isJump is extended by performJump into a chain of follow-up captures. undoJump then reverses
 * that chain before the move itself is undone. evaluate scores the leaves from piece values, and
 * it adds mobility only when both forceJump and longMove are off.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AlfaBeta implements Algorithm {
    Board board;
    Move chosenMove;
    /**
     * Serves as the starting best score and the root window. evaluate returns sums of values of 5,
     * 7 and 10 per piece plus move counts, so its scores stay far inside this bound.
     */
    final int INFINITY = 100000;
    int searchDepth = 6;
    /**
     * The search does not stop when this limit passes. Each node reached after 10000 ms is scored
     * by evaluate instead of expanded, so the search unwinds quickly and keeps the best root move
     * found so far.
     */
    final long MAX_TIME = 10000; // 10 sec
    long startTime = 0;

    /**
     * Depth is fixed once, from Settings at construction. For example, INTERMEDIATE on an EIGHT
     * board gives 7, or 4 when neither forceJump nor longMove is set. Every other board size gives
     * 5, or 3 in that case.
     */
    public AlfaBeta(Board board) {
        this.board = board;
        if ( Settings.level == Settings.Level.BEGINNER ) {
            if ( Settings.boardSize == Settings.BoardSize.EIGHT )
                searchDepth = 4;
            else
                searchDepth = 3;
        } else if ( Settings.level == Settings.Level.INTERMEDIATE ) {
            if ( Settings.boardSize == Settings.BoardSize.EIGHT ) {
                searchDepth = 7;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 4;
            }
            else {
                searchDepth = 5;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 3;
            }
        } else {
            if ( Settings.boardSize == Settings.BoardSize.EIGHT ) {
                searchDepth = 8;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 5;
            }
            else {
                searchDepth = 6;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 4;
            }
        }
    }

    @Override
    public Move getMove(boolean isMax) {
        // alfaBeta measures elapsed time from this value, so it must be set before the search
        // starts.
        startTime = System.currentTimeMillis();
        alfaBeta(isMax, -INFINITY, +INFINITY, searchDepth);
        // On a new instance this stays null if the root is a leaf or has no legal moves.
        return chosenMove;
    }

    private int alfaBeta(boolean isMax, int alpha, int beta, int depth) {
        long elapsedTime = System.currentTimeMillis() - startTime;
        int best;
        if( depth == 0 || board.isGameOver(isMax) || elapsedTime > MAX_TIME )
            best = evaluate(isMax);
        else {
            best = -INFINITY;
            // The maximizing side is always PLAYER_2, and the minimizing side is PLAYER_1.
            Turn turn = isMax?Turn.PLAYER_2:Turn.PLAYER_1;

            ArrayList<Move> moves = board.getLegalMoves(turn);

            // Shuffling only at the root lets equally scored moves vary between games, because
            // only a strictly better score replaces chosenMove.
            if (depth == searchDepth && moves != null)
                Collections.shuffle(moves, new Random());

            if( moves != null ) {
                // Stops at a beta cutoff, once best reaches beta. Moves left in the list are then
                // skipped.
                while( moves.size() > 0 && best < beta ) {
                    Move m = moves.remove(0);
                    // Each perform must be matched by the undo below it, after the recursion, so
                    // that sibling moves and callers see the board unchanged.
                    m.perform(board.pieces);

                    ArrayList<Move> listOfJump = new ArrayList();
                    if (m.isJump)
                        listOfJump = performJump(turn, m, listOfJump);

                    // Raising alpha to the best sibling score so far narrows the window passed to
                    // the remaining siblings.
                    if( best > alpha )
                        alpha = best;

                    // Negamax: the window is swapped and negated, and the child's score is negated
                    // back into this side's view.
                    int est = -alfaBeta(!isMax, -beta, -alpha, depth - 1);

                    //undo jump
                    if (listOfJump.size() > 0) {
                        // At the root, the move keeps the capture chain that the search actually
                        // played, so the returned move carries it.
                        if (depth == searchDepth)
                            m.listOfJump = listOfJump;
                        // The chain is undone before the base move because the chain was performed
                        // on top of it.
                        undoJump(listOfJump);
                    }
                    m.undo(board.pieces);
                    // chosenMove is written only at the root, and only on a strict improvement.
                    if( est > best ) {
                        best = est;
                        if( depth == searchDepth )
                            chosenMove = m;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Undoes the jumps from last to first, the reverse of the order performJump applied them. The
     * list is left intact.
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        for (int i = listOfJump.size()-1; i >= 0; i--) {
            Move m = listOfJump.get(i);
            m.undo(board.pieces);
        }
    }

    /**
     * Recursively applies one follow-up jump after another until getLegalJumpsFrom returns null or
     * an empty list. Each applied jump is appended to the list that is returned. When there are
     * several candidates, it removes random ones until one has isJump set. If none has it, the
     * last one removed is played.
     */
    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        Move nextMove = null;
        ArrayList<Move> nextJump = board.getLegalJumpsFrom(turn, m);
        if (nextJump != null && nextJump.size() != 0) {
            //if the next jump is only 1
            if (nextJump.size() == 1)
                nextMove = nextJump.get(0);
            else {
                while (nextJump.size() > 0) {
                    nextMove = nextJump.remove((int)(Math.random() * nextJump.size()));
                    if (nextMove.isJump)
                        break;
                }
            }
            nextMove.perform(board.pieces);
            listOfJump.add(nextMove);
            performJump(turn, nextMove, listOfJump);
        }
        return listOfJump;
    }

    /**
     * Normal pieces are worth 5 each, or 7 on their advanced column: COLS-2 for player 1 and
     * column 1 for player 2. Kings are worth 10. For example, with STANDARD mode and isMax true,
     * one player-2 king against two ordinary player-1 pieces scores 10 - 10 = 0 before mobility.
     */
    private int evaluate(boolean isMax) {
        int player1 = 0;
        int player2 = 0;
        int w1 = 0;
        int w2 = 0;

        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                PieceType pieceType = board.pieces[r][c];
                int p = 5;
                if (pieceType != null) {
                    switch (pieceType) {
                        case PLAYER_1_NORMAL:
                            if (c == board.COLS - 2)
                                p = 7;
                            player1 += p;
                            break;
                        case PLAYER_1_KING:
                            player1 += 10;
                            break;
                        case PLAYER_2_NORMAL:
                            if (c == 1)
                                p = 7;
                            player2 += p;
                            break;
                        case PLAYER_2_KING:
                            player2 += 10;
                            break;
                    }
                }
            }
        }

        // Mobility is the count of legal moves per side, and it only counts when both options are
        // off.
        if ( !Settings.forceJump && !Settings.longMove) {
            ArrayList<Move> moves = board.getLegalMoves(Turn.PLAYER_1);
            if (moves != null)
                w1 = moves.size();

            moves = board.getLegalMoves(Turn.PLAYER_2);
            if (moves != null)
                w2 = moves.size();
        }
        int score;

        // The score is taken from the side given by isMax. A mode other than STANDARD swaps the
        // sign, so in that mode fewer pieces score higher.
        if (isMax) {
            if ( Settings.mode == Settings.Mode.STANDARD )
                score = player2 - player1 + (w2 - w1);
            else
                score = player1 - player2 + (w1 - w2);
        } else {
            if ( Settings.mode == Settings.Mode.STANDARD )
                score = player1 - player2 + (w1 - w2);
            else
                score = player2 - player1 + (w2 - w1);
        }
        return score;
    }

}
