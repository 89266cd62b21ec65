/*
 * Names the kinds of dialog the game can show, plus a NULL value.
 */
package com.ralranex.damhaji;

public enum DialogType {
	YOU_WIN,
	YOU_LOSE,
	PLAYER1_WIN,
	PLAYER2_WIN,
	NEW_GAME,
	ABANDON,
	LEFT,
	DISCONNECT,
	NULL;
}
