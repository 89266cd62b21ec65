/*
 * Builds a full-screen help panel explaining game modes, board sizes, difficulty levels, optional
 * rules and the first-move choice, and slides it up from below the option screen's stage. setUp
 * stacks five title/text label pairs in one scrolling table over an overlay image, inside a group
 * parked one screen height below the visible area. showCreditDialog slides the group to the origin
 * and, once it arrives, puts a close button directly on the stage. hideCreditDialog removes that
 * button, slides the group back down and detaches it when the move finishes.
 */
package com.ralranex.damhaji.screens.helper;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.after;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.screens.OptionScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.settings.AppSettings;

public class CreditDialog {
    private Group group;
    private Table table;

    private final static String Mode = "Game Mode";
    /**
     * Each body text begins with a newline, which leaves a blank line between its title row and
     * its first heading; the other breaks are written into the strings.
     */
    private final static String Mode_Text =
            "\nStandard\n" +
            "- a normal game which you can win\n by capturing all opponent's pieces\n or force the opponent to have\n no more legal moves.\n\n" +
            "Giveaway\n" +
            "- a reverse of the Standard mode\n where you need to give away\n all you pieces to win the game.";

    private final static String Board = "Board Size";
    private final static String Board_Text =
            "\n8 x 8\n" +
                    "- a normal board size that\n contains a total of 24 pieces \n(12 pieces for each player).\n\n" +
                    "10 x 10\n" +
                    "- an advanced board size that\n contains a total of 40 pieces\n (20 pieces for each player).\n\n" +
                    "12 x 12\n" +
                    "- an advanced board size that \ncontains a total of 60 pieces\n (30 pieces for each player).";

    private final static String Level = "Game Level";
    /**
     * These strings only describe the levels; nothing in this class applies the undo counts or CPU
     * timings they mention.
     */
    private final static String Level_Text =
            "\nEasy\n" +
                    "- the easiest difficulty.\n CPU thinking is faster and\n only three undos are allowed.\n\n" +
                    "Normal\n" +
                    "- a normal difficulty that is\n suitable for a relaxing yet enjoying game.\n Only one undo are allowed in this level.\n\n" +
                    "Hard\n" +
                    "- CPU thinking is noticeably\n much longer, so be patient.\n No undo is allowed in this level.";

    private final static String Rule = "Game Rule";
    private final static String Rule_Text =
            "\nForce Jump\n" +
                    "- is an optional rule to make\n capture movement become mandatory\n (but not an optional in Giveaway mode).\n\n" +
                    "Long Move\n" +
                    "- is an optional rule to allow\n the promoted piece for making\n a long move & jump (flying king).\n\n" +
                    "Greedy Jump\n" +
                    "- is an optional rule to force\n the promoted piece for making\n a capture first if possible.\n\n" +
                    "Backward Jump\n" +
                    "- is an optional rule to allow\n normal piece capture backward.";


    private final static String Move = "First Move";
    private final static String Move_Text =
            "Choose who will make the first move.";

    private ButtonLight btnBack;
    /**
     * The show and hide methods set this flag, and it is package-visible; nothing in this class
     * reads it.
     */
    boolean isCreditDialogShownUp;

    private OptionScreen optionScreen;

    public CreditDialog(OptionScreen optionScreen) {
        this.optionScreen = optionScreen;

        setUp();
    }

    private void setUp() {
        BitmapFont font = Assets.font;
        // The 0.9 scale is written to the same shared Assets.font that ChatDialog scales to 1, so
        // whichever ran setUp last decides the size for every label using that font.
        font.getData().setScale(0.9f * AppSettings.getWorldSizeRatio());
        Label.LabelStyle style = new Label.LabelStyle(font, null);

        // All ten labels share one style and are centred and wrapped; only the titles are
        // recoloured orange, while the bodies keep the style's default colour.
        Label modeTitle = new Label(Mode, style);
        modeTitle.setAlignment(Align.center);
        modeTitle.setWrap(true);
        Label modeText = new Label(Mode_Text, style);
        modeText.setAlignment(Align.center);
        modeText.setWrap(true);
        modeTitle.setColor(Color.ORANGE);

        Label boardTitle = new Label(Board, style);
        boardTitle.setAlignment(Align.center);
        boardTitle.setWrap(true);
        Label boardText = new Label(Board_Text, style);
        boardText.setAlignment(Align.center);
        boardText.setWrap(true);
        boardTitle.setColor(Color.ORANGE);

        Label levelTitle = new Label(Level, style);
        levelTitle.setAlignment(Align.center);
        levelTitle.setWrap(true);
        Label levelText = new Label(Level_Text, style);
        levelText.setAlignment(Align.center);
        levelText.setWrap(true);
        levelTitle.setColor(Color.ORANGE);

        Label ruleTitle = new Label(Rule, style);
        ruleTitle.setAlignment(Align.center);
        ruleTitle.setWrap(true);
        Label ruleText = new Label(Rule_Text, style);
        ruleText.setAlignment(Align.center);
        ruleText.setWrap(true);
        ruleTitle.setColor(Color.ORANGE);

        Label moveTitle = new Label(Move, style);
        moveTitle.setAlignment(Align.center);
        moveTitle.setWrap(true);
        Label moveText = new Label(Move_Text, style);
        moveText.setAlignment(Align.center);
        moveText.setWrap(true);
        moveTitle.setColor(Color.ORANGE);

        Table scrollTable = new Table();
        // pad sets all four sides to 40 and padBottom then overrides just the bottom, so each
        // title gets 40 units above and beside it but sits 5 units over its body text (at ratio
        // 1).
        scrollTable.add(modeTitle).pad(40f*AppSettings.getWorldSizeRatio()).padBottom(5f*AppSettings.getWorldSizeRatio()).row();
        scrollTable.add(modeText).row();
        scrollTable.add(boardTitle).pad(40f*AppSettings.getWorldSizeRatio()).padBottom(5f*AppSettings.getWorldSizeRatio()).row();
        scrollTable.add(boardText).row();
        scrollTable.add(levelTitle).pad(40f*AppSettings.getWorldSizeRatio()).padBottom(5f*AppSettings.getWorldSizeRatio()).row();
        scrollTable.add(levelText).row();
        scrollTable.add(ruleTitle).pad(40f*AppSettings.getWorldSizeRatio()).padBottom(5f*AppSettings.getWorldSizeRatio()).row();
        scrollTable.add(ruleText).row();
        scrollTable.add(moveTitle).pad(40f*AppSettings.getWorldSizeRatio()).padBottom(5f*AppSettings.getWorldSizeRatio()).row();
        // The extra 90 units under the last text let it scroll clear of the bottom edge and any
        // close control.
        scrollTable.add(moveText).padBottom(90f*AppSettings.getWorldSizeRatio()).row();

        ScrollPane scroller = new ScrollPane(scrollTable);
        table = new Table();
        table.setFillParent(true);
        table.add(scroller).fill().expand();

        group = new Group();
        group.setSize(optionScreen.getStage().getWidth(), optionScreen.getStage().getHeight());
        // The group covers the whole stage, and y = -height puts its top at the stage's bottom
        // edge; for a stage 800 tall it starts at y -800.
        group.setPosition(0, -group.getHeight() );

        Image overlay = new Image(Assets.skin.getDrawable("overlay"));

        overlay.setSize(optionScreen.getStage().getWidth(), optionScreen.getStage().getHeight());
        group.addActor(overlay);
        group.addActor(table);

        btnBack = new ButtonLight(36f, 36f, Assets.mCloseButton, true );
        // The button is placed in stage coordinates, 5 units in from the right and top edges. It
        // is added to the stage, not to the group, and both offsets use the X ratio.
        btnBack.setPosition(
                optionScreen.getStage().getWidth() - btnBack.getWidth() - 5f*AppSettings.getWorldPositionXRatio(),
                optionScreen.getStage().getHeight() - btnBack.getHeight() - 5f*AppSettings.getWorldPositionXRatio());

        btnBack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideCreditDialog();
            }
        });
    }

    public void showCreditDialog() {
        Action completeAction = new Action() {
            public boolean act(float delta) {
                // The button is added after the group, so it draws above it. Because the group has
                // reached (0, 0) by then, the stage coordinates line up with the panel's corner.
                optionScreen.getStage().addActor(btnBack);
                return true;
            }
        };

        // Clearing actions cancels a hide still in progress, so its pending removeActor cannot
        // detach the group just after it is re-added.
        group.clearActions();
        // The panel moves up to the origin over 0.3 s. The completion action returns true, so it
        // runs once, right after the move.
        group.addAction(sequence(moveTo(0, 0, 0.3f, Interpolation.fade), after(completeAction)));
        optionScreen.getStage().addActor(group);
        isCreditDialogShownUp=true;
    }

    public void hideCreditDialog() {
        // The button is removed from the stage before sliding, so it vanishes at once instead of
        // riding the animation.
        btnBack.remove();
        group.clearActions();
        // The group slides back to y = -height, and removeActor then detaches it; it stays fully
        // built, so the next show reuses it unchanged.
        group.addAction(sequence(moveTo(0, -group.getHeight(), 0.3f, Interpolation.fade), removeActor()));
        isCreditDialogShownUp=false;
    }
}
