/*
 * Splash screen that shows a logo while the game's asset manager loads. Each frame, render calls
 * the manager's update, which loads a step and reports whether everything is done. Once loading is
 * done and the minimum time has passed, the screen moves to the main menu once, starts the app
 * rater, sets ad visibility and, for non-premium players, schedules an interstitial. The splash
 * atlas belongs to this screen and is freed in dispose.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.AppRater;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.scene2d.models.EmptyActorLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.screen.AbstractScreenLoading;
import com.moribitotech.mtx.utils.UtilsOrigin;

public class LoadingScreen extends AbstractScreenLoading {

    private EmptyActorLight loadingImage;
    private TextureAtlas splashAtlas;

    private boolean isNextScreenSet = false;

    public LoadingScreen(AbstractGame game, String name) {
        super(game, name);

        setBackButtonActive(true);
    }

    @Override
    public void setUpLoading() {
        setOpenGLClearColor(1, 1, 1, 1);

        // The atlas is loaded straight from a file rather than through the asset manager, so the
        // logo can appear before loading finishes.
        splashAtlas = new TextureAtlas(Gdx.files.internal("gfx/splash.pack"));
        TextureRegion trLoadingText = splashAtlas.findRegion("logo");


        loadingImage = new EmptyActorLight(400,120, true);
        loadingImage.setTextureRegion(trLoadingText, true);
        UtilsOrigin.setActorOrigin(loadingImage, UtilsOrigin.Origin.CENTER);

        Table table = new Table();
        table.setFillParent(true);
        table.add(loadingImage).align(Align.center);
        this.getStage().addActor(table);

        if(!Settings.isPremium) {
            setLoadingTime(2f);
        }else{
            setLoadingTime(0.5f);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Both conditions must hold: if assets finish at 1.2 seconds for a non-premium player, the
        // switch waits until past 2 seconds; if they finish at 3 seconds, it happens then.
        if (getGame().getAssets().getAssetManager().update()) {
            if (getSecondsTime() > getLoadingTime()) {
                if (!isNextScreenSet) {

                    AbstractScreen mainMenuScreen = new MainMenuScreen(getGame(),
                            "MainMenu");

                    // The main menu starts at alpha 0 so that its fade-in follows this screen's
                    // fade-out.
                    mainMenuScreen.getStage().addAction(Actions.fadeOut(0f));

                    Action actionCurrent = Actions.fadeOut(0.5f);
                    Action actionNext = Actions.fadeIn(0.5f);

                    getGame().setScreenWithTransition(this, actionCurrent,
                            mainMenuScreen, actionNext, true);
                    // The app rater is given the main menu's stage rather than this screen's.
                    AppRater.app_launched((DamHajiGame) getGame(), mainMenuScreen.getStage());

                    ((DamHajiGame)getGame()).getAdsListener().setAdViewVisibility(!Settings.isPremium);

                    if(!Settings.isPremium) {
                        //show the interstitial after a short delay
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                ((DamHajiGame) getGame()).getAdsListener().showMaybeInterstitial();
                            }
                        }, 0.6f);
                    }


                    // The flag is set last so that later frames skip the whole block.
                    isNextScreenSet = true;
                }
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The atlas textures are native resources that the asset manager does not track, so they
        // are disposed here.
        splashAtlas.dispose();
    }

    @Override
    public void keyBackPressed() {
        super.keyBackPressed();
    }
}
