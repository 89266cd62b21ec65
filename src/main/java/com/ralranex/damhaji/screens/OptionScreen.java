/*
 * Options screen that draws its background, lets a helper build its controls, and acts as the
 * game's online match listener while shown. Back returns to a new MainMenuScreen with a
 * cross-fade, and that screen's constructor registers itself as the listener in turn. Invitations
 * and match starts follow the same steps as on the main menu. An Accept/Decline dialog forwards
 * the choice to the game's online menu listener, and a started match switches to online play and a
 * GameScreen.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.ralranex.damhaji.screens.helper.OptionScreenButtons;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.interfaces.IScreen;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

public class OptionScreen extends AbstractScreen implements IScreen, OnlineMatchListener {
	
	/*		CONSTRUCTOR		*/
	
	public OptionScreen(AbstractGame game, String name) {
		super(game, name);
		
		// Initiate objects
		setUpScreenElements();
		setUpMenu();
		setBackButtonActive(true);
		
		((DamHajiGame)game).setOnlineMatchListener(this);
	}
	
    
	/*		METHODS		*/
	
    @Override
    public void keyBackPressed() {
    	super.keyBackPressed();
    	
        // The back press is ignored until the screen's seconds counter passes 0.5.
        if (getSecondsTime() > 0.5f) {
        	// Exit screen with transition
			AbstractScreen nextScreen = new MainMenuScreen(getGame(), "MainMenu");
			// A zero-length fadeOut makes the new stage transparent at once, so its 0.5-second
			// fadeIn starts from invisible rather than showing the menu fully drawn.
			nextScreen.getStage().addAction(Actions.fadeOut(0f));
			
        	Action actionCurrent = Actions.fadeOut(0.5f);
			Action actionNext = Actions.fadeIn(0.5f);
			getGame().setScreenWithTransition(this, actionCurrent, nextScreen, actionNext, true);
        }      
    }
    
    
    @Override
	public void setUpScreenElements() {
		setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1.0f);		
		setBackgroundTexture(Assets.mOptions);
	}

	
	@Override
	public void setUpMenu() {
		// No reference to the helper is kept; it receives this screen when it is constructed.
		new OptionScreenButtons(this);
	}

	
	@Override
	public void startOnlineMatch() {
		Settings.gameType = Settings.GameType.ONLINE;
		Utility.decodeVariant(10);
		
		// The runnable runs on the render thread, and input is disabled there before the fade so
		// no option control reacts during the transition.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Lock input events
				getStage().getRoot().setTouchable(Touchable.disabled);
				
				// Exit screen with transition
				GameScreen nextScreen = new GameScreen(getGame(), "GameScreen");				
				getGame().setScreenWithTransition(OptionScreen.this, 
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

		Dialog resultDialog = new Dialog("", Assets.skin, "dialog") {
			@Override
			public float getPrefWidth() {
				// The dialog uses the same sizing as the main menu invitation: 320 by 200 scaled
				// by the position ratios.
				return 320 * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {
				return 200 * AppSettings.getWorldPositionYRatio();
			}

			@Override
			protected void result(Object object) {
				// Only true and false are registered as results, through the Accept/Enter and
				// Decline/Escape bindings below, so the cast holds.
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
}
