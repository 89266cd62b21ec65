// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.settings.AppSettings;

/** A screen with its own stage, which takes the input while the screen is shown. */
public abstract class AbstractScreen implements Screen {
    private final AbstractGame game;
    private final String screenName;
    private final Stage stage;
    private float clearR, clearG, clearB, clearA = 1;
    private float secondsTime;
    private boolean backButtonActive;

    public AbstractScreen(AbstractGame game, String screenName) {
        this.game = game;
        this.screenName = screenName;
        stage = new Stage(new StretchViewport(AppSettings.SCREEN_W, AppSettings.SCREEN_H));
        // Key events bubble up to the root, so back/escape reach here whatever has the focus.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (backButtonActive && (keycode == Keys.BACK || keycode == Keys.ESCAPE)) {
                    keyBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    public AbstractGame getGame() {
        return game;
    }

    public Stage getStage() {
        return stage;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setOpenGLClearColor(float r, float g, float b, float a) {
        clearR = r;
        clearG = g;
        clearB = b;
        clearA = a;
    }

    /** Fills the stage, behind every actor. */
    public void setBackgroundTexture(TextureRegion textureRegion) {
        Image background = new Image(textureRegion);
        background.setFillParent(true);
        stage.getRoot().addActorAt(0, background);
    }

    public void setBackButtonActive(boolean active) {
        backButtonActive = active;
        Gdx.input.setCatchKey(Keys.BACK, active);
    }

    public void keyBackPressed() {
    }

    /** Seconds since the screen was shown. */
    public float getSecondsTime() {
        return secondsTime;
    }

    @Override
    public void show() {
        secondsTime = 0;
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        secondsTime += delta;
        Gdx.gl.glClearColor(clearR, clearG, clearB, clearA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
