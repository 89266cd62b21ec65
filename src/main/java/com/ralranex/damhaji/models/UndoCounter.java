/*
 * Undo counter badge: a background image with a count label centered over it by a fill-parent
 * table. The label starts at "3", and setLblCount overwrites it.
 */
package com.ralranex.damhaji.models;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.settings.AppSettings;

public class UndoCounter extends Group {

	Label lblCount;

	public UndoCounter(float width, float height) {
		float ratioSize = AppSettings.getWorldSizeRatio();
		this.setSize(width * ratioSize, height * ratioSize);

		Image background = new Image(Assets.mUndoCounterBack);
		background.setSize(width * ratioSize, height * ratioSize);

		lblCount = new Label("3", Assets.skin);
		Table table = new Table();
		table.setFillParent(true);
		table.add(lblCount).center().fill();

		// The background is added first so that the label table draws on top of it.
		this.addActor(background);
		this.addActor(table);
	}

	public void setLblCount(int count) {
		lblCount.setText("" + count);
	}


}
