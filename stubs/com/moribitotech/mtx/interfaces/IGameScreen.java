// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.interfaces;

public interface IGameScreen {
    void setUpGameManager();

    void setUpGameMenu();
}
