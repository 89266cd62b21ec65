/*
 * Shows a chat log in an overlay-backed strip that slides down from the top of the game screen's
 * stage and slides back up when closed. addChat appends coloured label rows to a scrolling table
 * and keeps the view on the newest row. showChatDialog and hideChatDialog animate the same group
 * and add or drop the close button. The group and its children are built once in the constructor
 * and reused for every show and hide.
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
import com.ralranex.damhaji.screens.GameScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.settings.AppSettings;

public class ChatDialog {
    Label.LabelStyle style;
    ScrollPane scroller;
    Table scrollTable;
    private Group group;
    private Table table;

    boolean isChatDialogShownUp;
    private ButtonLight btnBack;
    private GameScreen gameScreen;

    public ChatDialog(GameScreen gameScreen) {
        this.gameScreen = gameScreen;

        setUp();
    }

    private void setUp() {
        BitmapFont font = Assets.font;
        // The scale is set on the shared Assets.font object, so it applies to every label drawn
        // with that font, including ones built elsewhere, until something sets it again.
        font.getData().setScale(1f * AppSettings.getWorldSizeRatio());
        style = new Label.LabelStyle(font, null);

        scrollTable = new Table();
        scroller = new ScrollPane(scrollTable);

        table = new Table();
        table.setFillParent(true);
        table.add(scroller).fill().expand();

        group = new Group();
        // The strip is the full stage width and 160 units tall, scaled by the Y ratio. The start
        // position puts its bottom a full height above SCREEN_H, so it stays off screen until
        // shown; with SCREEN_H 800 and ratio 1, y is 960.
        group.setSize(gameScreen.getStage().getWidth(), 160f * AppSettings.getWorldPositionYRatio());
        group.setPosition(AppSettings.SCREEN_W - group.getWidth(), AppSettings.SCREEN_H + group.getHeight() );

        Image overlay = new Image(Assets.skin.getDrawable("overlay"));
        overlay.setSize(group.getWidth(), group.getHeight());
        group.addActor(overlay);
        group.addActor(table);

        // The close button is built here but joins the group only when the show animation ends.
        btnBack = new ButtonLight(36f, 36f, Assets.mCloseButton, true );
        btnBack.setPosition(
                group.getWidth() - btnBack.getWidth() - 5f*AppSettings.getWorldPositionXRatio(),
                group.getHeight() - btnBack.getHeight() - 5f*AppSettings.getWorldPositionXRatio());

        btnBack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideChatDialog();
            }
        });
    }

    /**
     * Add a message to the chat
     */
    public void addChat(String chatStr, boolean player) {
        Label text = new Label(chatStr, style);
        text.setAlignment(Align.left);
        if (player){
            text.setColor(Color.ORANGE);
        } else {
            text.setColor(Color.YELLOW);
        }
        scrollTable.add(text).align(Align.left).row();
        // Layout must run first so the pane knows the new content height. Scrolling to y 0 then
        // reveals the bottom of the content, where the newest row sits because rows stack
        // downward.
        scroller.layout();
        scroller.scrollTo(0, 0, 0, 0);
        // The sound plays only for messages not from the player.
        if (!player){
            gameScreen.getGame().getMusicManager().getAudioManager()
                    .playSound(Assets.chatFx, 1);
        }
    }

    public void showChatDialog() {
        Action completeAction = new Action() {
            public boolean act(float delta) {
                group.addActor(btnBack);
                return true;
            }
        };

        // Clearing actions cancels a hide still in progress, whose removeActor would otherwise
        // detach the group after it has been re-added.
        group.clearActions();
        // The strip slides to y = SCREEN_H - height, so its top meets the top edge; at 160 tall,
        // ratio 1 and SCREEN_H 800 it lands at 640.
        group.addAction(sequence(
                moveTo(AppSettings.SCREEN_W -group.getWidth(), AppSettings.SCREEN_H - group.getHeight(), 0.3f, Interpolation.fade),
                after(completeAction)));

        // If the group is already on the stage, adding it again moves it to the end of the stage's
        // children, so it draws on top.
        gameScreen.getStage().addActor(group);
        isChatDialogShownUp=true;
    }

    public void hideChatDialog() {
        // The button is removed before the slide starts, so it cannot be tapped while the strip is
        // moving or hidden.
        btnBack.remove();
        group.clearActions();
        group.addAction(sequence(
                moveTo(AppSettings.SCREEN_W - group.getWidth(), AppSettings.SCREEN_H + group.getHeight(), 0.3f, Interpolation.fade),
                removeActor()));

        isChatDialogShownUp=false;
    }
}
