// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.asset;

import com.badlogic.gdx.assets.AssetManager;

public abstract class AbstractAssets {
    private final AssetManager assetManager = new AssetManager();

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
