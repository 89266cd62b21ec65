// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor drawing its texture region with its bounds, origin, scale, rotation and colour. */
public abstract class AbstractActorLight extends Actor {
    private TextureRegion textureRegion;
    private boolean textureRegionActive;

    public AbstractActorLight(TextureRegion textureRegion, boolean textureRegionActive,
            float posX, float posY, float width, float height) {
        setTextureRegion(textureRegion, textureRegionActive);
        setBounds(posX, posY, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (textureRegionActive && textureRegion != null) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                    getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    /** The region is drawn only while textureRegionActive is true. */
    public void setTextureRegion(TextureRegion textureRegion, boolean textureRegionActive) {
        this.textureRegion = textureRegion;
        this.textureRegionActive = textureRegionActive;
    }
}
