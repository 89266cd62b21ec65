/*
 * Declares the messages sent to the online opponent; GameManager calls broadcastRematch from the
 * result dialog, resetting the board when it returns true and leaving the room otherwise.
 */
package com.ralranex.damhaji.interfaces;

import com.ralranex.damhaji.Move;

import java.util.ArrayList;

public interface BroadcastListener {
    public void broadcastReady();
    public void broadcastMove(ArrayList<Move> moves);
    public void broadcastReject();
    public void broadcastAccept();
    public void broadcastPlayerLevel(String level);
    public void broadcastPlayerRank(int rank);
    public void broadcastRestart();
    public boolean broadcastChat(String msg);
    public boolean broadcastRematch();
}
