/*
 * Sets up a 12 by 12 board. The constructor replaces the Board sizes and uneven side margins with
 * ratio-scaled values, derives the square sizes, allocates the grid and calls createBoard to place
 * the pieces for Settings.mode.
 */
package com.ralranex.damhaji;

import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;

public class BoardTwelve extends Board {

	public BoardTwelve(){
		COLS = 12;
		ROWS = 12;
		MARGIN_X_LEFT = 17 * AppSettings.getWorldPositionXRatio();
		MARGIN_X_RIGHT = 25 * AppSettings.getWorldPositionXRatio();
		MARGIN_Y_BOTTOM = 183 * AppSettings.getWorldPositionYRatio();
		MARGIN_Y_TOP = 183 * AppSettings.getWorldPositionYRatio();
		// The side margins differ, so a width of 480 at ratio 1 leaves 480-17-25 = 438 for the 12
		// squares.
		BOARD_SIZE_X = AppSettings.SCREEN_W - MARGIN_X_LEFT - MARGIN_X_RIGHT;
		BOARD_SIZE_Y = AppSettings.SCREEN_H - MARGIN_Y_BOTTOM - MARGIN_Y_TOP;
		// X divides by ROWS and Y by COLS; both are 12 here.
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
					// Pieces sit on differing-parity squares, 6 per column: j 0 to 4 go to player
					// 1 and j 7 to 11 to player 2, giving 30 each, with j 5 and 6 left empty.
					if ((i % 2) != (j % 2)) {
						if(j < 5){
							pieces[i][j] = PieceType.PLAYER_1_NORMAL;
						} else if (j > 6){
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
					// Only columns 0 and 1 and columns 10 and 11 are filled, giving 24 pieces per
					// player.
					if (j < 2) {
						pieces[i][j] = PieceType.PLAYER_1_NORMAL;
					} else if (j > 9) {
						pieces[i][j] = PieceType.PLAYER_2_NORMAL;
					} else {
						pieces[i][j] = PieceType.EMPTY_SQUARE;
					}
				}
			}
		}
	}

}
