// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.screen;

import com.moribitotech.mtx.game.AbstractGame;

/** A screen built by setUpLoading() when first shown, after the subclass is constructed. */
public abstract class AbstractScreenLoading extends AbstractScreen {
    private float loadingTime;
    private boolean loadingSetUp;

    public AbstractScreenLoading(AbstractGame game, String screenName) {
        super(game, screenName);
    }

    public abstract void setUpLoading();

    @Override
    public void show() {
        super.show();
        if (!loadingSetUp) {
            loadingSetUp = true;
            setUpLoading();
        }
    }

    public float getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(float loadingTime) {
        this.loadingTime = loadingTime;
    }
}
