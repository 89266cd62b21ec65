// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.managers.MusicManager;
import com.moribitotech.mtx.screen.AbstractScreen;

public abstract class AbstractGame extends Game {
    private AbstractAssets assets;
    private final MusicManager musicManager = new MusicManager();

    @Override
    public void create() {
        setUpAppSettings();
        setUpAssets();
        setUpLoadingScreen();
    }

    public abstract void setUpAppSettings();

    public abstract void setUpAssets();

    public abstract void setUpLoadingScreen();

    public AbstractAssets getAssets() {
        return assets;
    }

    public void setAssets(AbstractAssets assets) {
        this.assets = assets;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /**
     * Plays actionCurrent on the current stage (which keeps rendering), then shows next, plays
     * actionNext on its stage and disposes the old screen on the next frame. All callers pass
     * immediately = true: the switch follows actionCurrent at once.
     */
    public void setScreenWithTransition(final AbstractScreen current, Action actionCurrent,
            final AbstractScreen next, final Action actionNext, boolean immediately) {
        current.getStage().addAction(Actions.sequence(actionCurrent, Actions.run(new Runnable() {
            @Override
            public void run() {
                setScreen(next);
                next.getStage().addAction(actionNext);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        current.dispose();
                    }
                });
            }
        })));
    }
}
