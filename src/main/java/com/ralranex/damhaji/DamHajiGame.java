/*
 * Extends AbstractGame to hold the listeners given to its constructor and pass online-match,
 * invitation and link requests to them, skipping any listener that is null. Its setUp methods
 * configure screen scaling, turn off logging, load saved settings and the sound flag, load all
 * assets and show the loading screen. Public fields keep the player's display name, picture, level
 * and rank, with default values for name and level.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.AdsListener;
import com.ralranex.damhaji.interfaces.BroadcastListener;
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.ralranex.damhaji.interfaces.OnlineMenuListener;
import com.ralranex.damhaji.screens.LoadingScreen;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.settings.MtxLogger;

public class DamHajiGame extends AbstractGame {

	OnlineMenuListener onlineMenuListener;
	AdsListener adsListener;
	BroadcastListener broadcastListener;
	/**
	 * The constructor does not set this; it stays null until setOnlineMatchListener is called, and
	 * until then the match and invitation calls only do their local part.
	 */
	OnlineMatchListener onlineMatchListener;
	
	public String DisplayName = "Player 1";
	public TextureRegion ProfilePicture;
	public String PlayerLevel = "Rookie";
	public int Rank;
	
	public DamHajiGame(OnlineMenuListener onlineMenuListener,
					   AdsListener adsListener,
					   BroadcastListener broadcastListener) {
		this.onlineMenuListener = onlineMenuListener;
		this.adsListener = adsListener;
		this.broadcastListener = broadcastListener;
	}
	
	public AdsListener getAdsListener() {
		return adsListener;
	}

	public OnlineMenuListener getOnlineMenuListener() {
		return onlineMenuListener;
	}
	
	public BroadcastListener getBroadcastListener() {
		return broadcastListener;
	}
	
 	@Override
	public void setUpAppSettings() {
		// The live window size is passed twice, with 480 and 800 as the last two arguments.
		AppSettings.setUp(
				Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), 
				Gdx.graphics.getWidth(), 
				Gdx.graphics.getHeight(), 
				480, 
				800);
		
		MtxLogger.setLogs(false);
		
		// Settings must be loaded before the next line reads soundEnabled from them.
		Settings.load();
		SettingsManager.setSound(Settings.soundEnabled);
	}

	@Override
	public void setUpAssets() {
		Assets assets = new Assets();
		// All assets are loaded before being handed to the game.
		assets.loadAll();
		setAssets(assets);
	}

	@Override
	public void setUpLoadingScreen() {
		setScreen(new LoadingScreen(this, "LoadingScreen"));
	}
	
	public void startOnlineMatch() {
		// The game type becomes ONLINE even when no match listener is registered.
		Settings.gameType = Settings.GameType.ONLINE;
		if (onlineMatchListener != null) {
			onlineMatchListener.startOnlineMatch();
		}
	}
	
	public void setOnlineMatchListener(OnlineMatchListener onlineMatchListener) {
		this.onlineMatchListener = onlineMatchListener;
	}
	
	public void displayInvitationDialog(String inviterName) {
		if (onlineMatchListener != null) {
			onlineMatchListener.displayInvitationDialog(inviterName);
		}
	}
	
	public void openUri(String uri) {
		// Links are opened through the ads listener; if there is none, the request is dropped.
		if(adsListener != null){
			adsListener.openUri(uri);
		}
	}
}
