/*
 * Hosts a match. The constructor creates the GameManager in the running state, builds the
 * on-screen buttons, registers the screen as the online match listener and shows a tip on first
 * launch; render then forwards each frame's delta to the manager. The back key, the purchase
 * callback and match invitations each build a modal dialog sized by the world ratios, whose result
 * callback acts on the choice. When an online match starts, a fresh GameScreen is swapped in on
 * the render thread.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.GameListener;
import com.ralranex.damhaji.interfaces.InAppPurchaseListener;
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.ralranex.damhaji.managers.GameManager;
import com.ralranex.damhaji.screens.helper.GameScreenButtons;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.game.GameState;
import com.moribitotech.mtx.interfaces.IGameScreen;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

public class GameScreen extends AbstractScreen implements
        IGameScreen, InAppPurchaseListener, OnlineMatchListener {

	public GameManager gameManager;

	GameScreenButtons gameScreenButtons;

	/**
	 * True while the leave-match dialog from keyBackPressed is open; it is checked together with
	 * the manager's own flag so that back presses do not stack dialogs.
	 */
	public boolean isDialogOpened;

	public GameScreen(AbstractGame game, String name) {
		super(game, name);

		setOpenGLClearColor(0.1f, 0.1f, 0.1f, 1f);
		setUpGameManager();
		setUpGameMenu();
		setBackButtonActive(true);

		((DamHajiGame) game).setOnlineMatchListener(this);

		// The tip repeats on every GameScreen that is built until its Ok button sets the
		// first-launch flag.
		if (!SettingsManager.isFirstLaunchDone()) {
			showTipDialog();
		}
	}

	@Override
	public void keyBackPressed() {
		super.keyBackPressed();

		// Besides the two dialog flags, back presses in the first half-second of this screen are
		// ignored.
		if (!isDialogOpened && !gameManager.isDialogOpened && getSecondsTime() > 0.5f) {

			isDialogOpened = true;
			Label label = new Label("Do you want to\nabandon current match?", Assets.skin);

			// Online games word this as surrender, because Yes then leaves the room instead of
			// returning to the option screen.
			if (Settings.gameType == Settings.GameType.ONLINE) {
				label.setText("Do you want to\nsurrender current match?");
			}

			label.setFontScale(AppSettings.getWorldSizeRatio());
			label.setAlignment(Align.center);

			// These anonymous subclasses override the preferred size so that the dialog box scales
			// with the screen ratios rather than with its content.
			Dialog dialog = new Dialog("", Assets.skin, "dialog") {

				@Override
				public float getPrefWidth() {
					// Dialog sizes follow the position ratios: 320 wide at an X ratio of 1.5
					// becomes 480.
					return 320f * AppSettings.getWorldPositionXRatio();
				}

				@Override
				public float getPrefHeight() {
					return 200f * AppSettings.getWorldPositionYRatio();
				}

				protected void result(Object object) {

					// The flag is cleared for either answer, including Enter and Escape, so the
					// dialog can be opened again.
					isDialogOpened = false;

					// The value is the object bound to the button or key: true for Yes and Enter,
					// false for No and Escape.
					if ((Boolean) object == true) {
						if(Settings.gameType != Settings.GameType.ONLINE) {
							AbstractScreen optionScreen = new OptionScreen(getGame(), "OptionScreen");
							// Starting the option screen at alpha 0 lets its fade-in run while
							// this screen fades out.
							optionScreen.getStage().addAction(Actions.fadeOut(0f));
							Action actionCurrent = Actions.fadeOut(0.5f);
							Action actionNext = Actions.fadeIn(0.5f);
							getGame().setScreenWithTransition(GameScreen.this, actionCurrent, optionScreen,
									actionNext, true);
						}else{
							((DamHajiGame)getGame()).getOnlineMenuListener().leaveRoom(true);
						}
					}
				}
			};
			// Button sizes use the position ratios, while paddings, the label width and the font
			// scale use the size ratio.
			dialog.getButtonTable().defaults()
					.width(75 * AppSettings.getWorldPositionXRatio());
			dialog.getButtonTable().defaults()
					.height(40 * AppSettings.getWorldPositionYRatio());

			dialog.padTop(15 * AppSettings.getWorldSizeRatio())
					.padBottom(25 * AppSettings.getWorldSizeRatio());
			dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();

			dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
			TextButton dbutton = new TextButton("Yes", Assets.skin);
			dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
			dialog.button(dbutton, true);

			TextButton dbutton2 = new TextButton("No", Assets.skin);
			dbutton2.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
			dialog.button(dbutton2, false);
			dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);

			dialog.invalidateHierarchy();
			dialog.invalidate();
			dialog.layout();
			dialog.show(getStage());

		}
	}

	private void showTipDialog() {


		Dialog dialog = new Dialog("", Assets.skin, "dialog") {

			@Override
			public float getPrefWidth() {
				return 320f * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {
				return 220f * AppSettings.getWorldPositionYRatio();
			}

			protected void result(Object object) {

				if ((Boolean) object == true) {
					SettingsManager.setFirstLaunchDone(true);
				}
			}
		};
		dialog.getButtonTable().defaults()
				.width(100 * AppSettings.getWorldPositionXRatio());
		dialog.getButtonTable().defaults()
				.height(40 * AppSettings.getWorldPositionYRatio());

		dialog.padTop(AppSettings.getWorldSizeRatio()*25)
				.padBottom(25 * AppSettings.getWorldSizeRatio());


		Image img = new Image(Assets.mTipImage);

		// The tip image is 200 by 120 scaled by the size ratio, for example 300 by 180 at ratio
		// 1.5.
		img.setSize(200 * AppSettings.getWorldSizeRatio(), 120 * AppSettings.getWorldSizeRatio());

		dialog.getContentTable().add(img).align(Align.center).row();

		Label lbl = new Label("Slide diagonally to move!",Assets.skin);
		lbl.setAlignment(Align.center);
		// The label width uses the size ratio, so at 1.5 it spans 480 units.
		dialog.getContentTable().add(lbl).align(Align.center).width(320 * AppSettings.getWorldSizeRatio()).row();

		dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
		TextButton dbutton = new TextButton("Ok", Assets.skin);
		dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		dialog.button(dbutton, true);
		dialog.invalidateHierarchy();
		dialog.invalidate();
		dialog.layout();


		dialog.show(getStage());
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (gameManager != null) {
			gameManager.update(delta);
		}

	}

	@Override
	public void setUpGameManager() {

		// The manager is handed this screen's stage and the screen itself, and its state is set to
		// running right away.
		gameManager = new GameManager(getStage(), this);
		gameManager.setGameState(GameState.GAME_RUNNING);
	}

	@Override
	public void setUpGameMenu() {

		gameScreenButtons = new GameScreenButtons(this);
	}

	/**
	 * Exposes the manager through the GameListener interface for callers outside the screen.
	 */
	public GameListener getGameListener() {

		return gameManager;
	}

	@Override
	public void displayAfterPurchaseDialog(boolean isSuccess) {

		Dialog dialog = new Dialog("", Assets.skin, "dialog") {

			@Override
			public float getPrefWidth() {

				return 360f * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {

				return 200f * AppSettings.getWorldPositionYRatio();
			}

			protected void result(Object object) {

				// Ok is the only button, so every close of this dialog calls disableUndoCounter on
				// the button bar.
				if ((Boolean) object) {

					gameScreenButtons.disableUndoCounter();
				}
			}
		};
		dialog.getButtonTable().defaults()
				.width(100 * AppSettings.getWorldPositionXRatio());
		dialog.getButtonTable().defaults()
				.height(40 * AppSettings.getWorldPositionYRatio());

		dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(
				25 * AppSettings.getWorldSizeRatio());

		Label lbl = new Label(
				"Thank you! Premium purchased!\nEnjoy the game with no ads\n and unlimited undo."
				, Assets.skin);
		lbl.setAlignment(Align.center);


		dialog.getContentTable().add(lbl).align(Align.center).width(320 * AppSettings.getWorldSizeRatio())
				.row();

		dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
		TextButton dbutton = new TextButton("Ok", Assets.skin);
		dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		dialog.button(dbutton, true);
		dialog.invalidateHierarchy();
		dialog.invalidate();
		dialog.layout();

		dialog.show(getStage());
	}

	@Override
	public void setExtraUndo(int extraUndo) {
		gameScreenButtons.setExtraUndo(extraUndo);
	}

	@Override
	public void startOnlineMatch() {
		// The game type is set before the new GameScreen is built, so the new screen and its parts
		// see ONLINE.
		Settings.gameType = Settings.GameType.ONLINE;

		Utility.decodeVariant(10);

		//run on OpenGL thread
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Touch on the old stage is disabled so that no input reaches it during the
				// half-second fade-out.
				getStage().getRoot().setTouchable(Touchable.disabled);

				GameScreen gameScreen = new GameScreen(getGame(), "GameScreen");
				getGame().setScreenWithTransition(GameScreen.this,
						Actions.fadeOut(0.5f),
						gameScreen,
						Actions.fadeIn(0.5f),
						true);

			}
		});

	}

	@Override
	public void displayInvitationDialog(String inviterName) {

		// The inviter's name goes into the text as given; wrapping keeps a long name within the
		// scaled 300-unit width.
		Label label = new Label(inviterName + " is\ninviting you to play !", Assets.skin);
		label.setWrap(true);
		label.setFontScale(AppSettings.getWorldSizeRatio());
		label.setAlignment(Align.center);

		Dialog dialog = new Dialog("", Assets.skin, "dialog") {

			@Override
			public float getPrefWidth() {
				return 320f * AppSettings.getWorldPositionXRatio();
			}

			@Override
			public float getPrefHeight() {
				return 200f * AppSettings.getWorldPositionYRatio();
			}

			protected void result(Object object) {

				// Accept or Enter accepts the invitation; Decline or Escape declines it. Both go
				// through the online menu listener.
				if ((Boolean) object == true) {
					((DamHajiGame)getGame()).getOnlineMenuListener().acceptInvitation();
				}else{
					((DamHajiGame)getGame()).getOnlineMenuListener().declineInvitation();
				}
			}
		};
		dialog.getButtonTable().defaults()
				.width(100 * AppSettings.getWorldPositionXRatio());
		dialog.getButtonTable().defaults()
				.height(40 * AppSettings.getWorldPositionYRatio());

		dialog.padTop(15 * AppSettings.getWorldSizeRatio())
				.padBottom(25 * AppSettings.getWorldSizeRatio());
		dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();

		dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio())
				.padBottom(5 * AppSettings.getWorldSizeRatio());
		TextButton dbutton = new TextButton("Accept", Assets.skin);
		dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		dialog.button(dbutton, true);

		TextButton dbutton2 = new TextButton("Decline", Assets.skin);
		dbutton2.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
		dialog.button(dbutton2, false);
		dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);

		dialog.invalidateHierarchy();
		dialog.invalidate();
		dialog.layout();
		dialog.show(getStage());

	}


	/**
	 * Forwards to the button bar to reset the undo counter.
	 */
	public void resetUndoCounter(){
		gameScreenButtons.resetUndoCounter();
	}

}
