package com.ralranex.damhaji;

import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;

/**
 * The rules engine. pieces[row][col]; player 1 moves toward the last column, player 2 toward
 * column 0. The defaults are the 8x8 board's; BoardTen and BoardTwelve set their own.
 */
public abstract class Board implements Cloneable {
	public int ROWS = 8, COLS = 8;
	public float MARGIN_X_LEFT = 20 * AppSettings.getWorldPositionXRatio(),
			MARGIN_X_RIGHT = 20 * AppSettings.getWorldPositionXRatio(),
			MARGIN_Y_BOTTOM = 180 * AppSettings.getWorldPositionYRatio(),
			MARGIN_Y_TOP = 180 * AppSettings.getWorldPositionYRatio(),
			BOARD_SIZE_X = AppSettings.SCREEN_W - MARGIN_X_LEFT - MARGIN_X_RIGHT,
			BOARD_SIZE_Y = AppSettings.SCREEN_H - MARGIN_Y_BOTTOM - MARGIN_Y_TOP,
			SQUARE_SIZE_X = BOARD_SIZE_X / ROWS,
			SQUARE_SIZE_Y = BOARD_SIZE_Y / COLS;
	public PieceType[][] pieces;
	public boolean gameOver, hasPieceSelected;
	public ArrayList<MovePath> moveHistory;

	static final int[][] DIAGONAL = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
	static final int[][] STRAIGHT = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	public abstract void createBoard();

	public abstract int getPositionValue(int i, int j);

	/**
	 * A copy with its own pieces arrays, for the AI thread; the history list is copied shallow.
	 */
	public Board copyBoard(Board board) {
		try {
			Board copy = (Board) board.clone();
			copy.pieces = board.pieces.clone();
			for (int i = 0; i < copy.pieces.length; i++)
				copy.pieces[i] = board.pieces[i].clone();
			copy.moveHistory = new ArrayList<MovePath>(board.moveHistory);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Plays move and then its capture chain (listOfJump). isNextJump false starts a new turn in
	 * moveHistory; true adds the moves to the last turn, as the next step of its chain.
	 */
	public void makeMove(Move move, boolean isNextJump) {
		if (!isNextJump)
			moveHistory.add(new MovePath(owner(pieces[move.fromRow][move.fromCol])));
		MovePath path = moveHistory.get(moveHistory.size() - 1);
		move.perform(pieces);
		path.moves.add(move);
		for (Move m : move.listOfJump) {
			m.perform(pieces);
			path.moves.add(m);
		}
	}

	/**
	 * Takes back the last turn, its moves newest first. Returns it, or null when there is none.
	 */
	public MovePath undoMove() {
		if (moveHistory.isEmpty())
			return null;
		MovePath path = moveHistory.remove(moveHistory.size() - 1);
		for (int i = path.moves.size() - 1; i >= 0; i--)
			path.moves.get(i).undo(pieces);
		return path;
	}

	/**
	 * isMax true asks about player 2. Having no piece also means having no legal move.
	 */
	public boolean isGameOver(boolean isMax) {
		return getLegalMoves(isMax ? Turn.PLAYER_2 : Turn.PLAYER_1).isEmpty();
	}

	/**
	 * Every legal move of turn. greedyJump keeps only the kings' captures when there are any,
	 * forceJump only the captures when there are any.
	 */
	public ArrayList<Move> getLegalMoves(Turn turn) {
		ArrayList<Move> moves = new ArrayList<Move>(), jumps = new ArrayList<Move>(), kingJumps = new ArrayList<Move>();
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (owner(pieces[r][c]) == turn)
					addMoves(r, c, moves, isKing(pieces[r][c]) ? kingJumps : jumps);
			}
		}
		if (Settings.greedyJump && kingJumps.size() > 0)
			return kingJumps;
		jumps.addAll(kingJumps);
		if (Settings.forceJump && jumps.size() > 0)
			return jumps;
		moves.addAll(jumps);
		return moves;
	}

	/**
	 * The next captures of the piece that has just captured and landed at move.toRow/toCol.
	 * Kapit has no chain.
	 */
	public ArrayList<Move> getLegalJumpsFrom(Turn turn, Move move) {
		ArrayList<Move> jumps = new ArrayList<Move>();
		if (move.isJump && Settings.mode != Settings.Mode.KAPIT)
			addMoves(move.toRow, move.toCol, null, jumps);
		return jumps;
	}

	/**
	 * Kapit pieces slide along rows and columns. Otherwise normal pieces step forward and capture
	 * forward (backward too with backwardMove); kings go all four diagonals, with longMove any
	 * distance, capturing the first piece met when it is the opponent's and landing beyond it.
	 */
	void addMoves(int r, int c, ArrayList<Move> steps, ArrayList<Move> jumps) {
		boolean kapit = Settings.mode == Settings.Mode.KAPIT;
		boolean king = kapit || isKing(pieces[r][c]);
		int forward = owner(pieces[r][c]) == Turn.PLAYER_1 ? 1 : -1;
		Turn opponent = forward == 1 ? Turn.PLAYER_2 : Turn.PLAYER_1;
		int reach = kapit || king && Settings.longMove ? ROWS + COLS : 1;
		for (int[] d : kapit ? STRAIGHT : DIAGONAL) {
			int i = r + d[0], j = c + d[1], k = 1;
			for (; k <= reach && isEmpty(i, j); i += d[0], j += d[1], k++) {
				if (steps != null && (king || d[1] == forward))
					steps.add(new Move(r, c, i, j));
			}
			if (kapit || k > reach || !isInside(i, j) || owner(pieces[i][j]) != opponent
					|| !king && d[1] != forward && !Settings.backwardMove)
				continue;
			for (i += d[0], j += d[1], k = 0; k < reach && isEmpty(i, j); i += d[0], j += d[1], k++)
				jumps.add(new Move(r, c, i, j, true));
		}
	}

	boolean isInside(int i, int j) {
		return i >= 0 && i < ROWS && j >= 0 && j < COLS;
	}

	boolean isEmpty(int i, int j) {
		return isInside(i, j) && pieces[i][j] == PieceType.EMPTY_SQUARE;
	}

	static boolean isKing(PieceType p) {
		return p == PieceType.PLAYER_1_KING || p == PieceType.PLAYER_2_KING;
	}

	static Turn owner(PieceType p) {
		if (p == PieceType.PLAYER_1_NORMAL || p == PieceType.PLAYER_1_KING)
			return Turn.PLAYER_1;
		if (p == PieceType.PLAYER_2_NORMAL || p == PieceType.PLAYER_2_KING)
			return Turn.PLAYER_2;
		return null;
	}
}
