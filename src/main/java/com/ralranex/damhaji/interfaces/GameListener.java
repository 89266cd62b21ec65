/*
 * Declares what board code can ask of the game manager: sprite updates after a move, undo, seizure
 * or reset, undo itself, dialogs, CPU moves, animations and the chat dialog. GameManager
 * implements it, forwarding reset, undo and isThinking to its game layer and building dialogs
 * itself.
 */
package com.ralranex.damhaji.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.screens.helper.ChatDialog;

public interface GameListener {
    public void updatePieceSpriteAfterMove(PieceSprite movingPieceSprite, int offsetR, int offsetC);
    public void updatePieceSpriteAfterUndo(PieceSprite movingPieceSprite, int offsetR, int offsetC);
    public void updatePieceSpriteAfterSeized(PieceSprite movingPieceSprite, int offsetR, int offsetC);
    public void updatePieceSpriteAfterReset();
    public boolean undo();
    public void showDialog(DialogType dtype);
    public void cpuMove(Move move);
    public void addAnimation(Image image);
    public void setChatDialog(ChatDialog chatDialog);
    public boolean isThinking();
}
