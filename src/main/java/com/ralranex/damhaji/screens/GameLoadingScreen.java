/*
 * Short loading screen shown before a match: it draws a background and a centered image, then
 * after 0.3 seconds replaces itself with a new GameScreen through a fade transition. Because
 * render runs every frame, a flag makes sure the switch happens only once.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.screen.AbstractScreenLoading;
import com.moribitotech.mtx.settings.AppSettings;

public class GameLoadingScreen extends AbstractScreenLoading {

    private boolean isNextScreenSet = false;

    public GameLoadingScreen(AbstractGame game, String name) {
        super(game, name);
    }

    @Override
    public void setUpLoading() {
        setOpenGLClearColor(0, 0, 0, 1);
        setBackgroundTexture(Assets.mMainmenu);
        Image loadingImage = new Image(Assets.mQuickMatchButton);
        Table table = new Table();
        table.setFillParent(true);

        // The cell size is the image's texture size scaled by 0.8 and by the world size ratio; for
        // example, 200 wide at ratio 1.5 gives 240.
        table.add(loadingImage).size(loadingImage.getWidth() * 0.8f * AppSettings.getWorldSizeRatio(),
                loadingImage.getHeight() * 0.8f * AppSettings.getWorldSizeRatio()).align(Align.center);
        getStage().addActor(table);

        setLoadingTime(0.3f);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (getSecondsTime() > getLoadingTime()) {
            if (!isNextScreenSet) {
                GameScreen nextGameScreen = new GameScreen(getGame(),
                        "Game Screen");

                // The new screen's stage goes to alpha 0 at once, so its half-second fade-in
                // starts from invisible while this screen fades out over one second.
                nextGameScreen.getStage().addAction(Actions.fadeOut(0f));

                Action actionCurrent = Actions.fadeOut(1f);
                Action actionNext = Actions.fadeIn(0.5f);

                getGame().setScreenWithTransition(this, actionCurrent, nextGameScreen,
                        actionNext, true);

                isNextScreenSet = true;
            }
        }
    }

}
