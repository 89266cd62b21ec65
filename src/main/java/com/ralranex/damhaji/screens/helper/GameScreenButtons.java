/*
 * Builds the row of control buttons shown during a match (back, reset, undo, chat, record, sound)
 * and adds it to the game screen's stage. Each button scales on press, and most clicks open a
 * scene2d Dialog whose size and fonts are scaled by the AppSettings world ratios. The undo click
 * handler, resetUndoCounter and setExtraUndo share the undoCount, extraUndo and undoCounter state
 * that limits undos for non-premium players, and a blocked undo leads to the premium offer and
 * then to the video-ads offer. Which buttons appear depends on Settings.gameType,
 * Settings.isPremium and the sign-in state, read once when setUpButtons runs. The constructor
 * builds the buttons first and then creates the ChatDialog and passes it to the game manager.
 */
package com.ralranex.damhaji.screens.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.managers.EffectManager;
import com.ralranex.damhaji.models.UndoCounter;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.OptionScreen;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

public class GameScreenButtons {

    private GameScreen gameScreen;
    /**
     * Undos already used in the current match under the level quota; only the non-premium path of
     * the undo handler increments it, and resetUndoCounter sets it back to zero.
     */
    int undoCount = 0;
    /**
     * Bonus undos set through setExtraUndo; in one-player mode the undo handler spends these
     * before it checks the level quota.
     */
    int extraUndo = 0;
    /**
     * Text field of the most recently opened chat dialog; each chat click replaces it, and that
     * dialog's result reads it.
     */
    TextField text;
    /**
     * Badge drawn over the undo button that shows how many undos are left.
     */
    UndoCounter undoCounter;
    /**
     * Chat log panel that the chat dialog's result adds sent lines to and shows or hides.
     */
    ChatDialog chatDialog;

    /**
     * setUpButtons runs before chatDialog exists, which works because the chat handlers only read
     * chatDialog later, when a click happens.
     */
    public GameScreenButtons(final GameScreen gameScreen){
        this.gameScreen = gameScreen;
        setUpButtons();
        chatDialog = new ChatDialog(this.gameScreen);
        gameScreen.gameManager.setChatDialog(chatDialog);
    }

    /**
     * Each call creates a new Table of buttons and adds it to the stage, so calling it again adds
     * a second toolbar.
     */
    public void setUpButtons(){
        final ButtonLight btnBack = new ButtonLight(64,64, Assets.mBack, true);
        btnBack.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Returning super's result lets ClickListener track the press so that clicked
                // fires on release.
                EffectManager.runScaleButtonEffect(btnBack);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag is set before the dialog opens and cleared only in result, which runs
                // for Yes, No, Enter and Escape alike.
                gameScreen.isDialogOpened = true;
                Label label = new Label("Do you want to\nabandon current match?", Assets.skin);
                // Online matches use surrender wording because confirming leaves the room instead
                // of returning to the menu.
                if(Settings.gameType == Settings.GameType.ONLINE){
                    label.setText("Do you want to\nsurrender current match?");
                }
                label.setFontScale(AppSettings.getWorldSizeRatio());
                label.setAlignment(Align.center);
                Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                    public float getPrefWidth() {
                        // force dialog width
                        return 320 * AppSettings.getWorldPositionXRatio();
                    }

                    public float getPrefHeight() {
                        // force dialog height
                        return 200 * AppSettings.getWorldPositionYRatio();

                    }
                    // The object is the value bound through button() or key(): true for Yes or
                    // Enter, false for No or Escape.
                    protected void result(final Object object) {
                        gameScreen.isDialogOpened = false;
                        boolean val = (Boolean) object;
                        if (val) {
                            // Offline, the new OptionScreen's stage is faded out at once so it can
                            // fade in over 0.5 s while the game screen fades out over 0.5 s;
                            // online, the player leaves the room through the online menu listener.
                            if(Settings.gameType != Settings.GameType.ONLINE){
                                AbstractScreen screen = new OptionScreen(gameScreen.getGame(),
                                        "OptionScreen");
                                screen.getStage().addAction(Actions.fadeOut(0f));
                                Action actionCurrent = Actions.fadeOut(0.5f);
                                Action actionNext = Actions.fadeIn(0.5f);
                                gameScreen.getGame().setScreenWithTransition(gameScreen,
                                        actionCurrent, screen, actionNext, true);
                            } else {
                                ((DamHajiGame)(gameScreen.getGame()))
                                        .getOnlineMenuListener().leaveRoom(true);
                            }
                        }
                    }
                };
                // Cell defaults only apply to cells added afterwards, so they are set before the
                // Yes and No buttons are added.
                dialog.getButtonTable().defaults().width(75 * AppSettings.getWorldPositionXRatio());
                dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
                dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
                dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();
                dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
                TextButton dbutton = new TextButton("Yes", Assets.skin);
                dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton, true);
                TextButton dbutton1 = new TextButton("No", Assets.skin);
                dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton1, false);
                // Enter confirms and Escape cancels, matching the Yes and No buttons.
                dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
                // Lays the dialog out with the overridden preferred size before it is shown on the
                // game screen's stage.
                dialog.invalidateHierarchy();
                dialog.invalidate();
                dialog.layout();
                dialog.show(gameScreen.getStage());
                gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });

        // The badge's starting count equals each level's free undos: 0 for expert, 1 for
        // intermediate and 3 otherwise; resetUndoCounter repeats the same mapping.
        undoCounter = new UndoCounter(26, 26);
        if(Settings.level == Settings.Level.EXPERT){
            undoCounter.setLblCount(0);
        } else if(Settings.level == Settings.Level.INTERMEDIATE){
            undoCounter.setLblCount(1);
        } else {
            undoCounter.setLblCount(3);
        }
        final ButtonLight btnUndo = new ButtonLight(64, 64, Assets.mUndo, true);
        btnUndo.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnUndo);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The quota runs unless both the ads listener reports premium and
                // Settings.isPremium is true; if either is false, the limited path below applies.
                if(!((DamHajiGame)gameScreen.getGame()).getAdsListener().isPremium() || !Settings.isPremium){
                    // Bonus undos are spent first, and only in one-player mode, with the badge
                    // showing how many bonus undos remain.
                    if(extraUndo > 0 && Settings.gameType == Settings.GameType.ONE_PLAYER){
                        extraUndo--;
                        undoCounter.setLblCount(extraUndo);
                    } else {
                        // Expert one-player games have no free undos, so the premium offer is
                        // shown and the return skips the undo.
                        if(Settings.level == Settings.Level.EXPERT &&
                                (Settings.gameType == Settings.GameType.ONE_PLAYER)) {
                            showBuyPremiumDialog();
                            return;
                        } else {
                            // Intermediate allows one free undo; once undoCount is 1 the next
                            // click is blocked.
                            if(Settings.level == Settings.Level.INTERMEDIATE &&
                                    (Settings.gameType == Settings.GameType.ONE_PLAYER)
                                    && undoCount > 0) {
                                showBuyPremiumDialog();
                                return;
                            } else {
                                // Beginner is blocked once undoCount exceeds 2, so three free
                                // undos are allowed. Other game types fail all three checks and
                                // fall through to the counting branch.
                                if (Settings.level == Settings.Level.BEGINNER &&
                                        (Settings.gameType == Settings.GameType.ONE_PLAYER) && undoCount > 2) {
                                    showBuyPremiumDialog();
                                    return;
                                } else {
                                    // The badge shows the free undos left. For example, on
                                    // beginner the first undo makes undoCount 1 and the badge 3 -
                                    // 1 = 2; after the third it shows 0, and a fourth click sees
                                    // undoCount 3 > 2 and opens the premium offer. Expert leaves
                                    // the badge unchanged.
                                    undoCount++;
                                    if(Settings.level == Settings.Level.BEGINNER){
                                        undoCounter.setLblCount(3-undoCount);
                                    } else if(Settings.level == Settings.Level.INTERMEDIATE){
                                        undoCounter.setLblCount(1-undoCount);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when no quota branch returned early, so premium players and allowed
                // undos both end here.
                gameScreen.getGameListener().undo();
                gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });
        // The toggle and texture start from the saved Settings.soundEnabled value, so the icon
        // matches the current state when the screen opens.
        final ButtonLight btnSound = new ButtonLight(64,64, Assets.mSoundOn, true);
        btnSound.setToggleActive(Settings.soundEnabled);
        if (btnSound.isToggleActive()) {
            btnSound.setTextureRegion(Assets.mSoundOn, true);
        } else {
            btnSound.setTextureRegion(Assets.mSoundOff, true);
        }
        btnSound.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnSound);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the setting, stores it through SettingsManager and updates the icon to
                // match.
                Settings.soundEnabled = !Settings.soundEnabled;
                SettingsManager.setSound(Settings.soundEnabled);
                btnSound.setToggleActive(Settings.soundEnabled);
                if (btnSound.isToggleActive()) {
                    btnSound.setTextureRegion(Assets.mSoundOn, true);
                } else {
                    btnSound.setTextureRegion(Assets.mSoundOff, true);
                }
                gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });
        final ButtonLight btnReset = new ButtonLight(64,64, Assets.mReset, true);
        btnReset.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnReset);
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y) {
                Label label = new Label("Do you want to\nreset current match?", Assets.skin);
                if(Settings.gameType == Settings.GameType.ONLINE){
                    label.setText("Do you want to\nrequest a restart?");
                }
                // Wrapping keeps the longer online text inside the 300-unit content cell.
                label.setWrap(true);
                label.setFontScale(AppSettings.getWorldSizeRatio());
                label.setAlignment(Align.center);
                Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                    public float getPrefWidth() {
                        // force dialog width
                        return 320 * AppSettings.getWorldPositionXRatio();
                    }

                    public float getPrefHeight() {
                        // force dialog height
                        return 200 * AppSettings.getWorldPositionYRatio();
                    }
                    // On Yes the undo quota is restored first. Online, a restart request is
                    // broadcast to the other player; offline, updatePieceSpriteAfterReset runs on
                    // the libGDX Timer 0.3 s later instead of immediately.
                    protected void result(final Object object) {
                        boolean val = (Boolean) object;
                        if (val) {
                            resetUndoCounter();
                            if(Settings.gameType == Settings.GameType.ONLINE){
                                ((DamHajiGame)gameScreen.getGame()).getBroadcastListener().broadcastRestart();
                            } else {
                                final float delay = 0.3f;
                                Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        gameScreen.getGameListener().updatePieceSpriteAfterReset();
                                    }
                                }, delay);
                            }
                        }
                    }
                };
                dialog.getButtonTable().defaults().width(75 * AppSettings.getWorldPositionXRatio());
                dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
                dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
                dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();
                dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
                TextButton dbutton = new TextButton("Yes", Assets.skin);
                dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton, true);
                TextButton dbutton1 = new TextButton("No", Assets.skin);
                dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton1, false);
                dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
                dialog.invalidateHierarchy();
                dialog.invalidate();
                dialog.layout();
                dialog.show(gameScreen.getStage());
                gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });

        final ButtonLight btnChat = new ButtonLight(64, 64, Assets.mChat, true);
        btnChat.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnChat);
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y) {
                // Routes input to the stage so the new text field receives key events.
                Gdx.input.setInputProcessor(gameScreen.getStage());
                // A new field is created on each click and stored in the shared field so the
                // dialog's result can read what was typed.
                text = new TextField("", Assets.skin);
                Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                    public float getPrefWidth() {
                        // force dialog width
                        return 320 * AppSettings.getWorldPositionXRatio();
                    }

                    public float getPrefHeight() {
                        // force dialog height
                        return 180 * AppSettings.getWorldPositionYRatio();
                    }
                    // The on-screen keyboard is hidden for every outcome. Submit with empty text
                    // only hides the chat log; otherwise the text is broadcast, added locally as a
                    // "Me: " line, and the log is shown. Cancel hides the log.
                    protected void result(final Object object) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        boolean val = (Boolean) object;
                        if (val) {
                            if (text.getText().equals("") || text.getText().isEmpty()) {
                                chatDialog.hideChatDialog();
                            } else {
                                ((DamHajiGame) gameScreen.getGame()).getBroadcastListener().broadcastChat(text.getText());
                                chatDialog.addChat("Me: " + text.getText(), true);
                                chatDialog.showChatDialog();
                            }
                        } else {
                            chatDialog.hideChatDialog();
                        }
                    }
                };
                text.setAlignment(Align.center);
                // Pressing Enter in the field closes the on-screen keyboard without submitting the
                // dialog.
                text.setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char c) {
                        if(c == '\n'){
                            textField.getOnscreenKeyboard().show(false);
                        }
                    }
                });
                // Chat buttons are wider (100 units) than those in the yes/no dialogs, and no
                // Enter or Escape keys are bound here.
                dialog.getButtonTable().defaults().width(100 * AppSettings.getWorldPositionXRatio());
                dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
                dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
                Label lbl = new Label("Message:", Assets.skin);
                lbl.setAlignment(Align.center);
                dialog.getContentTable().add(lbl).align(Align.center).width(280 * AppSettings.getWorldSizeRatio()).row();
                dialog.getContentTable().add(text).width(280 * AppSettings.getWorldSizeRatio()).row();
                dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
                TextButton dbutton = new TextButton("Submit", Assets.skin);
                dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton, true);
                TextButton dbutton1 = new TextButton("Cancel", Assets.skin);
                dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(dbutton1, false);
                dialog.invalidateHierarchy();
                dialog.invalidate();
                dialog.layout();
                dialog.show(gameScreen.getStage());
                // Focus is given to the field before the keyboard opens so typing goes straight
                // into it, and the chat log stays visible while the message is written.
                gameScreen.getStage().setKeyboardFocus(text);
                text.getOnscreenKeyboard().show(true);
                chatDialog.showChatDialog();
                gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });

        final ButtonLight btnRecord = new ButtonLight(64, 64, Assets.mRecord, true);
        btnRecord.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runScaleButtonEffect(btnRecord);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // showVideoOverlay reports whether the device supports recording; the dialog below
                // is shown only when it returns false.
                boolean isSupported = ((DamHajiGame) gameScreen.getGame()).getAdsListener().showVideoOverlay();
                if(!isSupported){
                    // The constructor text is replaced at once by the unsupported-device message.
                    Label label = new Label("Record your gameplay and\n watch it with your\n friends later.", Assets.skin);
                    label.setText("Sorry! Your device is not\nsupported for video recording.");
                    label.setWrap(true);
                    label.setFontScale(AppSettings.getWorldSizeRatio());
                    label.setAlignment(Align.center);
                    Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                        public float getPrefWidth() {
                            // force dialog width
                            return 320 * AppSettings.getWorldPositionXRatio();
                        }

                        public float getPrefHeight() {
                            // force dialog height
                            return 200 * AppSettings.getWorldPositionYRatio();
                        }
                        // The dialog only informs, so any result just closes it.
                        protected void result(final Object object) {
                        }
                    };
                    dialog.getButtonTable().defaults().width(75 * AppSettings.getWorldPositionXRatio());
                    dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
                    dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
                    dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();
                    dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
                    TextButton dbutton = new TextButton("Ok", Assets.skin);
                    dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                    dialog.button(dbutton, true);
                    // Escape maps to false even though only an Ok button exists; both close the
                    // dialog because result ignores the value.
                    dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
                    dialog.invalidateHierarchy();
                    dialog.invalidate();
                    dialog.layout();
                    dialog.show(gameScreen.getStage());
                    gameScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
                }

            }
        });

        // Centering the origins makes the 0.8 scale below shrink each button around its center.
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, btnBack, btnUndo, btnSound, btnReset, btnChat, btnRecord);

        btnBack.setScale(0.8f);
        btnUndo.setScale(0.8f);
        // Without premium, the undo button and its badge share a group the size of the unscaled
        // button, and the badge sits in its top-right corner.
        Group group = new Group();
        if(!Settings.isPremium){
            group.setSize(btnUndo.getWidth(), btnUndo.getHeight());
            undoCounter.setPosition(group.getWidth() - undoCounter.getWidth(),
                    group.getHeight() - undoCounter.getHeight());
            group.addActor(btnUndo);
            group.addActor(undoCounter);
        }
        btnSound.setScale(0.8f);
        btnReset.setScale(0.8f);
        btnChat.setScale(0.8f);
        btnRecord.setScale(0.8f);
        // Buttons are added left to right: back, reset, undo (not online), chat (online only),
        // record (signed in only), then sound.
        Table tableButton = new Table();
        tableButton.add(btnBack);
        tableButton.add(btnReset);
        if(Settings.gameType != Settings.GameType.ONLINE){
            if(Settings.gameType == Settings.GameType.ONE_PLAYER){
                // Only one-player games without premium get the badge group; other modes add the
                // plain undo button, so no count is shown.
                if(!Settings.isPremium)
                    tableButton.add(group);
                else tableButton.add(btnUndo);
            } else tableButton.add(btnUndo);
        }

        if(Settings.gameType == Settings.GameType.ONLINE){
            tableButton.add(btnChat);
        }
        if(((DamHajiGame)gameScreen.getGame()).getOnlineMenuListener().isSignedIn()){
            tableButton.add(btnRecord);
        }

        tableButton.add(btnSound);
        // Centers the toolbar horizontally, 120 world-scaled units up from the bottom.
        tableButton.setPosition(AppSettings.SCREEN_W / 2.0f,
                120 * AppSettings.getWorldSizeRatio());
        gameScreen.getStage().addActor(tableButton);
    }

    /**Methods for Showing premium dialog*/
    public void showBuyPremiumDialog(){
        // Buy registers the game screen as the purchase listener and starts the purchase 0.35 s
        // later on the libGDX Timer. Cancel opens the video-ads offer after the same delay, but
        // only if a video ad is already loaded.
        Dialog dialog = new Dialog("", Assets.skin, "dialog"){
            @Override
            public float getPrefWidth() {
                return 340 * AppSettings.getWorldPositionXRatio();
            }

            @Override
            public float getPrefHeight() {
                return 220 * AppSettings.getWorldPositionYRatio();
            }

            @Override
            protected void result(Object object) {
                boolean val = (Boolean) object;
                if(val){
                    ((DamHajiGame)gameScreen.getGame()).getAdsListener().setInAppPurchaseListener(gameScreen);
                    final float delay = 0.35f;
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            ((DamHajiGame)gameScreen.getGame()).getAdsListener().makePurchase();
                        }
                    }, delay);
                } else {
                    if(((DamHajiGame)gameScreen.getGame()).getAdsListener().isVideoAdsLoaded()){
                        final float delay = 0.35f;
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                showWatchVideoAdsDialog();
                            }
                        }, delay);
                    }
                }
            }
        };
        dialog.getButtonTable().defaults().width(100 * AppSettings.getWorldPositionXRatio());
        dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
        dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
        // The price is fixed text in the label and is not read from the store.
        Label lbl = new Label("Premium Offer!\nGet unlimited undo and\nremove all in-app ads for\nonly 4.99 USD.", Assets.skin);
        lbl.setAlignment(Align.center);
        dialog.getContentTable().add(lbl).align(Align.center).width(280 * AppSettings.getWorldSizeRatio()).row();
        dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio()).
                padBottom(5 * AppSettings.getWorldSizeRatio());
        TextButton dbutton = new TextButton("Buy", Assets.skin);
        dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(dbutton, true);
        TextButton dbutton1 = new TextButton("Cancel", Assets.skin);
        dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(dbutton1, false);
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        dialog.show(gameScreen.getStage());
    }

    private void showWatchVideoAdsDialog(){
        // Ok registers the game screen as the purchase listener and plays a video ad; No only
        // closes the dialog.
        Dialog dialog = new Dialog("", Assets.skin, "dialog") {
            public float getPrefWidth() {
                // force dialog width
                return 300 * AppSettings.getWorldPositionXRatio();
            }

            public float getPrefHeight() {
                // force dialog height
                return 180 * AppSettings.getWorldPositionYRatio();
            }
            protected void result(final Object object) {
                boolean val = (Boolean) object;
                if(val){
                    ((DamHajiGame)gameScreen.getGame()).getAdsListener().setInAppPurchaseListener(gameScreen);
                    ((DamHajiGame)gameScreen.getGame()).getAdsListener().showVideoAds();
                }
            }
        };
        dialog.getButtonTable().defaults().width(75 * AppSettings.getWorldPositionXRatio());
        dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
        dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(20 * AppSettings.getWorldSizeRatio());
        Label lbl = new Label("Watch video ads and get\nthree extra undo !", Assets.skin);
        lbl.setAlignment(Align.center);
        dialog.getContentTable().add(lbl).align(Align.center).width(280 * AppSettings.getWorldSizeRatio()).row();
        dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio()).
                padBottom(5 * AppSettings.getWorldSizeRatio());
        TextButton dbutton = new TextButton("Ok", Assets.skin);
        dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(dbutton, true);
        TextButton dbutton1 = new TextButton("No", Assets.skin);
        dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(dbutton1, false);
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        dialog.show(gameScreen.getStage());
    }

    //util methods
    public void disableUndoCounter(){
        // Only hides the badge; the undo quota in the click handler still applies.
        undoCounter.setVisible(false);
    }

    /**
     * Zeroes the used-undo count and restores the level's starting badge value; extraUndo is left
     * unchanged.
     */
    public void resetUndoCounter(){
        undoCount = 0;
        if(Settings.level == Settings.Level.EXPERT)
            undoCounter.setLblCount(0);
        else if(Settings.level == Settings.Level.INTERMEDIATE)
            undoCounter.setLblCount(1);
        else undoCounter.setLblCount(3);
    }

    /**
     * Replaces any remaining bonus undos instead of adding to them, and the badge then shows that
     * number; one-player undo clicks spend these before the level quota.
     */
    public void setExtraUndo(int extraUndo) {
        this.extraUndo = extraUndo;
        undoCounter.setLblCount(extraUndo);
    }
}
