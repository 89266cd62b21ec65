package com.ralranex.damhaji;

import java.util.ArrayList;

/**
 * One turn as kept in Board.moveHistory: the side that moved and its moves in play order, capture
 * chain included, so an undo takes back the whole turn.
 */
public class MovePath {
	public Turn turn;
	public ArrayList<Move> moves = new ArrayList<Move>();

	public MovePath(Turn turn) {
		this.turn = turn;
	}
}
