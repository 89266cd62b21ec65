/*
 * Draws one board piece as a scene2d actor and keeps its starting square, position and type so it
 * can be sent back to the start. setPieceType swaps the texture between the normal and king
 * regions and plays a shrink from getFromScale to getToScale. revert restores the starting state
 * and slides the actor home.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralranex.damhaji.interfaces.GameListener;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.settings.AppSettings;

public class PieceSprite extends AbstractActorLight {
    private TextureRegion[][] textureRegions;

    private MoveAction action = MoveAction.MOVE;
    private Actions move;

    private PieceType pieceType;
    public void setPieceType(PieceType type){
        // A repeated type or EMPTY_SQUARE is ignored, so a removed piece keeps its last look and
        // the animation does not replay. Example on a TEN board: the scale jumps to 1.1, then
        // eases to 0.9 over 0.3 s.
        if (type != pieceType && type != PieceType.EMPTY_SQUARE) {
            this.pieceType = type;
            this.setScale(getFromScale());
            addAction(Actions.scaleTo(getToScale(), getToScale(), 0.3f));
            if (type == PieceType.PLAYER_1_NORMAL || type == PieceType.PLAYER_2_NORMAL)
                setTextureRegion(textureRegions[0][0], true);
            else setTextureRegion(textureRegions[0][1], true);
        }
    }
    public PieceType getPieceType(){return pieceType;}

    private float default_posX;

    private float default_posY;

    private int row, col;
    private int default_row, default_col;
    public void setRow(int r){ row = r; }
    public int getRow(){ return row; }
    public void setCol(int c){ col = c; }
    public int getCol(){ return col; }

    private PieceType default_pieceType;

    public float getToScale() {
        return Settings.boardSize == Settings.BoardSize.TWELVE? 0.75f:
           Settings.boardSize == Settings.BoardSize.TEN? 0.90f: 1;
    }
    public float getFromScale() {
        return Settings.boardSize == Settings.BoardSize.TWELVE? 0.9f:
           Settings.boardSize == Settings.BoardSize.TEN? 1.1f: 1.2f;
    }

    public float getFromScaleCPU() {
        return Settings.boardSize == Settings.BoardSize.TWELVE? 0.85f:
                Settings.boardSize == Settings.BoardSize.TEN? 1.0f: 1.1f;
    }

    private GameListener scene;

    public PieceSprite(GameListener gameScene, int r, int c, float pX, float pY, PieceType pT, final TextureRegion[][] tR) {
        // The actor is 48 world units scaled by AppSettings' world size ratio; the first texture
        // region is the normal-piece image.
        super(tR[0][0], true, pX, pY, 48 * AppSettings.getWorldSizeRatio(), 48 * AppSettings.getWorldSizeRatio());

        textureRegions = tR;
        pieceType = pT;

        default_row = r; //this is no longer changed (starting point)
        default_col = c; //this is no longer changed (starting point)

        default_posX = pX; //this position never change.
        default_posY = pY; //this position never change.

        default_pieceType = pT; //type never change

        scene = gameScene;
    }

    public void revert() {
        // The duration is taken before row and col are reset, so it depends on how far the piece
        // now is from its start.
        float dt = Utility.getMotionDuration(row, default_row, col, default_col);

        row = default_row;
        col = default_col;

        // Type and texture are set directly, without setPieceType's scale animation, and
        // setVisible(true) brings back a piece that was hidden.
        pieceType = default_pieceType;
        if (pieceType == PieceType.PLAYER_1_NORMAL || pieceType == PieceType.PLAYER_2_NORMAL)
            setTextureRegion(textureRegions[0][0], true);
        else setTextureRegion(textureRegions[0][1], true);


        setVisible(true);
        addAction(Actions.moveTo(default_posX, default_posY, dt, Interpolation.sineOut));
    }
}
