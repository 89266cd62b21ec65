// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

/** A group of the world's size with an optional background behind its children. */
public abstract class AbstractWorldScene2d extends Group {
    public AbstractWorldScene2d(float posX, float posY, float worldWidth, float worldHeight) {
        setBounds(posX, posY, worldWidth, worldHeight);
    }

    public void setBackgroundTexture(TextureRegion textureRegion, Scaling scaling,
            boolean fillParent, boolean touchable) {
        Image background = new Image(textureRegion);
        background.setScaling(scaling);
        background.setFillParent(fillParent);
        background.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        addActorAt(0, background);
    }
}
