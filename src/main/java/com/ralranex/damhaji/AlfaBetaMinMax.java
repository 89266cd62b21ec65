/*
 * Chooses a move with a plain minimax search using alpha-beta pruning. The search has separate
 * branches for the maximizer (PLAYER_2) and the minimizer (PLAYER_1), and results are passed
 * upward as MoveValue objects. The window is passed down without negation. Every leaf is scored by
 * evaluate(true), that is, from player 2's side. At the root, each iteration appends the current
 * best MoveValue to moveValues, and getBestMove then picks the entry with the highest value. Moves
 * are applied to the shared Board and undone after each trial. Jumps are extended into random
 * capture chains.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Iterator;

public class AlfaBetaMinMax implements Algorithm {
    Board board;
    Move chosenMove;
    final int INFINITY = 100000;
    int searchDepth = 6;
    /**
     * Filled only at root depth. Each root iteration appends the current bestMove, so the same
     * object can appear more than once. Nothing in this class clears it.
     */
    ArrayList<MoveValue> moveValues = new ArrayList();

    /**
     * For example, an EIGHT board at the highest level searches 9 plies, or 5 when neither
     * forceJump nor longMove is set. Every other board size searches 8, or 4 in that case.
     */
    public AlfaBetaMinMax(Board board) {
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
                searchDepth = 6;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 3;
            }
        } else {
            if ( Settings.boardSize == Settings.BoardSize.EIGHT ) {
                searchDepth = 9;
                if ( !Settings.forceJump && !Settings.longMove )
                    searchDepth = 5;
            } else {
                searchDepth = 8;
                if (!Settings.forceJump && !Settings.longMove)
                    searchDepth = 4;
            }
        }
    }

    /**
     *         this function gives the worst scenario to the player which
     *         he/she can encounter while exploring the entire game tree.
     *         So its a decision rule that minimizes the maximum possible loss.
     *         In other words a player analyzes one's choices to determine
     *         the worst outcome resulting from a decision, and then chooses
     *         the decision with the least worst outcome.
     *
     */
    @Override
    public Move getMove(boolean isMax) {
        // The full double range is the initial window, so no root move is pruned before a score is
        // known.
        minMax(-Double.MAX_VALUE, Double.MAX_VALUE, searchDepth, isMax);

        return getBestMove();
    }

    /**
     * Scans the list linearly and keeps the first entry with the highest value, because ties do
     * not replace it. If the list is empty, or no value exceeds -INFINITY, best stays -1 and
     * get(-1) throws IndexOutOfBoundsException.
     */
    Move getBestMove() {
        double MAX = -INFINITY;
        int best = -1;
        for(int i = 0; i < moveValues.size(); i++) {
            if(MAX < moveValues.get(i).returnValue) {
                MAX = moveValues.get(i).returnValue;
                best = i;
            }
        }
        // An entry that was cut off had its returnMove set to null, so this can return null.
        return moveValues.get(best).returnMove;
    }

    /**
     *
     * @param alpha is for the maximizing player
     * @param beta is for the minimizing player
     * @param maxDepth remaining search depth
     * @param player true for the maximizing player
     * @return a MoveValue
     */
    protected MoveValue minMax(double alpha, double beta, int maxDepth, boolean player) {
        MoveValue bestMove = null;

        // A leaf is reached when depth runs out or the game is over. It is scored for the
        // maximizer (player 2), whichever side would move.
        if (maxDepth != 0 && !board.isGameOver(player)) {
            Turn turn = player ? Turn.PLAYER_2 : Turn.PLAYER_1;
            ArrayList<Move> moves = board.getLegalMoves(turn);
            Iterator<Move> movesIterator = moves.iterator();

            boolean isMaximizer = player;
            if (isMaximizer) { //maximizer player (player 2) //bilgisayar
                while (movesIterator.hasNext()) {
                    Move m = movesIterator.next();
                    m.perform(board.pieces);

                    ArrayList<Move> listOfJump = new ArrayList();
                    if (m.isJump)
                        listOfJump = performJump(turn, m, listOfJump);

                    // Plain minimax: the same alpha and beta go down unchanged, and the child's
                    // value is not negated.
                    MoveValue returnMove = minMax(alpha, beta, maxDepth-1, !isMaximizer);

                    //undo jump
                    if (listOfJump.size() > 0)
                        undoJump(listOfJump);

                    m.undo(board.pieces);

                    // The child's MoveValue object is reused, and its returnMove is overwritten
                    // with this level's move. As the value rises, each level relabels it, so at
                    // the root it names a root move.
                    if (bestMove == null || bestMove.returnValue < returnMove.returnValue) {
                        bestMove = returnMove;
                        bestMove.returnMove = m;
                    }

                    // This also replaces bestMove when the child beats alpha. The object taken
                    // then holds whatever returnMove the child assigned.
                    if (returnMove.returnValue > alpha) {
                        alpha = returnMove.returnValue;
                        bestMove = returnMove;
                    }

                    if (maxDepth == searchDepth)
                        moveValues.add(bestMove);

                    // On a cutoff, the value is clamped to beta and the move is cleared. The
                    // parent then compares against beta itself.
                    if (beta <= alpha) { //beta cut-off
                        bestMove.returnValue = beta;
                        bestMove.returnMove = null;
                        break;
                    }
                }
            } else { //minimizer player (player 1) //kullanici
                while (movesIterator.hasNext()) {
                    Move m = movesIterator.next();
                    m.perform(board.pieces);

                    ArrayList<Move> listOfJump = new ArrayList();
                    if (m.isJump)
                        listOfJump = performJump(turn, m, listOfJump);

                    MoveValue returnMove = minMax(alpha, beta, maxDepth-1, !isMaximizer);

                    //undo jump
                    if (listOfJump.size() > 0)
                        undoJump(listOfJump);

                    m.undo(board.pieces);

                    // Mirrors the maximizer branch: a lower value wins, and beta shrinks toward
                    // alpha.
                    if (bestMove == null || bestMove.returnValue > returnMove.returnValue) {
                        bestMove = returnMove;
                        bestMove.returnMove = m;
                    }

                    if (returnMove.returnValue < beta) {
                        beta = returnMove.returnValue;
                        bestMove = returnMove;
                    }

                    if (maxDepth == searchDepth)
                        moveValues.add(bestMove);

                    if (beta <= alpha) { //alpha cut-off
                        bestMove.returnValue = alpha;
                        bestMove.returnMove = null;
                        break;
                    }
                }
            }
        } else {
            // Always evaluates from player 2's side, whichever player is to move at this leaf.
            double value = evaluate(true);
            bestMove = new MoveValue(value);
        }
        return bestMove;
    }

    /**
     * Removes each jump from the list as it undoes it, last to first, so the list ends empty.
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        for (int i = listOfJump.size()-1; i >= 0; i--) {
            Move m = listOfJump.remove(i);
            m.undo(board.pieces);
        }
    }

    /**
     * Applies follow-up jumps recursively until none remain. With several candidates it plays a
     * random one without checking isJump.
     */
    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        ArrayList<Move> nextJump = board.getLegalJumpsFrom(turn, m);
        if (nextJump != null && nextJump.size() != 0) {
            Move nextMove;
            //if the next jump is only 1
            if (nextJump.size() == 1)
                nextMove = nextJump.get(0);
            else {
                nextMove = nextJump.get((int)(Math.random() * nextJump.size()));
            }
            nextMove.perform(board.pieces);
            listOfJump.add(nextMove);
            performJump(turn, nextMove, listOfJump);
        }
        return listOfJump;
    }

    /**
     * Uses the same weights as the other search: normal pieces 5, or 7 on their advanced column,
     * and kings 10. Mobility is added only when forceJump and longMove are both off. Example with
     * isMax true in STANDARD mode: player-2 material 17 against player-1 material 12 scores 5
     * before mobility.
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

        if ( !Settings.forceJump && !Settings.longMove) {
            ArrayList<Move> moves = board.getLegalMoves(Turn.PLAYER_1);
            if (moves != null)
                w1 = moves.size();

            moves = board.getLegalMoves(Turn.PLAYER_2);
            if (moves != null)
                w2 = moves.size();
        }

        int score;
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

    /**
     * A mutable pair of value and move. Each search level can rewrite both fields as the value
     * moves upward.
     */
    private class MoveValue {
        public double returnValue;
        public Move returnMove;

        public MoveValue() {
            returnValue = 0.0;
        }

        public MoveValue(double returnValue) {
            this.returnValue = returnValue;
        }

        public MoveValue(double returnValue, Move returnMove) {
            this.returnValue = returnValue;
            this.returnMove = returnMove;
        }
    }
}
