/*
 * Declares the callbacks that deliver online events to the board: opponent moves as coordinates or
 * as a move list, opponent level, rank and image, departures and disconnects, timer state, resets,
 * request dialogs and chat. GameManager registers its WorldGameLayer as this listener.
 */
package com.ralranex.damhaji.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ralranex.damhaji.Move;

import java.util.ArrayList;

public interface RealTimeGameListener {
    public void onUpdateReady();
    public void onOpponentLeft();
    public void onOpponentDisconnect();
    public void opponentMove(int fromRow, int fromCol, int toRow, int toCol);
    public void opponentMove(ArrayList<Move> moves);
    public void setOpponentLevel(String level);
    public void setOpponentRank(int rank);
    public void leaveOnlineMatch();
    public void setOpponentImage(TextureRegion image);
    public void setTimerOn(boolean val);
    public void updatePieceSpriteAfterResetOnline();
    public void showRequestDialog();
    public void addChat(String chat, boolean isPlayer);
}
