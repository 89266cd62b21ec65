// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.game;

public enum GameState {
    GAME_RUNNING
}
