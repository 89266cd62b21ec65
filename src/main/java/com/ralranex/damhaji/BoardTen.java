/*
 * Sets up a 10 by 10 board. The constructor replaces the Board sizes and margins with values
 * scaled by the world ratios, derives the square sizes, allocates the grid and calls createBoard
 * to place the pieces for Settings.mode.
 */
package com.ralranex.damhaji;

import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;

public class BoardTen extends Board {

	public BoardTen() {
		COLS = 10;
		ROWS = 10;
		MARGIN_X_LEFT = 22 * AppSettings.getWorldPositionXRatio();
		MARGIN_X_RIGHT = 22  * AppSettings.getWorldPositionXRatio();
		MARGIN_Y_BOTTOM = 187 * AppSettings.getWorldPositionYRatio();
		MARGIN_Y_TOP = 180 * AppSettings.getWorldPositionYRatio();
		// The board takes the screen minus its margins; a width of 480 at ratio 1 leaves 480-22-22
		// = 436 to split over 10 squares.
		BOARD_SIZE_X = AppSettings.SCREEN_W - MARGIN_X_LEFT - MARGIN_X_RIGHT;
		BOARD_SIZE_Y = AppSettings.SCREEN_H - MARGIN_Y_BOTTOM - MARGIN_Y_TOP;
		// X divides by ROWS and Y by COLS; both are 10 here, so the result is the same.
		SQUARE_SIZE_X  = BOARD_SIZE_X / ROWS;
		SQUARE_SIZE_Y  = BOARD_SIZE_Y / COLS;
		pieces = new PieceType[COLS][ROWS];
		createBoard();
	}

	@Override
	public int getPositionValue(int i, int j) {
		return 1;
	}

	@Override
	public void createBoard(){
		gameOver = false;
		hasPieceSelected = false;
		moveHistory = new ArrayList<MovePath>();
		if(Settings.mode == Settings.Mode.STANDARD || Settings.mode == Settings.Mode.SUAP){
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Pieces sit on squares where i and j differ in parity: j 0 to 3 go to player
					// 1 and j 6 to 9 to player 2, 20 each, while j 4 and 5 stay empty.
					if ((i % 2) != (j % 2)) {
						if(j < 4){
							pieces[i][j] = PieceType.PLAYER_1_NORMAL;
						} else if (j > 5){
							pieces[i][j] = PieceType.PLAYER_2_NORMAL;
						} else {
							pieces[i][j] = PieceType.EMPTY_SQUARE;
						}
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		} else if(Settings.mode == Settings.Mode.KAPIT){
			for (int i = 0; i < ROWS; i++) {
				for (int j = 0; j < COLS; j++) {
					// Two full columns at each end give 20 pieces per player.
					if (j < 2) {
						pieces[i][j] = PieceType.PLAYER_1_NORMAL;
					} else if (j > 7) {
						pieces[i][j] = PieceType.PLAYER_2_NORMAL;
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		}
	}

}
