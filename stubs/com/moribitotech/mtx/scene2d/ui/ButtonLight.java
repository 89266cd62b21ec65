// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.moribitotech.mtx.scene2d.AbstractActorLight;

/** A touchable image button with a toggle state. */
public class ButtonLight extends AbstractActorLight {
    private boolean toggleActive;

    public ButtonLight(float width, float height, TextureRegion textureRegion, boolean textureRegionActive) {
        super(textureRegion, textureRegionActive, 0, 0, width, height);
    }

    public boolean isToggleActive() {
        return toggleActive;
    }

    public void setToggleActive(boolean toggleActive) {
        this.toggleActive = toggleActive;
    }
}
