/*
 * Declares a single callback to quit the current online match.
 */
package com.ralranex.damhaji.interfaces;

public interface QuitOnlineGameListener {
    public void quitOnlineMatch();
}
