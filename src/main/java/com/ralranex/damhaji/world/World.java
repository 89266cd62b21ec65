/*
 * Defines the game board scene: it picks its background texture once from the board-size setting,
 * and it updates only while the game manager reports a running game.
 */
package com.ralranex.damhaji.world;

import com.badlogic.gdx.utils.Scaling;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.managers.GameManager;
import com.moribitotech.mtx.game.GameState;
import com.moribitotech.mtx.scene2d.AbstractWorldScene2d;

public class World extends AbstractWorldScene2d {
	GameManager gameManager;

	/**
	 * The board size is read only here, so changing it later does not swap the texture, and a size
	 * matching none of the three branches leaves no background set.
	 */
	public World(GameManager gameManager, float posX, float posY, float worldWidth, float worldHeight) {
		super(posX, posY, worldWidth, worldHeight);
		this.gameManager = gameManager;

		// set background image
		if (Settings.boardSize == Settings.BoardSize.EIGHT) {
			setBackgroundTexture(Assets.mGameboard_8, Scaling.stretch, true, false);
		} else if (Settings.boardSize == Settings.BoardSize.TEN) {
			setBackgroundTexture(Assets.mGameboard_10, Scaling.stretch, true, false);
		} else if (Settings.boardSize == Settings.BoardSize.TWELVE) {
			setBackgroundTexture(Assets.mGameboard_12, Scaling.stretch, true, false);
		}
	}

	@Override
	public void act(float delta) {
		// Returning early skips the inherited update, so the scene does not advance in any state
		// other than GAME_RUNNING.
		if (gameManager.getGameState() != GameState.GAME_RUNNING) {
			return;
		}
		super.act(delta);
	}
}
