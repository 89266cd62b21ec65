/*
 * Shows a non-looping animation on an image actor: each act call advances the elapsed time and
 * swaps in the matching frame, and once the animation has finished it shows the first frame again.
 */
package com.ralranex.damhaji.models;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class EmojiAnimator extends Image {
	protected Animation<TextureRegion> animation = null;
	private float stateTime = 0;

	public EmojiAnimator(Animation<TextureRegion> animation) {
		// An Image built from a TextureRegion gets a TextureRegionDrawable, which the casts in act
		// rely on.
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}

	public void act(float delta) {
		if (!animation.isAnimationFinished(stateTime)) {
			((TextureRegionDrawable) getDrawable()).setRegion(animation.getKeyFrame(stateTime+=delta,false));
		}
		else{
			((TextureRegionDrawable) getDrawable()).setRegion(animation.getKeyFrame(0));
		}
		super.act(delta);
	}
}
