package com.ralranex.damhaji.managers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Press effects for buttons.
 */
public class EffectManager {

    /**
     * Shrinks the button a little around the origin its caller set, then restores the scale it
     * had (e.g. 0.8). A press during the effect is not replayed.
     */
    public static void runScaleButtonEffect(Actor button) {
        if (button.hasActions()) return;
        float scale = button.getScaleX();
        button.addAction(Actions.sequence(
                Actions.scaleTo(scale * 0.9f, scale * 0.9f, 0.1f),
                Actions.scaleTo(scale, scale, 0.1f)));
    }

    public static void runGeneralButtonEffect(Actor button) {
        runScaleButtonEffect(button);
    }
}
