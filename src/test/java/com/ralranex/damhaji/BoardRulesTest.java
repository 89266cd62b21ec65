/*
 * Checks the rules engine on real boards. Each test builds or empties a board, places pieces with
 * put, and compares Board's legal-move lists with expected move strings. The rule switches are
 * static fields of Settings that tests flip mid-test, so setUp resets every one before each test.
 * Moves are played with makeMove and taken back with undoMove; a snapshot taken before play is
 * compared cell by cell afterwards to prove a whole turn undoes. The cpu helper searches a
 * copyBoard copy as the CPU thread does, then plays the answer on the original.
 */
package com.ralranex.damhaji;

import static com.ralranex.damhaji.PieceType.*;
import static com.ralranex.damhaji.Settings.BoardSize.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

/** The rules engine through Board and Move, as the game layer and the CPU thread use them. */
public class BoardRulesTest {

    /**
     * Settings is static and shared by all tests, so a flag left changed, such as backwardMove
     * true, would alter every later test without this reset.
     */
    @Before
    public void setUp() {
        Settings.mode = Settings.Mode.STANDARD;
        Settings.boardSize = EIGHT;
        Settings.level = Settings.Level.BEGINNER;
        Settings.forceJump = true;
        Settings.greedyJump = true;
        Settings.longMove = true;
        Settings.backwardMove = false;
        Settings.isPolishCheckers = true;
    }

    static Board board(Settings.BoardSize size) {
        // The size setting is set to match the board made, as the game layer's newBoard chooses
        // the board by that setting.
        Settings.boardSize = size;
        return size == EIGHT ? new BoardEight() : size == TEN ? new BoardTen() : new BoardTwelve();
    }

    static Board empty(Settings.BoardSize size) {
        Board b = board(size);
        // Clears the opening layout the constructor placed, so each test starts from only the
        // pieces it puts.
        for (PieceType[] row : b.pieces) Arrays.fill(row, EMPTY_SQUARE);
        return b;
    }

    /**
     * rc holds row, column pairs, e.g. put(b, t, 2, 2, 5, 1) fills (2,2) and (5,1); an odd count
     * of numbers throws on rc[i + 1].
     */
    static void put(Board b, PieceType t, int... rc) {
        for (int i = 0; i < rc.length; i += 2) b.pieces[rc[i]][rc[i + 1]] = t;
    }

    static String s(Move m) {
        // Gives the key the expected strings use, e.g. a move from (2,2) to (4,4) reads "2,2>4,4".
        return m.fromRow + "," + m.fromCol + ">" + m.toRow + "," + m.toCol;
    }

    static void check(List<Move> moves, String... expected) {
        TreeSet<String> got = new TreeSet<String>();
        for (Move m : moves) got.add(s(m));
        // Compared as sorted sets, so the order of getLegalMoves does not matter; with no expected
        // strings this asserts an empty list.
        assertEquals(new TreeSet<String>(Arrays.asList(expected)), got);
        // The set would hide a move listed twice, so the size is checked as well.
        assertEquals(expected.length, moves.size());
    }

    static Move find(List<Move> moves, String move) {
        for (Move m : moves) if (s(m).equals(move)) return m;
        throw new AssertionError(move + " not legal in " + moves);
    }

    static PieceType[][] snapshot(Board b) {
        PieceType[][] p = new PieceType[b.pieces.length][];
        // Each row is cloned, so later moves on b leave the snapshot unchanged.
        for (int i = 0; i < p.length; i++) p[i] = b.pieces[i].clone();
        return p;
    }

    @Test
    public void openingMovesOfEachBoardAndMode() {
        int[] counts = {7, 9, 11};
        for (Settings.BoardSize size : Settings.BoardSize.values()) {
            Board b = board(size);
            // The counts are indexed by ordinal, so they follow the declaration order of
            // BoardSize.
            assertEquals(counts[size.ordinal()], b.getLegalMoves(Turn.PLAYER_1).size());
            assertEquals(counts[size.ordinal()], b.getLegalMoves(Turn.PLAYER_2).size());
        }
        Settings.mode = Settings.Mode.BUKIT;
        Board b = board(EIGHT);
        // Player 1 steps toward higher columns (3,3 to 2,4) and player 2 toward lower ones (4,4 to
        // 5,3).
        check(b.getLegalMoves(Turn.PLAYER_1), "3,3>2,4", "2,2>1,3", "4,2>5,3", "1,1>0,2", "5,1>6,2", "6,0>7,1");
        check(b.getLegalMoves(Turn.PLAYER_2), "4,4>5,3", "5,5>6,4", "3,5>2,4", "2,6>1,5", "6,6>7,5", "1,7>0,6");
        Settings.mode = Settings.Mode.KAPIT;
        int[] kapit = {32, 60, 96};
        for (Settings.BoardSize size : Settings.BoardSize.values()) {
            b = board(size);
            assertEquals(kapit[size.ordinal()], b.getLegalMoves(Turn.PLAYER_1).size());
            assertEquals(kapit[size.ordinal()], b.getLegalMoves(Turn.PLAYER_2).size());
        }
    }

    @Test
    public void forcedAndBackwardCaptures() {
        Board b = empty(EIGHT);
        put(b, PLAYER_1_NORMAL, 2, 2, 5, 1);
        put(b, PLAYER_2_NORMAL, 3, 3, 1, 1);
        // (2,2) jumps (3,3) toward its forward column to (4,4); its capture of (1,1) lies backward
        // and is skipped, and with forceJump the plain steps are dropped.
        check(b.getLegalMoves(Turn.PLAYER_1), "2,2>4,4");
        assertTrue(b.getLegalMoves(Turn.PLAYER_1).get(0).isJump);
        Settings.backwardMove = true;
        // With backwardMove the backward capture over (1,1) lands on the empty (0,0).
        check(b.getLegalMoves(Turn.PLAYER_1), "2,2>4,4", "2,2>0,0");
        Settings.backwardMove = false;
        Settings.forceJump = false;
        // Without forceJump the steps come back; 2,2>1,3 is kept because it raises the column,
        // while (3,1) lowers it.
        check(b.getLegalMoves(Turn.PLAYER_1), "2,2>4,4", "2,2>1,3", "5,1>4,2", "5,1>6,2");
        // player 2 captures toward column 0: (3,3) over (2,2) is blocked by (1,1), (1,1) has no capture
        check(b.getLegalMoves(Turn.PLAYER_2), "3,3>4,2", "1,1>0,0", "1,1>2,0");
        b.makeMove(find(b.getLegalMoves(Turn.PLAYER_1), "2,2>4,4"), false);
        assertEquals(EMPTY_SQUARE, b.pieces[3][3]);
        assertEquals(PLAYER_1_NORMAL, b.pieces[4][4]);
    }

    @Test
    public void captureChainsAndWholeTurnUndo() {
        for (Settings.BoardSize size : Settings.BoardSize.values()) {
            Board b = empty(size);
            put(b, PLAYER_1_NORMAL, 1, 1);
            put(b, PLAYER_2_NORMAL, 2, 2, 4, 4, 2, 4, 4, 2);
            PieceType[][] start = snapshot(b);
            // The single player 1 piece has four opponents around (3,3), so after the first
            // capture three further captures can start from there.
            Move first = find(b.getLegalMoves(Turn.PLAYER_1), "1,1>3,3");
            b.makeMove(first, false);
            // From (3,3), (2,2) is now empty, and a normal piece reaches one square, so no capture
            // goes back that way; (4,2) lies backward and is skipped.
            check(b.getLegalJumpsFrom(Turn.PLAYER_1, first), "3,3>5,5", "3,3>1,5");
            Settings.backwardMove = true;
            check(b.getLegalJumpsFrom(Turn.PLAYER_1, first), "3,3>5,5", "3,3>1,5", "3,3>5,1");
            Move next = find(b.getLegalJumpsFrom(Turn.PLAYER_1, first), "3,3>5,5");
            assertTrue(next.isJump);
            b.makeMove(next, true);
            check(b.getLegalJumpsFrom(Turn.PLAYER_1, next));
            assertEquals(EMPTY_SQUARE, b.pieces[4][4]);
            // The second capture was played with isNextJump true, so it joined the first turn
            // instead of starting a new one.
            assertEquals(1, b.moveHistory.size());
            MovePath path = b.undoMove();
            assertEquals(Turn.PLAYER_1, path.turn);
            assertEquals(Arrays.asList(first, next), path.moves);
            assertArrayEquals(start, b.pieces);
            assertNull(b.undoMove());
            // the chain kept on the move (as the CPU returns it) is played and taken back with it
            first = find(b.getLegalMoves(Turn.PLAYER_1), "1,1>3,3");
            b.makeMove(first, false);
            next = find(b.getLegalJumpsFrom(Turn.PLAYER_1, first), "3,3>1,5");
            b.undoMove();
            // The chain is attached to the first move, so a single makeMove plays both captures as
            // one turn of two moves.
            first.listOfJump.add(next);
            b.makeMove(first, false);
            assertEquals(PLAYER_1_NORMAL, b.pieces[1][5]);
            assertEquals(EMPTY_SQUARE, b.pieces[2][4]);
            assertEquals(2, b.undoMove().moves.size());
            assertArrayEquals(start, b.pieces);
            // a plain step starts no chain, even next to a piece it could take
            Settings.backwardMove = false;
            Settings.forceJump = false;
            put(b, PLAYER_2_NORMAL, 1, 3);
            put(b, EMPTY_SQUARE, 2, 4);
            // After these puts, a piece at (0,2) sits next to (1,3) with (2,4) empty beyond;
            // getLegalJumpsFrom still returns nothing because the step's isJump is false.
            Move step = find(b.getLegalMoves(Turn.PLAYER_1), "1,1>0,2");
            b.makeMove(step, false);
            check(b.getLegalJumpsFrom(Turn.PLAYER_1, step));
        }
    }

    @Test
    public void crowningOnEachBoard() {
        Settings.forceJump = false;
        for (Settings.BoardSize size : Settings.BoardSize.values()) {
            Board b = empty(size);
            int last = b.COLS - 1;
            // last is the final column, player 1's crowning line; column 0 is player 2's.
            put(b, PLAYER_1_NORMAL, 2, last - 1, 5, last - 2, 5, 1);
            put(b, PLAYER_2_NORMAL, 3, 1, 6, last - 1, 6, 2);
            PieceType[][] start = snapshot(b);
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_1), "2," + (last - 1) + ">1," + last), false);
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_2), "3,1>4,0"), false);
            assertEquals(PLAYER_1_KING, b.pieces[1][last]);
            assertEquals(PLAYER_2_KING, b.pieces[4][0]);
            b.undoMove();
            // Two undos are needed because each turn is its own MovePath; the test expects the
            // crowns to be taken back with the moves.
            b.undoMove();
            assertArrayEquals(start, b.pieces);
            // a capture landing on the last column crowns only without the polish rule
            String jump = "5," + (last - 2) + ">7," + last;
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_1), jump), false);
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_2), "6,2>4,0"), false);
            assertEquals(PLAYER_1_NORMAL, b.pieces[7][last]);
            assertEquals(PLAYER_2_NORMAL, b.pieces[4][0]);
            b.undoMove();
            b.undoMove();
            Settings.isPolishCheckers = false;
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_1), jump), false);
            b.makeMove(find(b.getLegalMoves(Turn.PLAYER_2), "6,2>4,0"), false);
            assertEquals(PLAYER_1_KING, b.pieces[7][last]);
            assertEquals(PLAYER_2_KING, b.pieces[4][0]);
            assertEquals(EMPTY_SQUARE, b.pieces[6][last - 1]);
            b.undoMove();
            b.undoMove();
            assertArrayEquals(start, b.pieces);
            Settings.isPolishCheckers = true;
        }
    }

    @Test
    public void kingLongMoveAndLongCapture() {
        Board b = empty(TWELVE);
        put(b, PLAYER_1_KING, 0, 0);
        put(b, PLAYER_2_NORMAL, 4, 4);
        // The king's ray meets (4,4) first, so the capture may land on any empty square beyond it:
        // 7 squares up to (11,11). With forceJump the steps before it drop out.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,0>5,5", "0,0>6,6", "0,0>7,7", "0,0>8,8", "0,0>9,9", "0,0>10,10", "0,0>11,11");
        Settings.forceJump = false;
        Settings.greedyJump = false;
        check(b.getLegalMoves(Turn.PLAYER_1), "0,0>1,1", "0,0>2,2", "0,0>3,3", "0,0>5,5", "0,0>6,6", "0,0>7,7",
                "0,0>8,8", "0,0>9,9", "0,0>10,10", "0,0>11,11");
        PieceType[][] start = snapshot(b);
        b.makeMove(find(b.getLegalMoves(Turn.PLAYER_1), "0,0>8,8"), false);
        assertEquals(EMPTY_SQUARE, b.pieces[4][4]);
        assertEquals(PLAYER_1_KING, b.pieces[8][8]);
        b.undoMove();
        assertArrayEquals(start, b.pieces);
        put(b, PLAYER_1_NORMAL, 9, 9);
        put(b, PLAYER_2_NORMAL, 5, 5);
        // The ray now meets (4,4) and then the occupied (5,5), so the king has no capture and
        // keeps only its three steps; the normal piece at (9,9) steps only forward.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,0>1,1", "0,0>2,2", "0,0>3,3", "9,9>10,10", "9,9>8,10");
        Settings.longMove = false;
        put(b, EMPTY_SQUARE, 5, 5, 9, 9, 4, 4);
        put(b, PLAYER_2_NORMAL, 1, 1);
        // Without longMove the king reaches one square; its only in-bounds diagonal starts with
        // the opponent at (1,1), so the jump to (2,2) is all it has.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,0>2,2");
        put(b, PLAYER_1_KING, 5, 5);
        put(b, PLAYER_2_NORMAL, 4, 4);
        // Without longMove the king at (5,5) steps one square each way and captures (4,4)
        // backward, which a normal piece could not.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,0>2,2", "5,5>3,3", "5,5>4,6", "5,5>6,4", "5,5>6,6");
    }

    @Test
    public void greedyJumpMakesTheKingCapture() {
        Board b = empty(EIGHT);
        put(b, PLAYER_1_KING, 0, 7);
        put(b, PLAYER_1_NORMAL, 2, 2);
        put(b, PLAYER_2_NORMAL, 1, 6, 3, 3);
        // greedyJump keeps only the king's captures, so the normal piece's capture of (3,3) is
        // left out.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,7>2,5", "0,7>3,4", "0,7>4,3", "0,7>5,2", "0,7>6,1", "0,7>7,0");
        Settings.longMove = false;
        check(b.getLegalMoves(Turn.PLAYER_1), "0,7>2,5");
        Settings.forceJump = false;
        // greedyJump is checked before forceJump, so king captures alone remain even with
        // forceJump off.
        check(b.getLegalMoves(Turn.PLAYER_1), "0,7>2,5");
        Settings.greedyJump = false;
        check(b.getLegalMoves(Turn.PLAYER_1), "0,7>2,5", "2,2>4,4", "2,2>1,3");
        Settings.forceJump = true;
        check(b.getLegalMoves(Turn.PLAYER_1), "0,7>2,5", "2,2>4,4");
    }

    @Test
    public void kapitStraightMovesAndFlanking() {
        Settings.mode = Settings.Mode.KAPIT;
        Board b = empty(EIGHT);
        put(b, PLAYER_1_NORMAL, 3, 3);
        put(b, PLAYER_2_NORMAL, 3, 5, 1, 3);
        // Slides stop before the first piece, (3,5) or (1,3), and Kapit adds no jump moves, so the
        // count is 4 + 1 + 1 + 3 = 9.
        check(b.getLegalMoves(Turn.PLAYER_1), "3,3>3,4", "3,3>3,2", "3,3>3,1", "3,3>3,0", "3,3>2,3",
                "3,3>4,3", "3,3>5,3", "3,3>6,3", "3,3>7,3");
        b = empty(EIGHT);
        put(b, PLAYER_1_NORMAL, 5, 3, 3, 1, 0, 3);
        put(b, PLAYER_2_NORMAL, 3, 2, 2, 3, 1, 3, 3, 6);
        PieceType[][] start = snapshot(b);
        Move m = find(b.getLegalMoves(Turn.PLAYER_1), "5,3>3,3");
        b.makeMove(m, false);
        // Kapit has no capture chain, so nothing follows even this capturing slide.
        check(b.getLegalJumpsFrom(Turn.PLAYER_1, m));
        // (3,2) lies between (3,3) and player 1's (3,1), and (2,3) and (1,3) between (3,3) and
        // (0,3); the test expects those three gone and (3,6), with no player 1 piece beyond it,
        // kept.
        assertEquals(PLAYER_1_NORMAL, b.pieces[3][3]);
        assertEquals(EMPTY_SQUARE, b.pieces[3][2]);
        assertEquals(EMPTY_SQUARE, b.pieces[2][3]);
        assertEquals(EMPTY_SQUARE, b.pieces[1][3]);
        assertEquals(PLAYER_2_NORMAL, b.pieces[3][6]);
        b.undoMove();
        assertArrayEquals(start, b.pieces);
    }

    @Test
    public void gameOverForEachSide() {
        for (Settings.Mode mode : Settings.Mode.values()) {
            Settings.mode = mode;
            Board b = empty(EIGHT);
            put(b, PLAYER_1_NORMAL, 4, 4);
            // isGameOver(true) asks about player 2, which has no piece here, in every mode.
            assertTrue(b.isGameOver(true));
            assertFalse(b.isGameOver(false));
        }
        Settings.mode = Settings.Mode.STANDARD;
        Board b = empty(EIGHT);
        put(b, PLAYER_1_NORMAL, 4, 7);
        put(b, PLAYER_2_NORMAL, 3, 0);
        // Player 1's normal piece sits on the last column with backwardMove off, and player 2's on
        // column 0, so neither side has a move.
        assertTrue(b.isGameOver(false));
        assertTrue(b.isGameOver(true));
        put(b, PLAYER_2_NORMAL, 5, 5);
        assertFalse(b.isGameOver(true));
        Settings.mode = Settings.Mode.KAPIT;
        b = empty(EIGHT);
        put(b, PLAYER_1_NORMAL, 0, 0);
        put(b, PLAYER_2_NORMAL, 0, 1, 1, 0);
        // In Kapit, (0,0) is boxed in by the board edge and the two opponents, and Kapit has no
        // capture to get out.
        assertTrue(b.isGameOver(false));
        assertFalse(b.isGameOver(true));
    }

    /** As the CPU thread does: search a copy, then play the move and its chain on the board. */
    static Move cpu(Board b, String algorithm) {
        // The search must run on its own arrays; the next two asserts check that the rows differ
        // from the original's and the subclass is kept.
        Board copy = b.copyBoard(b);
        assertNotSame(b.pieces[0], copy.pieces[0]);
        assertSame(b.getClass(), copy.getClass());
        Algorithm alg = algorithm.equals("minmax") ? new AlfaBetaMinMax(copy)
                : Settings.mode == Settings.Mode.KAPIT ? new AlfaBetaKapit(copy) : new AlfaBeta(copy);
        PieceType[][] start = snapshot(b);
        // true asks for player 2's move, the side isMax names in isGameOver.
        Move m = alg.getMove(true);
        // The search may play and undo moves on the copy but must leave it as it was.
        assertArrayEquals(start, copy.pieces);
        // find throws unless the answer is one of player 2's legal moves on the original board.
        find(b.getLegalMoves(Turn.PLAYER_2), s(m));
        b.makeMove(m, false);
        return m;
    }

    @Test
    public void cpuPlaysALegalMoveForPlayerTwo() {
        for (Settings.Mode mode : Settings.Mode.values()) {
            Settings.mode = mode;
            for (Settings.BoardSize size : Settings.BoardSize.values()) {
                // Bukit is played here only on the 8x8 board, and Kapit only with its own search.
                if (mode == Settings.Mode.BUKIT && size != EIGHT) continue;
                cpu(board(size), "");
                if (mode != Settings.Mode.KAPIT) cpu(board(size), "minmax");
            }
        }
        Settings.mode = Settings.Mode.STANDARD;
        Board b = empty(TEN);
        put(b, PLAYER_2_NORMAL, 8, 8);
        put(b, PLAYER_1_NORMAL, 7, 7, 5, 5, 0, 0);
        Move m = cpu(b, "");
        // Player 2 moves toward column 0: over (7,7) to (6,6), then over (5,5) to (4,4), with the
        // second capture carried in listOfJump.
        assertEquals("8,8>6,6", s(m));
        assertEquals("6,6>4,4", s(m.listOfJump.get(0)));
        assertEquals(PLAYER_2_NORMAL, b.pieces[4][4]);
        assertEquals(EMPTY_SQUARE, b.pieces[5][5]);
        assertEquals(2, b.undoMove().moves.size());
        assertEquals(PLAYER_2_NORMAL, b.pieces[8][8]);

        // Minimax at an odd depth (3 on TEN): taking beats waiting to be taken.
        Settings.forceJump = false;
        b = empty(TEN);
        put(b, PLAYER_2_NORMAL, 5, 5, 9, 9);
        put(b, PLAYER_1_NORMAL, 4, 4, 0, 0);
        // Player 2 at (5,5) may capture (4,4) and land on (3,3) instead of stepping.
        assertEquals("5,5>3,3", s(cpu(b, "minmax")));
    }
}
