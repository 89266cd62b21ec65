/*
 * Builds the board's actor tree and shows the end-of-match dialogs, serving as the GameListener
 * for board code. The constructor calls setUpWorld, which nests a WorldGameLayer inside a World on
 * the stage and registers that layer as the online real-time listener; after that, reset, undo and
 * isThinking are forwarded to the layer. showDialog picks an emoji and a message for each
 * DialogType and may submit a score. Its result handler either restarts the board after a 0.3 s
 * delay, leaves the online room, or fades back to the main menu, then shows an interstitial to
 * non-premium players. isDialogOpened stays true from showDialog until that handler runs.
 */
package com.ralranex.damhaji.managers;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.GameListener;
import com.ralranex.damhaji.models.EmojiAnimator;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.helper.ChatDialog;
import com.ralranex.damhaji.world.World;
import com.ralranex.damhaji.world.WorldGameLayer;
import com.moribitotech.mtx.game.AbstractGameManager;
import com.moribitotech.mtx.interfaces.IGameManager;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

public class GameManager extends AbstractGameManager implements IGameManager, GameListener {
    /**
     * Outer full-screen container; it is the actor put on the stage and holds gameWorld as its
     * child.
     */
    private World world;
    /**
     * Layer holding the board; reset, undo and isThinking delegate here, and it is the registered
     * real-time listener for online events.
     */
    private WorldGameLayer gameWorld;
    /**
     * Only stored and returned; null until setChatDialog is called.
     */
    private ChatDialog chatDialog;

    /**
     * Set true at the start of showDialog and cleared as the first step of the dialog's result
     * handler.
     */
    public boolean isDialogOpened;

    /**
     * super must run first because setUpWorld reads getStage() and getScreen().
     */
    public GameManager(final Stage stage, final GameScreen screen){
        super(stage, screen);
        setUpWorld();
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void setUpPreManagers() {

    }

    @Override
    public void setUpPostManagers() {

    }

    @Override
    public void setUpWorld() {

        // Both actors span the full screen from the origin, using AppSettings screen size.
        world = new World(this, 0, 0, AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        // The layer gets this manager as its listener, and the next line hands it to the online
        // menu listener so real-time events reach the board.
        gameWorld = new WorldGameLayer(this, 0, 0, AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().setRealTimeListener(gameWorld);

        // gameWorld is drawn as a child of world, and only world is added directly to the stage.
        world.addActor(gameWorld);
        getStage().addActor(world);
    }

    @Override
    public void startLevel(int levelNumber) {
    }

    @Override
    public void checkGameCondition() {

    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void saveGame() {

    }

    @Override
    public void cpuMove(Move move) {
    }

    @Override
    public void updatePieceSpriteAfterMove(PieceSprite ps, int offsetR, int offsetC) {

    }

    @Override
    public void updatePieceSpriteAfterUndo(PieceSprite ps, int offsetR, int offsetC) {

    }

    @Override
    public void updatePieceSpriteAfterSeized(PieceSprite ps, int offsetR, int offsetC) {

    }

    @Override
    public void updatePieceSpriteAfterReset() {
        // Also run by the delayed Timer tasks scheduled when a rematch is chosen.
        gameWorld.updatePieceSpriteAfterReset();
    }

    @Override
    public boolean undo(){
        // Returns the layer's result unchanged.
        return gameWorld.undo();
    }

    @Override
    public void showDialog(final DialogType dtype) {
        isDialogOpened = true;
        // Stays null when dtype matches no case below; the dialog is then built without an emoji.
        EmojiAnimator anim = null;
        // Default text, kept only when dtype matches no case in the switch.
        Label label1 = new Label("Do you want to\n abandon current match?", Assets.skin);
        switch (dtype){
            case YOU_WIN:
                anim = new EmojiAnimator(Assets.winEmoji);
                label1.setText("You Win!\nDo you want to rematch?");
                // A win reports true online and false offline, so every YOU_WIN submits exactly
                // one score call.
                if (Settings.gameType == Settings.GameType.ONLINE) //gpgs for online only
                    ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().submitScoreGPGS(true);
                else ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().submitScoreGPGS(false);
                break;
            case ABANDON:
                anim = new EmojiAnimator(Assets.loseEmoji);
                label1.setText("Not enough player!\nLeaving the match.");
                break;
            case YOU_LOSE:
                anim = new EmojiAnimator(Assets.loseEmoji);
                label1.setText("You Lose!\nDo you want to rematch?");
                break;
            case PLAYER1_WIN:
                anim = new EmojiAnimator(Assets.winEmoji);
                label1.setText("Player 1 Win!\nDo you want to rematch?");
                break;
            case PLAYER2_WIN:
                anim = new EmojiAnimator(Assets.winEmoji);
                label1.setText("Player 2 Win!\nDo you want to rematch?");
                break;
            // LEFT and DISCONNECT share one message; they submit a score only in online games and
            // submit nothing offline.
            case LEFT:
            case DISCONNECT:
                anim = new EmojiAnimator(Assets.winEmoji);
                label1.setText("You Win!\nOpponent has left the match.");
                if (Settings.gameType == Settings.GameType.ONLINE) //gpgs
                    ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().submitScoreGPGS(true);
                break;
        }
        // Wrapped, centered text scaled by the world size ratio, placed in a 300-unit content
        // column below.
        label1.setWrap(true);
        label1.setFontScale(AppSettings.getWorldSizeRatio());
        label1.setAlignment(Align.center);
        // Untitled dialog using the skin's "dialog" style, with its preferred size overridden.
        final Dialog dialog = new Dialog("", Assets.skin, "dialog") {
            // Scales a 360x240 design size per axis; with an X ratio of 2, the width becomes 720.
            public float getPrefWidth() {
                // force dialog width
                return 360 * AppSettings.getWorldPositionXRatio();
            }

            public float getPrefHeight() {
                // force dialog height
                return 240 * AppSettings.getWorldPositionYRatio();
            }

            // object is the value bound to the pressed button or key: true for Yes or Enter, false
            // for No, Ok or Escape.
            @Override
            protected void result(Object object) {
                isDialogOpened = false;
                // The cast relies on every button and key below being bound to a Boolean.
                if ((Boolean) object){
                    if (Settings.gameType == Settings.GameType.ONLINE){
                        // If broadcastRematch returns true, the board resets 0.3 s later on the
                        // libGDX Timer; if it returns false, the player leaves the room and sees
                        // an ad when not premium.
                        if (((DamHajiGame) getScreen().getGame()).getBroadcastListener().broadcastRematch()){
                            float delay = .3f;
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    updatePieceSpriteAfterReset();
                                }
                            }, delay);
                        }
                        else {
                            ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().leaveRoom(true);
                            if (!Settings.isPremium)
                                ((DamHajiGame) getScreen().getGame()).getAdsListener().showInterstitial(1);
                        }
                    } else {
                        ((GameScreen) getScreen()).resetUndoCounter();
                        float delay = .3f;
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                updatePieceSpriteAfterReset();
                            }
                        }, delay);
                    }
                }
                else {
                    // Declining leaves the room online; offline it fades to the main menu.
                    if (Settings.gameType == Settings.GameType.ONLINE)
                        ((DamHajiGame) getScreen().getGame()).getOnlineMenuListener().leaveRoom(true);
                    else {
                        // Disables input on the current stage so no touches reach it during the
                        // 0.5 s fade-out.
                        getStage().getRoot().setTouchable(Touchable.disabled);

                        AbstractScreen nextScreen = new MainMenuScreen(getScreen().getGame(), "MainMenu");
                        // The next stage starts fully transparent through an instant fadeOut, so
                        // the 0.5 s fadeIn reveals it.
                        nextScreen.getStage().addAction(Actions.fadeOut(0f));
                        Action actionCurrent = Actions.fadeOut(0.5f);
                        Action actionNext = Actions.fadeIn(0.5f);

                        boolean immediatelyChange = true;

                        getScreen().getGame().setScreenWithTransition(
                                getScreen(),
                                actionCurrent,
                                nextScreen,
                                actionNext,
                                immediatelyChange);
                    }
                    // Runs after either decline path, so non-premium players get an interstitial
                    // online and offline alike.
                    if (!Settings.isPremium)
                        ((DamHajiGame) getScreen().getGame()).getAdsListener().showInterstitial(1);
                }
            }
        };

        // Button cells default to 75x40, scaled separately along X and Y.
        dialog.getButtonTable().defaults().width(75.0f * AppSettings.getWorldPositionXRatio());
        dialog.getButtonTable().defaults().height(40.0f * AppSettings.getWorldPositionYRatio());
        dialog.padTop(AppSettings.getWorldSizeRatio() * 20).padBottom(AppSettings.getWorldSizeRatio() * 20);
        // Adds the 72-unit emoji row only when a case set one.
        if (anim != null)
            dialog.getContentTable().add(anim).size(72 * AppSettings.getWorldSizeRatio(), 72 * AppSettings.getWorldSizeRatio()).row();
        dialog.getContentTable().add(label1).width(300 * AppSettings.getWorldSizeRatio()).row();
        dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio()).padBottom(10 * AppSettings.getWorldSizeRatio());

        TextButton dbutton = new TextButton("Yes", Assets.skin);
        dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        // Only result dialogs offering a rematch get a Yes button; LEFT, ABANDON and DISCONNECT
        // show just one button, bound to false.
        if (dtype != DialogType.LEFT && dtype != DialogType.ABANDON && dtype != DialogType.DISCONNECT)
            dialog.button(dbutton, true);

        TextButton dbutton1;
        dbutton1 = new TextButton("No", Assets.skin);
        // The single button of those three types is relabelled Ok, but it still yields false.
        if (dtype == DialogType.LEFT || dtype == DialogType.ABANDON || dtype == DialogType.DISCONNECT)
            dbutton1 = new TextButton("Ok", Assets.skin);
        dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(dbutton1, false);

        // Enter maps to true and Escape to false, matching the Yes and No buttons.
        dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        // Forces a fresh layout pass with the overridden preferred sizes before the dialog is
        // shown on the stage.
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        dialog.show(getStage());
    }

    @Override
    public void setChatDialog(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }

    @Override
    public boolean isThinking() {
        // Returns the game layer's answer unchanged.
        return gameWorld.isThinking();
    }

    @Override
    public void addAnimation(Image image) {
    }

    /**
     * Returns null until setChatDialog has been called.
     */
    public ChatDialog getChatDialog() {
        return chatDialog;
    }
}
