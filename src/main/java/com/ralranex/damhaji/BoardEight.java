/*
 * Sets up an 8 by 8 board by filling the inherited pieces grid with the opening layout for the
 * current Settings.mode. The constructor keeps the sizes and margins Board provides, allocates the
 * grid and then calls createBoard. createBoard also clears the game-over and selection flags and
 * starts an empty move history.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;

public class BoardEight extends Board {

	public BoardEight(){
		// Dimensions and margins come from the Board defaults
		pieces = new PieceType[COLS][ROWS];
		// The grid must already be allocated here, because createBoard writes into it without
		// creating it.
		createBoard();
	}
	
	@Override
	public int getPositionValue(int i, int j) {
		// Every square gets the same weight of 1, whatever i and j are.
		return 1;
	}
	
	@Override
	public void createBoard(){
		// Calling this again resets the match, and a fresh move history replaces the old one.
		gameOver = false;
		hasPieceSelected = false;
		moveHistory = new ArrayList<MovePath>();
		if(Settings.mode == Settings.Mode.STANDARD || Settings.mode == Settings.Mode.SUAP){
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Only squares where i and j differ in parity hold pieces, so each column has
					// 4: j 0 to 2 go to player 1 and j 5 to 7 to player 2, 12 each; for example,
					// i=1, j=0 is player 1 and i=0, j=0 is empty.
					if ((i%2)!=(j%2)) {
						if(j < 3){
							pieces[i][j] = PieceType.PLAYER_1_NORMAL;
						} else if (j > 4){
							pieces[i][j] = PieceType.PLAYER_2_NORMAL;
						} else {
							pieces[i][j] = PieceType.EMPTY_SQUARE;
						}
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		} else if (Settings.mode == Settings.Mode.KAPIT){
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Every square in the two columns at each end is filled, giving 16 pieces per
					// player.
					if (j < 2) {
						pieces[i][j] = PieceType.PLAYER_1_NORMAL;
					} else if (j > 5) {
						pieces[i][j] = PieceType.PLAYER_2_NORMAL;
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}			
		} else if (Settings.mode == Settings.Mode.BUKIT){
			// Pyramid layout: each player's rows narrow towards the centre
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Only matching-parity squares are used: player 1 gets 4, 3, 2 and 1 pieces in
					// j 0 to 3 (j=1 allows i 1, 3 and 5), and player 2 mirrors this in j 7 down to
					// 4, giving 10 each.
					if ((i % 2) == (j % 2)) {
						if (j<4) {
							// Every matching-parity square in column 0 has an even i and is
							// filled, so this branch needs no else.
							if (j==0) {
								pieces[i][j] = PieceType.PLAYER_1_NORMAL;
							} 
							if (j==1) {
								if (i>0 && i<6) {
									pieces[i][j] = PieceType.PLAYER_1_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
							if (j==2) {
								if (i>1 && i<5) {
									pieces[i][j] = PieceType.PLAYER_1_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
							if (j==3) {
								if (i>2 && i<4) {
									pieces[i][j] = PieceType.PLAYER_1_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
						} else if (j>3) {
							if (j==7) {
								pieces[i][j] = PieceType.PLAYER_2_NORMAL;

							} 
							if (j==6) {
								if (i>1 && i<7) {
									pieces[i][j] = PieceType.PLAYER_2_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
							if (j==5) {
								if (i>2 && i<6) {
									pieces[i][j] = PieceType.PLAYER_2_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
							if (j==4) {
								if (i>3 && i<5) {
									pieces[i][j] = PieceType.PLAYER_2_NORMAL;
								} else {
									pieces[i][j] = PieceType.EMPTY_SQUARE;
								}
							}
						} else {
							pieces[i][j] = PieceType.EMPTY_SQUARE;
						}
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		}
	}

}
