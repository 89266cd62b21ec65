/*
 * Builds a player badge as two prepared groups, one for the active turn and one for the idle turn,
 * each holding a background and a centered avatar. Only one group is attached at a time: the
 * constructor picks it from isTurn, and changeTurn swaps it later. Every size is multiplied by the
 * world size ratio, so a width of 100 at ratio 1.5 gives 150.
 */
package com.ralranex.damhaji.models;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

public class PlayerTurn extends Group {


    Group turnOn;
    Group turnOff;

    public PlayerTurn(float width, float height, boolean firstPlayer, boolean isTurn) {

        float ratioSize = AppSettings.getWorldSizeRatio();
        this.setSize(width * ratioSize, height * ratioSize);

        Image playerBack0 = new Image(Assets.player_back[0][0]);
        Image playerBack1 = new Image(Assets.player_back[0][1]);

        playerBack0.setSize(width * ratioSize, height * ratioSize);
        playerBack1.setSize(width * ratioSize, height * ratioSize);

        Image img1;
        Image img2;

        // Avatar choice: the first player uses players[0][0]; otherwise ONE_PLAYER uses
        // players[0][1] and every other game type uses players[0][2].
        if (firstPlayer) {
            img1 = new Image(Assets.players[0][0]);
            // Two separate images are needed because an actor can have only one parent, and each
            // group holds its own avatar.
            img2 = new Image(Assets.players[0][0]);
        } else {
            if (Settings.gameType == Settings.GameType.ONE_PLAYER) {
                img1 = new Image(Assets.players[0][1]);
                img2 = new Image(Assets.players[0][1]);
            } else if (Settings.gameType == Settings.GameType.TWO_PLAYER) {
                img1 = new Image(Assets.players[0][2]);
                img2 = new Image(Assets.players[0][2]);
            } else {
                img1 = new Image(Assets.players[0][2]);
                img2 = new Image(Assets.players[0][2]);
            }

        }

        // Scaling about the center keeps the avatar centered even though its position below is
        // computed from the unscaled size; at ratio 1.5 the avatar is drawn at 1.2 times its
        // texture size.
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, img1, img2);
        img1.setScale(0.8f * AppSettings.getWorldSizeRatio());
        img2.setScale(0.8f * AppSettings.getWorldSizeRatio());

        turnOn = new Group();
        turnOn.setSize(width * ratioSize, height * ratioSize);

        turnOn.addActor(playerBack1);

        img1.setPosition((turnOn.getWidth() - img1.getWidth()) / 2, (turnOn.getHeight() - img1.getHeight()) / 2);
        turnOn.addActor(img1);

        turnOff = new Group();
        turnOff.setSize(width * ratioSize, height * ratioSize);

        turnOff.addActor(playerBack0);

        img2.setPosition((turnOff.getWidth() - img2.getWidth()) / 2, (turnOff.getHeight() - img2.getHeight()) / 2);
        turnOff.addActor(img2);

        if(isTurn){
            this.addActor(turnOn);
        }else{
            this.addActor(turnOff);
        }
    }

    public void changeTurn(boolean isTurn){
        // Both groups are removed first because either one may be attached; removing a group that
        // has no parent does nothing.
        turnOn.remove();
        turnOff.remove();

        if(isTurn){
            this.addActor(turnOn);
        }else{
            this.addActor(turnOff);
        }
    }

}
