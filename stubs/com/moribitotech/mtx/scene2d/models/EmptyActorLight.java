// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.scene2d.models;

import com.moribitotech.mtx.scene2d.AbstractActorLight;

/** An actor without a region until setTextureRegion is called. */
public class EmptyActorLight extends AbstractActorLight {
    public EmptyActorLight(float width, float height, boolean textureRegionActive) {
        super(null, textureRegionActive, 0, 0, width, height);
    }
}
