/*
 * Declares setters that fill in a player's name, level, rank and image, then reveal the online
 * window.
 */
package com.ralranex.damhaji.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface StartOnlineGameListener {
    public void setDisplayName(String name);
    public void setLevel(String level);
    public void setRank(int rank);
    public void setImage(TextureRegion image);
    public void showOnlineWindow();
}
