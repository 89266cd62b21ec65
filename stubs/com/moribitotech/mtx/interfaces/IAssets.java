// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public interface IAssets {
    Skin getSkin();

    void loadAll();

    void loadImages();

    void loadFonts();

    void loadAnimations();

    void loadSkin();

    void loadTextureAtlas();

    void loadSoundsAndMusics();
}
