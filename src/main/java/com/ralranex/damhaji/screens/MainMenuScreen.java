/*
 * Main menu screen that draws the menu background, builds its buttons through a helper, and
 * answers online and purchase callbacks from the game object. The constructor registers the screen
 * as the game's online match listener, so invitation dialogs and match starts arrive here. Profile
 * data is forwarded to the button helper, and the isDialogOpened flag ties the online profile
 * panel to the back key: a press while the panel is open closes it, and a later press exits the
 * app. Starting a match switches the game type to online and hands control to a new GameScreen.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.InAppPurchaseListener;
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.ralranex.damhaji.interfaces.StartOnlineGameListener;
import com.ralranex.damhaji.screens.helper.MainMenuScreenButtons;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.interfaces.IScreen;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

public class MainMenuScreen extends AbstractScreen implements IScreen,
		StartOnlineGameListener, InAppPurchaseListener, OnlineMatchListener{
	
	/*		ATTRIBUTES		*/
	
	private MainMenuScreenButtons mainMenuScreenButtons;

	/**
	 * Set by showOnlineWindow and cleared by keyBackPressed, which uses it to choose between
	 * closing the profile and exiting.
	 */
	private boolean isDialogOpened = false;
	
		
	/*		CONSTRUCTOR		*/
	
	public MainMenuScreen(AbstractGame game, String name) {
		super(game, name);	
		
		// Initiate objects
		setUpScreenElements();
		// The helper must exist before any profile setter or back press reaches
		// getMainMenuScreenButtons; the listener cast below also requires the game to be a
		// DamHajiGame, or it throws ClassCastException.
		setUpMenu();
		setBackButtonActive(true);
		
		((DamHajiGame)game).setOnlineMatchListener(this);
	}


	/*		METHODS		*/
	
	@Override
	public void setUpScreenElements() {
		setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1.0f);		
		setBackgroundTexture(Assets.mMainmenu);	
	}
	
	
	@Override
	public void setUpMenu() {
		this.mainMenuScreenButtons = new MainMenuScreenButtons(this);
	}
	
	
	public MainMenuScreenButtons getMainMenuScreenButtons() {
		return mainMenuScreenButtons;
	}
	
	
	@Override
	public void keyBackPressed() {
		super.keyBackPressed();
		
		if (isDialogOpened) {
			isDialogOpened = false;
			getMainMenuScreenButtons().hideOnlineProfile();
		}
		else {
			// Exit only happens once the screen's seconds counter exceeds 0.5; an earlier press
			// does nothing beyond the superclass handling.
			if (getSecondsTime() > 0.5f) {
				Gdx.app.exit();
			}
		}
	}


	@Override
	public void startOnlineMatch() {
		Settings.gameType = Settings.GameType.ONLINE;
		// The static settings change at once on the calling thread; only the screen switch is
		// deferred.
		Utility.decodeVariant(10);
		
		// postRunnable runs the stage and screen changes on the libGDX render thread before the
		// next frame.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Lock input events
				getStage().getRoot().setTouchable(Touchable.disabled);
				
				// Exit screen with transition
				GameScreen nextScreen = new GameScreen(getGame(), "GameScreen");				
				// Input is disabled before this call so no menu button fires during the
				// half-second fade-out, and the GameScreen then fades in over 0.5 seconds.
				getGame().setScreenWithTransition(MainMenuScreen.this, 
								Actions.fadeOut(0.5f), nextScreen, Actions.fadeIn(0.5f), true);
			}
		});	
	}


	@Override
	public void displayInvitationDialog(String name) {
		Label dialogTitle = new Label(name + " is\ninviting you to play !", Assets.skin);
		dialogTitle.setWrap(true);
		dialogTitle.setFontScale(AppSettings.getWorldSizeRatio());
		// 1 = centre alignment
		dialogTitle.setAlignment(Align.center);		

		// The preferred size is 320 by 200 scaled by the position ratios; for example, an X ratio
		// of 1.5 gives a width of 480.
		Dialog resultDialog = new Dialog("", Assets.skin, "dialog") {
			@Override
			public float getPrefWidth() {
				return 320 * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {
				return 200 * AppSettings.getWorldPositionYRatio();
			}

			@Override
			protected void result(Object object) {
				// The only values registered are true for Accept or Enter and false for Decline or
				// Escape, so the Boolean cast holds, and the dialog hides itself after this call.
				if ((Boolean) object) {
					// accepted
					((DamHajiGame) getGame()).getOnlineMenuListener().acceptInvitation();
				}
				else {
					// declined
					((DamHajiGame) getGame()).getOnlineMenuListener().declineInvitation();
				}
			}
		};
		
		// Button cells default to 100 by 40 scaled by the X and Y position ratios, while padding
		// and the label width use the size ratio.
		resultDialog.getButtonTable().defaults().width(100 * AppSettings.getWorldPositionXRatio());
		resultDialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
		resultDialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
		resultDialog.getContentTable().add(dialogTitle).width(300 * AppSettings.getWorldSizeRatio()).row();
		resultDialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio())
										.padBottom(5 * AppSettings.getWorldSizeRatio());
		
		TextButton yesButton = new TextButton("Accept", Assets.skin);
		yesButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		resultDialog.button(yesButton, true);
		TextButton noButton = new TextButton("Decline", Assets.skin);
		noButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		resultDialog.button(noButton, false);
		resultDialog.key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		
		// Force dialog layout
		resultDialog.invalidateHierarchy();
		resultDialog.invalidate();
		resultDialog.layout();

		resultDialog.show(getStage());
	}
	
 	@Override
	public void showOnlineWindow() {
		isDialogOpened = true;
		getMainMenuScreenButtons().showOnlineProfile();
	}


	@Override
	public void setImage(TextureRegion image) {
		// These profile setters pass their values unchanged to the button helper.
		getMainMenuScreenButtons().setImage(image);	
	}


	@Override
	public void setRank(int rank) {
		getMainMenuScreenButtons().setRank(rank);	
	}


	@Override
	public void setDisplayName(String name) {
		getMainMenuScreenButtons().setDisplayName(name);	
	}


	@Override
	public void setLevel(String level) {
		getMainMenuScreenButtons().setLevel(level);	
	}


	@Override
	public void displayAfterPurchaseDialog(boolean isSuccess) {
		String message = "Thank you! Premium purchased!\n"
				+ "Enjoy the game with no ads\n and unlimited undo.";
		
        // Preferred size is 360 by 200 scaled by the position ratios, and the label below gets a
        // 320-wide cell.
        Dialog resultDialog = new Dialog("", Assets.skin, "dialog") {
			@Override
			public float getPrefWidth() {
				return 360 * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {
				return 200 * AppSettings.getWorldPositionYRatio();
			}

			// With an empty result handler, the Ok button only closes the dialog.
			@Override
			protected void result(Object object) {}
		};
		resultDialog.getButtonTable().defaults().width(100 * AppSettings.getWorldPositionXRatio());
		resultDialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());

		resultDialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
		Label lbl = new Label(message, Assets.skin);
		lbl.setAlignment(Align.center);
		resultDialog.getContentTable().add(lbl).align(Align.center).width(320 * AppSettings.getWorldSizeRatio()).row();
		resultDialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
		
		TextButton okButton = new TextButton("Ok", Assets.skin);
		okButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		resultDialog.button(okButton, true);
		
		// Force dialog layout
		resultDialog.invalidateHierarchy();
		resultDialog.invalidate();
		resultDialog.layout();

		resultDialog.show(getStage());
	}


	@Override
	public void setExtraUndo(int numOfExtraUndo) {}
}
