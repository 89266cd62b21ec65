/*
 * Builds the options menu as one scene2d Table on the option screen's stage and wires each control
 * straight to the static Settings fields. The constructor stores the screen and calls
 * setUpButtons, which creates the select boxes and check boxes, pre-selects each from the current
 * Settings, and attaches listeners that write back on every change. The mode listener also
 * re-checks the rule boxes, and each rule box's click listener consults Settings.mode, so a rule's
 * outcome depends on the mode chosen before it. Only the Start button calls Settings.save before
 * switching screens; Menu leaves without saving.
 */
package com.ralranex.damhaji.screens.helper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.managers.EffectManager;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.OptionScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

/**
 * Keeps only the credit dialog and the screen as fields; every widget is a local that lives on
 * through the listeners that capture it and the table added to the stage.
 */
public class OptionScreenButtons {

    /**
     * Built at the start of setUpButtons, before the info icon's listener that shows it.
     */
    private CreditDialog credit;
    /**
     * Supplies the stage the table is added to and the game used for toasts, ads, screen changes
     * and sound.
     */
    private OptionScreen optionScreen;

    /**
     * The field is assigned before setUpButtons runs because the dialog and every listener read
     * it.
     */
    public OptionScreenButtons(OptionScreen optionScreen) {
    this.optionScreen = optionScreen; setUpButtons();
    }

    /**
     * Each call builds a fresh table and adds it to the stage, so the widgets always start from
     * whatever Settings holds at that moment.
     */
    public void setUpButtons() {
        credit = new CreditDialog(optionScreen);
        Table tableButtons = new Table();

        // The leading spaces pad the text inside the box. Index 0 means STANDARD and index 1 means
        // SUAP, both in the pre-selection and in the listener, so the array order and the index
        // checks must change together.
        String[] modes = {"    Standard", "    Giveaway"};
        SelectBox<String> modeSelectBox = new SelectBox<String>(Assets.skin);
        modeSelectBox.setItems(modes);
        // If Settings.mode is neither value, for example KAPIT, neither branch runs and the box
        // keeps its default selection.
        if(Settings.mode == Settings.Mode.STANDARD) modeSelectBox.setSelectedIndex(0);
        else if(Settings.mode == Settings.Mode.SUAP) modeSelectBox.setSelectedIndex(1);

        // The four rule boxes are created before the mode listener so that it can re-check them
        // when the mode changes.
        CheckBox forceJumpCheckBox = new CheckBox("", Assets.skin);
        final CheckBox longMoveCheckBox = new CheckBox("", Assets.skin);
        final CheckBox greedyJumpCheckBox = new CheckBox("", Assets.skin);
        final CheckBox backwardMoveCheckBox = new CheckBox("", Assets.skin);
        modeSelectBox.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                int index = modeSelectBox.getSelectedIndex();
                // Choosing Standard switches every rule back on, both the flags and the boxes, and
                // also sets isPolishCheckers. For example, if longMove had been turned off,
                // picking Standard turns it on again.
                if(index == 0) {
                    Settings.mode = Settings.Mode.STANDARD;
                    Settings.forceJump = true; forceJumpCheckBox.setChecked(true);
                    Settings.longMove = true; longMoveCheckBox.setChecked(true);
                    Settings.backwardMove = true; greedyJumpCheckBox.setChecked(true);
                    Settings.greedyJump = true; backwardMoveCheckBox.setChecked(true);
                    Settings.isPolishCheckers = true;
                }
                else if(index == 1) {
                    Settings.mode = Settings.Mode.SUAP;
                    Settings.forceJump = true; forceJumpCheckBox.setChecked(true);
                }
            }
        });

        // Indices 0, 1 and 2 map to EIGHT, TEN and TWELVE, both here and in the listener below.
        String[] board = {"    8x8", "    10x10", "    12x12", };
        SelectBox<String> boardSelectBox = new SelectBox<String>(Assets.skin);
        boardSelectBox.setItems(board);
        if(Settings.boardSize == Settings.BoardSize.EIGHT) boardSelectBox.setSelectedIndex(0);
        else if(Settings.boardSize == Settings.BoardSize.TEN) boardSelectBox.setSelectedIndex(1);
        else if(Settings.boardSize == Settings.BoardSize.TWELVE) boardSelectBox.setSelectedIndex(2);

        boardSelectBox.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                int index = boardSelectBox.getSelectedIndex();
                if(index == 0) Settings.boardSize = Settings.BoardSize.EIGHT;
                else if(index == 1) Settings.boardSize = Settings.BoardSize.TEN;
                else if(index == 2) Settings.boardSize = Settings.BoardSize.TWELVE;
            }
        });

        // By index, Easy, Normal and Hard map to BEGINNER, INTERMEDIATE and EXPERT.
        String[] level = {"    Easy", "    Normal", "    Hard", };
        SelectBox<String> levelSelectBox = new SelectBox<String>(Assets.skin);
        levelSelectBox.setItems(level);
        if(Settings.level == Settings.Level.BEGINNER) levelSelectBox.setSelectedIndex(0);
        else if(Settings.level == Settings.Level.INTERMEDIATE) levelSelectBox.setSelectedIndex(1);
        else if(Settings.level == Settings.Level.EXPERT) levelSelectBox.setSelectedIndex(2);

        levelSelectBox.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                int index = levelSelectBox.getSelectedIndex();
                if(index == 0) Settings.level = Settings.Level.BEGINNER;
                else if(index == 1) Settings.level = Settings.Level.INTERMEDIATE;
                else if(index == 2) Settings.level = Settings.Level.EXPERT;
            }
        });
        // In two-player games the level box is disabled and greyed out, so the stored level can't
        // be changed from here.
        if(Settings.gameType == Settings.GameType.TWO_PLAYER)
        { levelSelectBox.setDisabled(true); levelSelectBox.setColor(Color.LIGHT_GRAY); }

        // The check box's own click handler was added first, in its constructor, so it toggles the
        // box before this listener runs, and isChecked() below reads the new state.
        forceJumpCheckBox.setChecked(Settings.forceJump);
        forceJumpCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // In KAPIT mode the click is undone, forcing the flag and box to false; in SUAP
                // mode it is forced to true. Each case shows a toast. Any other mode stores the
                // box state as it is.
                if(Settings.mode == Settings.Mode.KAPIT){
                    ((DamHajiGame)optionScreen.getGame()).getAdsListener().makeToast("Not applicable in Kapit mode", 0);
                    Settings.forceJump = false; forceJumpCheckBox.setChecked(false);
                }
                else if(Settings.mode == Settings.Mode.SUAP){
                    ((DamHajiGame)optionScreen.getGame()).getAdsListener().makeToast("Force Jump is compulsory in Giveaway mode.", 0);
                    Settings.forceJump = true; forceJumpCheckBox.setChecked(true);
                }
                else {
                    // Example: in Standard, unchecking the box leaves isChecked() false, so
                    // forceJump becomes false.
                    Settings.forceJump = forceJumpCheckBox.isChecked();
                }
            }
        });

        longMoveCheckBox.setChecked(Settings.longMove);
        longMoveCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Follows the same KAPIT rule as force jump, but Giveaway places no limit on this
                // rule.
                if(Settings.mode == Settings.Mode.KAPIT) {
                    ((DamHajiGame)optionScreen.getGame()).getAdsListener().makeToast("Not applicable in Kapit mode", 0);
                    Settings.longMove = false; longMoveCheckBox.setChecked(false);
                }
                else {
                    Settings.longMove = longMoveCheckBox.isChecked();
                }
            }
        });

        greedyJumpCheckBox.setChecked(Settings.greedyJump);
        greedyJumpCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // In KAPIT mode the flag is forced off; otherwise the flag takes the box's
                // post-click state.
                if(Settings.mode == Settings.Mode.KAPIT) {
                    ((DamHajiGame)optionScreen.getGame()).getAdsListener().makeToast("Not applicable in Kapit mode", 0);
                    Settings.greedyJump = false; greedyJumpCheckBox.setChecked(false);
                }
                else {
                    Settings.greedyJump = greedyJumpCheckBox.isChecked();
                }
            }
        });

        backwardMoveCheckBox.setChecked(Settings.backwardMove);
        backwardMoveCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Settings.mode == Settings.Mode.KAPIT) {
                    ((DamHajiGame)optionScreen.getGame()).getAdsListener().makeToast("Not applicable in Kapit mode", 0);
                    // Backward movement also drives isPolishCheckers, so the two flags always move
                    // together here, and selecting Standard sets both to true.
                    Settings.backwardMove = false; Settings.isPolishCheckers = false; backwardMoveCheckBox.setChecked(false);
                }
                else {
                    Settings.backwardMove = backwardMoveCheckBox.isChecked();
                    Settings.isPolishCheckers = backwardMoveCheckBox.isChecked();
                }
            }
        });

        // The two first-move boxes act as a radio pair: one starts checked from playerFirst and
        // the other starts checked from its negation.
        final CheckBox playerFirstCheckBox = new CheckBox("", Assets.skin);
        playerFirstCheckBox.setChecked(Settings.playerFirst);

        final CheckBox androidFirstCheckBox = new CheckBox("", Assets.skin);
        androidFirstCheckBox.setChecked(!Settings.playerFirst);

        // Disabling the boxes stops their built-in click handling from toggling them, which leaves
        // all toggling to the listeners below and keeps exactly one of the two checked.
        playerFirstCheckBox.setDisabled(true);
        androidFirstCheckBox.setDisabled(true);

        playerFirstCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the box that is already checked does nothing. Clicking the unchecked
                // box checks it, stores the choice and unchecks the other box.
                if (!playerFirstCheckBox.isChecked()) {
                    playerFirstCheckBox.toggle();
                    Settings.playerFirst = playerFirstCheckBox.isChecked();
                    androidFirstCheckBox.toggle();
                }
            }
        });

        androidFirstCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Example: with playerFirst true, tapping this box checks it, sets playerFirst to
                // !true = false, and toggles the player box off.
                if (!androidFirstCheckBox.isChecked()) {
                    androidFirstCheckBox.toggle();
                    Settings.playerFirst = !androidFirstCheckBox.isChecked();
                    playerFirstCheckBox.toggle();
                }
            }
        });

        // The shared style has no font colour, so each label takes its colour from the tint set
        // below.
        Label.LabelStyle style = new Label.LabelStyle(Assets.font, null);

        Label optionsText = new Label("OPTIONS  ", style);
        Label modeText = new Label("Mode:", style);
        Label boardText = new Label("Board:", style);
        Label levelText = new Label("Level:", style);
        Label firstMoveText = new Label("First Move?", style);
        Label forceJumpText = new Label("Force Jump", style);
        Label longMoveText = new Label("Long Move", style);
        Label greedyJumpText = new Label("Greedy Jump", style);
        Label backwardMoveText = new Label("Backward Jump", style);

        optionsText.setColor(Color.WHITE);
        modeText.setColor(Color.WHITE);
        boardText.setColor(Color.WHITE);
        levelText.setColor(Color.WHITE);
        firstMoveText.setColor(Color.WHITE);
        forceJumpText.setColor(Color.WHITE);
        longMoveText.setColor(Color.WHITE);
        greedyJumpText.setColor(Color.WHITE);
        backwardMoveText.setColor(Color.WHITE);

        // The header row holds the title and an info icon; it spans both columns of the main
        // table.
        Table header = new Table();
        Image info = new Image(Assets.mInfoButton);
        info.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Shows the dialog that was built at the top of setUpButtons.
                credit.showCreditDialog();
            }
        });
        header.add(optionsText);
        // Sizes are given in design units and multiplied by the per-axis world ratios, so the
        // layout scales with the screen.
        header.add(info).size(32* AppSettings.getWorldPositionXRatio(), 32*AppSettings.getWorldPositionYRatio());
        tableButtons.add(header).pad(10 * AppSettings.getWorldSizeRatio()).colspan(2).row();

        tableButtons.add(modeText).pad(5 * AppSettings.getWorldSizeRatio());
        tableButtons.add(modeSelectBox).size(185 * AppSettings.getWorldPositionXRatio(), 44 * AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        tableButtons.add(boardText).pad(5 * AppSettings.getWorldSizeRatio());
        tableButtons.add(boardSelectBox).size(185 * AppSettings.getWorldPositionXRatio(), 44 * AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        // The extra bottom padding on this row and the backward-move row separates the groups of
        // controls visually.
        tableButtons.add(levelText).pad(5 * AppSettings.getWorldSizeRatio()).padBottom(15 * AppSettings.getWorldSizeRatio());
        tableButtons.add(levelSelectBox).size(185 * AppSettings.getWorldPositionXRatio(), 44 * AppSettings.getWorldPositionYRatio()).padTop(5 * AppSettings.getWorldSizeRatio()).padLeft(5 * AppSettings.getWorldSizeRatio()).
                padRight(5 * AppSettings.getWorldSizeRatio()).padBottom(15 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        // Each rule uses two columns: the box sits right-aligned in the left column and its label
        // left-aligned in the right column, so the two meet at the column boundary.
        tableButtons.add(forceJumpCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.right);
        tableButtons.add(forceJumpText).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        tableButtons.add(longMoveCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.right);
        tableButtons.add(longMoveText).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        tableButtons.add(greedyJumpCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.right);
        tableButtons.add(greedyJumpText).pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        tableButtons.add(backwardMoveCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).padTop(5 * AppSettings.getWorldSizeRatio()).padLeft(5 * AppSettings.getWorldSizeRatio()).padRight(5 * AppSettings.getWorldSizeRatio()).padBottom(15 * AppSettings.getWorldSizeRatio()).align(Align.right);
        tableButtons.add(backwardMoveText).pad(5 * AppSettings.getWorldSizeRatio()).padBottom(15 * AppSettings.getWorldSizeRatio()).align(Align.left).row();

        // Spans both columns because the row below holds a nested table rather than a
        // box-and-label pair.
        tableButtons.add(firstMoveText).colspan(2).row();

        // A nested row of four cells: the player's check box, the player's image, the other side's
        // image, and the other side's check box.
        Table whofirstTable = new Table();
        whofirstTable.add(playerFirstCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.right);
        Image playerFirst = new Image(Assets.playerFirst);
        Image androidFirst;
        // One-player games show an entry from Assets.players for the other side; any other game
        // type uses Assets.androidFirst.
        if(Settings.gameType == Settings.GameType.ONE_PLAYER)
            androidFirst = new Image(Assets.players[0][1]);
        else androidFirst = new Image(Assets.androidFirst);
        whofirstTable.add(playerFirst).size(64* AppSettings.getWorldPositionXRatio(), 64*AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left);
        whofirstTable.add(androidFirst).size(64* AppSettings.getWorldPositionXRatio(), 64*AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.right);
        whofirstTable.add(androidFirstCheckBox).size(36* AppSettings.getWorldPositionXRatio(), 36*AppSettings.getWorldPositionYRatio()).
                pad(5 * AppSettings.getWorldSizeRatio()).align(Align.left).row();
        tableButtons.add(whofirstTable).colspan(2).row();

        // Constructed at 150 by 56, but the cell below resizes the button to a scaled 120 by 40.
        ButtonLight btnStart = new ButtonLight(150, 56,Assets.mStart_button, true);
        btnStart.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The effect runs on press. The method returns the superclass result so the
                // listener keeps tracking the press, which clicked needs in order to fire on
                // release.
                EffectManager.runGeneralButtonEffect(btnStart);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Players who are not premium get an interstitial ad. Settings.save is the only
                // place in this class where the choices are persisted, and it runs before the game
                // screen is built.
                if(!Settings.isPremium)((DamHajiGame)optionScreen.getGame()).getAdsListener().showInterstitial(0);
                Settings.save();
                GameScreen newScreen = new GameScreen(optionScreen.getGame(), "GameScreen");
                // The current screen fades out over half a second, then the new screen fades in
                // over half a second.
                Action actionCurrent = Actions.fadeOut(0.5f); Action actionNext = Actions.fadeIn(0.5f);
                optionScreen.getGame().setScreenWithTransition(optionScreen, actionCurrent, newScreen, actionNext, true);
                optionScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });
        ButtonLight btnMenu = new ButtonLight(150, 56,Assets.mMenu_button, true);
        btnMenu.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnMenu);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AbstractScreen newScreen = new MainMenuScreen(optionScreen.getGame(), "MainMenu");
                // The new stage is made fully transparent at once, so the fade-in that follows
                // starts from invisible.
                newScreen.getStage().addAction(Actions.fadeOut(0));
                Action actionCurrent = Actions.fadeOut(0.5f); Action actionNext = Actions.fadeIn(0.5f);
                optionScreen.getGame().setScreenWithTransition(optionScreen, actionCurrent, newScreen, actionNext, true);
                optionScreen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
            }
        });

        Table button = new Table();
        // Both buttons are sized with the uniform world size ratio, unlike the per-axis ratios
        // used for the other cells.
        button.add(btnMenu).size(120* AppSettings.getWorldSizeRatio(), 40*AppSettings.getWorldSizeRatio()).right().pad(5);
        button.add(btnStart).size(120* AppSettings.getWorldSizeRatio(), 40*AppSettings.getWorldSizeRatio()).left().pad(5).row();
        // Centring the origins makes any scale or rotation from the button effect pivot around
        // each button's middle.
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, btnStart, btnMenu);
        tableButtons.add(button).pad(10 * AppSettings.getWorldSizeRatio()).colspan(2).center();

        // The whole table is centred on a scaled design point. Nothing appears until the next line
        // adds it to the stage.
        tableButtons.setPosition(240 * AppSettings.getWorldPositionXRatio(), 410 * AppSettings.getWorldPositionYRatio(), Align.center);
        optionScreen.getStage().addActor(tableButtons);
    }
}
