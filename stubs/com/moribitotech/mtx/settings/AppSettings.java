// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.settings;

/** Screen size and its ratios to the design size; before setUp the 480x800 design size applies. */
public class AppSettings {
    public static float SCREEN_W = 480, SCREEN_H = 800;
    private static float worldW = 480, worldH = 800, designW = 480, designH = 800;

    public static void setUp(int screenW, int screenH, int worldWidth, int worldHeight,
            int designWidth, int designHeight) {
        SCREEN_W = screenW;
        SCREEN_H = screenH;
        worldW = worldWidth;
        worldH = worldHeight;
        designW = designWidth;
        designH = designHeight;
    }

    public static float getWorldPositionXRatio() {
        return worldW / designW;
    }

    public static float getWorldPositionYRatio() {
        return worldH / designH;
    }

    /** The smaller axis ratio, so scaled sizes fit both ways. */
    public static float getWorldSizeRatio() {
        return Math.min(getWorldPositionXRatio(), getWorldPositionYRatio());
    }
}
