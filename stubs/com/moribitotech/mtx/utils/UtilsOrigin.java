// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class UtilsOrigin {
    public enum Origin {
        CENTER
    }

    /** Puts the origin (the pivot of scale and rotation) at the given point of the actor's current size. */
    public static void setActorOrigin(Actor actor, Origin origin) {
        if (origin == Origin.CENTER) {
            actor.setOrigin(Align.center);
        }
    }

    public static void setActorsOrigin(Origin origin, Actor... actors) {
        for (Actor actor : actors) {
            setActorOrigin(actor, origin);
        }
    }
}
