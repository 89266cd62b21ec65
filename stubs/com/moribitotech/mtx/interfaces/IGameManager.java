// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.interfaces;

public interface IGameManager {
    void setUpData();

    void setUpPreManagers();

    void setUpPostManagers();

    void setUpWorld();

    void startLevel(int levelNumber);

    void checkGameCondition();

    void update(float delta);

    void saveGame();
}
