/*
 * Drives the offline checkers game end to end through Host, with taps and slides as a person would
 * make them. Each test builds a Host, which launches the activity, then taps its way from the menu
 * through the options to a game and advances frames until a condition holds or a timeout fails it.
 * Settings are static, so they outlive a test, and each test starts from the values set in the
 * @Before method. The live board is reached by reflection through the game screen's manager. Board
 * rows run along the screen's x axis and columns along y, and the slide and position helpers keep
 * that mapping.
 */
package com.zenvarix.damass.inti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.game.inapphelper.IabResult;
import com.game.inapphelper.Purchase;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.ralranex.damhaji.Board;
import com.ralranex.damhaji.BoardEight;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.MovePath;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.PieceType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Turn;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.models.UndoCounter;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.OptionScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2-10 and 18: the offline game, driven from the launcher with taps. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {
    private Host host;

    @Before
    public void defaults() {
        // Settings are static fields shared across tests and across Host launches within one test,
        // so they are reset to known values before each test.
        Settings.gameType = Settings.GameType.ONE_PLAYER;
        Settings.level = Settings.Level.BEGINNER;
        Settings.mode = Settings.Mode.STANDARD;
        Settings.boardSize = Settings.BoardSize.EIGHT;
        Settings.soundEnabled = Settings.forceJump = Settings.greedyJump = Settings.longMove = true;
        Settings.backwardMove = false;
        Settings.playerFirst = Settings.isPolishCheckers = true;
        Settings.isPremium = false;
    }

    @Test
    public void onePlayerSlideMovesThePieceAndTheCpuAnswersWithALegalMove() {
        startGame("one-player-button");
        // Player 1 sits in the low columns, so this moves the piece on row 1, column 2 one square
        // diagonally to row 2, column 3.
        slide(1, 2, 1, 1);
        assertAt(sprite(2, 3), 2, 3);
        settle();
        Board board = board();
        // One entry is the player's move and the other is the CPU's answer.
        assertEquals(2, board.moveHistory.size());
        // The undo below works on a copy, so the live board the screen draws is left as it is.
        Board before = board.copyBoard(board);
        // Undoing the last path gives back the CPU's move and restores the position the CPU faced,
        // so that position's legal moves must contain the CPU's first step.
        MovePath cpu = before.undoMove();
        assertEquals(Turn.PLAYER_2, cpu.turn);
        Move m = cpu.moves.get(0);
        // Moves are compared by their squares rather than by identity, because the legal-move list
        // builds new Move objects.
        assertTrue(before.getLegalMoves(Turn.PLAYER_2).stream().anyMatch(l -> l.fromRow == m.fromRow
                && l.fromCol == m.fromCol && l.toRow == m.toRow && l.toCol == m.toCol));
        assertSpritesFollowTheBoard();
        host.finish();
    }

    @Test
    public void onePlayerWinShowsYouWinAndYesStartsOver() {
        startGame("one-player-button");
        clear((r, c) -> c > 4); // player 2 has no piece left
        slide(1, 2, 1, 1);
        host.until(() -> host.label("You Win!") != null, 5);
        press("Yes");
        // The game restarts on a timer, so restarted() waits for the history to empty before it
        // checks the board.
        restarted();
        host.finish();
    }

    /** Giveaway reverses the end: the side left without pieces wins; No goes back to the menu. */
    @Test
    public void giveawayEndShowsYouLoseAndNoReturnsToTheMenu() {
        Settings.mode = Settings.Mode.SUAP;
        startGame("one-player-button");
        clear((r, c) -> c > 4); // player 2 has no piece left
        slide(1, 2, 1, 1);
        // The board and the move are the same as in the win test, and only the mode changes the
        // outcome.
        host.until(() -> host.label("You Lose!") != null, 5);
        press("No");
        host.waitFor(MainMenuScreen.class);
        host.finish();
    }

    @Test
    public void twoPlayersAlternateAndAChainCaptureEndsWithPlayerOneWinning() {
        startGame("two-player-button");
        // Only four pieces are kept: player 1's on (1,2) and (7,2), and player 2's on (2,5) and
        // (4,5).
        clear((r, c) -> !(c == 2 && (r == 1 || r == 7) || c == 5 && (r == 2 || r == 4)));
        slide(2, 5, 1, -1);
        // Player 1 moves first, so player 2's slide is refused and the sprite stays on its square.
        assertNotNull("player 2 moved out of turn", sprite(2, 5));
        slide(7, 2, -1, 1);
        slide(2, 5, 1, -1);
        slide(6, 3, 1, 1);
        slide(3, 4, -1, -1);
        // The pieces now stand on (7,4), (2,3) and (4,5), so (1,2) jumps (2,3) to land on (3,4),
        // and a second jump over (4,5) is open.
        slide(1, 2, 2, 2); // the capture chain goes on
        slide(3, 4, 2, 2);
        settle();
        assertAt(sprite(5, 6), 5, 6);
        assertSpritesFollowTheBoard();
        // Both of player 2's pieces are taken, which leaves player 1's sprites on (7,4) and (5,6).
        assertEquals(2, host.find(PieceSprite.class, p -> true).size());
        host.until(() -> host.label("Player 1 Win!") != null, 5);
        host.finish();
    }

    @Test
    public void optionsAreSavedOnStartReadAtTheNextLaunchAndShapeTheGame() {
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        host.tap(host.region("one-player-button"));
        host.waitFor(OptionScreen.class);
        // The boxes and checkboxes are indexed in drawing order, so the picks below depend on the
        // option screen's layout.
        List<SelectBox> boxes = host.find(SelectBox.class, b -> true);
        // pick() taps the middle of the open list, which for these three-item lists is the middle
        // item.
        pick(boxes.get(1)); // the middle item: 10x10
        pick(boxes.get(2)); // Normal
        List<CheckBox> checks = host.find(CheckBox.class, b -> true);
        host.tap(checks.get(0)); // Force Jump off
        host.tap(checks.get(1)); // Long Move off
        host.tap(checks.get(5)); // the CPU moves first
        host.tap(host.region("start-button"));
        host.waitFor(GameScreen.class);
        tip();
        settle();
        assertEquals(10, board().ROWS);
        // A 10x10 board starts with 20 pieces per side.
        assertEquals(40, host.find(PieceSprite.class, p -> true).size());
        // Player-first is unchecked, so the first recorded move belongs to the CPU.
        assertEquals(Turn.PLAYER_2, board().moveHistory.get(0).turn);
        host.finish();

        // Resetting the statics to the opposite values means the asserts below pass only if the
        // second launch read the saved preferences.
        defaults();
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        assertEquals(Settings.BoardSize.TEN, Settings.boardSize);
        assertEquals(Settings.Level.INTERMEDIATE, Settings.level);
        assertFalse(Settings.forceJump);
        assertFalse(Settings.longMove);
        assertFalse(Settings.playerFirst);
        host.finish();
    }

    @Test
    public void infoButtonSlidesTheRulesInAndCloseSlidesThemOut() {
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        host.tap(host.region("one-player-button"));
        host.waitFor(OptionScreen.class);
        assertNull(host.label("Game Rule"));
        host.tap(host.region("info-button"));
        host.run(0.5f);
        Label rules = host.label("Game Rule");
        assertNotNull(rules);
        Actor panel = rules;
        while (panel.getParent() != host.stage().getRoot()) panel = panel.getParent();
        // A y of 0 means the panel has slid fully into view.
        assertEquals(0, panel.getY(), 0.01);
        host.tap(host.region("close"));
        host.run(0.5f);
        assertNull(host.label("Game Rule"));
        // The panel's close button is gone with the panel.
        assertNull(host.region("close"));
        host.finish();
    }

    @Test
    public void undoTakesBackTheTurnCountsDownAndThenOffersPremiumAndTheVideo() {
        startGame("one-player-button");
        assertEquals("3", badge());
        // Each round plays a move and undoes it, dropping the badge by one: 3 to 2, then 1, then
        // 0.
        for (String left : new String[]{"2", "1", "0"}) playAndUndo(left);
        // With the count at 0, undo offers premium instead of taking back a move.
        host.tap(host.region("misc-undo"));
        host.run(0.3f);
        assertNotNull(host.label("Premium Offer!"));
        press("Cancel");
        host.until(() -> host.label("Watch video ads") != null, 3);
        press("Ok");
        // Accepting the video offer refills the badge to 3, and the next round drops it to 2
        // again.
        assertEquals("3", badge());
        playAndUndo("2");
        host.finish();
    }

    private void playAndUndo(String left) {
        slide(1, 2, 1, 1);
        settle();
        host.tap(host.region("misc-undo"));
        // A single undo takes back both the player's move and the CPU's answer, so the board is at
        // the start again.
        settle();
        assertAtStart();
        assertEquals(left, badge());
    }

    @Test
    public void resetAsksThenPutsEveryPieceBack() {
        startGame("two-player-button");
        // Player 1 moves (1,2) to (2,3) and player 2 moves (4,5) to (3,4), so player 1's third
        // slide jumps it, leaving 23 of the 24 pieces.
        slide(1, 2, 1, 1);
        slide(4, 5, -1, -1);
        slide(2, 3, 2, 2);
        settle();
        assertEquals(23, host.find(PieceSprite.class, p -> true).size());
        host.tap(host.region("misc-reset"));
        host.run(0.3f);
        assertNotNull(host.label("reset current match"));
        press("Yes");
        restarted();
        host.finish();
    }

    @Test
    public void backLeavesTheMatchThenTheOptionsThenTheApp() {
        startGame("one-player-button");
        // The on-screen back button and the device's back key both ask the same abandon question
        // before leaving the match.
        host.tap(host.region("misc-back"));
        host.run(0.3f);
        assertNotNull(host.label("abandon current match"));
        press("Yes");
        host.waitFor(OptionScreen.class);
        host.tap(host.region("start-button"));
        host.waitFor(GameScreen.class);
        host.back();
        press("Yes");
        host.waitFor(OptionScreen.class);
        host.back();
        host.waitFor(MainMenuScreen.class);
        assertFalse(host.activity.isFinishing());
        host.back();
        // Back on the menu has no dialog and finishes the activity.
        assertTrue(host.activity.isFinishing());
        host.finish();
    }

    @Test
    public void soundButtonSavesTheSettingAndSoundsObeyIt() {
        startGame("one-player-button");
        int[] played = new int[1];
        Sound counting = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) played[0]++;
                    // play() returns a long sound id, so answering null there would fail on
                    // unboxing; other methods return nothing.
                    return method.getReturnType() == long.class ? 0L : null;
                });
        // Both effects are replaced so that every click and move sound is counted.
        Assets.clickFx = Assets.moveFx = counting;
        host.tap(soundButton());
        assertFalse(Settings.soundEnabled);
        // The default here is true, so reading false shows a stored false.
        assertFalse(prefs().getBoolean("soundenabled", true));
        assertEquals(Assets.mSoundOff, soundButton().getTextureRegion());
        slide(1, 2, 1, 1);
        settle();
        assertEquals(0, played[0]);
        host.tap(soundButton());
        assertTrue(prefs().getBoolean("soundenabled", false));
        // Turning sound back on plays exactly one click, the button's own.
        assertEquals(1, played[0]);
        host.finish();
    }

    @Test
    public void purchaseFailsOnTheBillingStandInAndAPremiumPlayerGetsNoAdsAndUnlimitedUndo() {
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        host.tap(host.region("small-button-ads"));
        host.run(0.3f);
        assertNotNull(host.label("Premium Offer!"));
        press("Buy");
        // The failed purchase shows only in the log, so the test waits for that message under the
        // launcher's tag.
        host.until(() -> ShadowLog.getLogsForTag("Damas").stream().anyMatch(l -> l.msg.contains("Error purchasing")), 3);
        assertFalse(host.activity.isPremium());
        assertFalse(Settings.isPremium);
        assertEquals(View.VISIBLE, StartTest.adView(host.activity.getWindow().getDecorView()).getVisibility());

        // Paid, by the test alone.
        host.activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, null),
                new Purchase(host.activity.getString(R.string.remove_ads), "x"));
        host.run(0.3f);
        assertNotNull(host.label("Thank you! Premium purchased!"));
        assertEquals(View.GONE, StartTest.adView(host.activity.getWindow().getDecorView()).getVisibility());
        press("Ok");
        host.tap(host.region("one-player-button"));
        host.waitFor(OptionScreen.class);
        host.tap(host.region("start-button"));
        host.waitFor(GameScreen.class);
        tip();
        // A premium player gets no undo badge at all.
        assertTrue(host.find(UndoCounter.class, u -> true).isEmpty());
        slide(1, 2, 1, 1);
        settle();
        // Four undos are more than the three a free player gets, and the first one already
        // restores the start.
        for (int i = 0; i < 4; i++) host.tap(host.region("misc-undo"));
        settle();
        assertAtStart();
        assertNull(host.label("Premium Offer!"));
        host.finish();
    }

    @Test
    public void rateDialogShowsAfterThreeDaysAndRateOpensTheStorePage() {
        // One day in milliseconds.
        long day = 24 * 60 * 60 * 1000L;
        // The first launch is set one hour short of three days ago, so the dialog must not show
        // yet.
        prefs().edit().putString("date_firstlaunch_ms", "" + (System.currentTimeMillis() - 3 * day + 3600_000)).commit();
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        assertNull(host.label("rate it"));
        host.finish();

        // One minute past three days, so the dialog is due at this launch.
        prefs().edit().putString("date_firstlaunch_ms", "" + (System.currentTimeMillis() - 3 * day - 60_000)).commit();
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        assertNotNull(host.label("rate it"));
        // Escape on a keyboard answers Later: the dialog closes and the launch count starts over.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
        host.run(0.5f);
        assertNull(host.label("rate it"));
        assertEquals(0, prefs().getInt("launch_count", -1));
        // Later opens nothing.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        host.finish();

        // The stored first-launch date is unchanged, so the next launch shows the dialog again.
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        assertNotNull(host.label("rate it"));
        press("Rate");
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenvarix.damass.inti", store.getDataString());
        assertNull(host.label("rate it"));
        host.finish();
    }

    /* ----- helpers ----- */

    private void startGame(String menuButton) {
        host = new Host();
        host.waitFor(MainMenuScreen.class);
        host.tap(host.region(menuButton));
        host.waitFor(OptionScreen.class);
        host.tap(host.region("start-button"));
        host.waitFor(GameScreen.class);
        tip();
    }

    private void tip() {
        // The hint dialog does not show at every start, so it is dismissed only when present.
        if (host.label("Slide diagonally") != null) press("Ok");
    }

    /**
     * The pauses let the drop-down list open before the tap and close after it.
     */
    private void pick(SelectBox<?> box) {
        host.tap(box);
        host.run(0.4f);
        // While the drop-down is open, its list is taken as the first List on the stage.
        host.tap(host.find(com.badlogic.gdx.scenes.scene2d.ui.List.class, l -> true).get(0));
        host.run(0.4f);
    }

    /** Empties the squares of the layer's board that pass the test; the sprites follow at the next move. */
    private void clear(BiPredicate<Integer, Integer> which) {
        // The live array is written directly, so the sprites lag behind until the next move makes
        // the screen sync them.
        PieceType[][] pieces = board().pieces;
        for (int r = 0; r < pieces.length; r++)
            for (int c = 0; c < pieces[r].length; c++)
                if (which.test(r, c)) pieces[r][c] = PieceType.EMPTY_SQUARE;
    }

    private String badge() {
        // The badge's number is the first label inside the first undo counter.
        UndoCounter counter = host.find(UndoCounter.class, u -> true).get(0);
        return host.find(Label.class, l -> l.isDescendantOf(counter)).get(0).getText().toString();
    }

    private AbstractActorLight soundButton() {
        // The sound button is found by its region, since that is what the tap toggles.
        return host.find(AbstractActorLight.class, a -> a.getTextureRegion() == Assets.mSoundOn
                || a.getTextureRegion() == Assets.mSoundOff).get(0);
    }

    private static SharedPreferences prefs() {
        // The tests read the preferences file "settings" for the keys soundenabled,
        // date_firstlaunch_ms and launch_count.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private TextButton button(String text) {
        List<TextButton> found = host.find(TextButton.class, b -> b.getText().toString().equals(text));
        // The last match in drawing order is the one on top, which is the newest dialog's button.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private void press(String text) {
        TextButton b = button(text);
        // On failure the message lists what the screen shows, through describe().
        assertNotNull(text + " on " + host.describe(), b);
        host.tap(b);
        // Half a second lets the dialog fade out and its action run.
        host.run(0.5f);
    }

    private Object layer() {
        // Both fields are private, so they are read by reflection.
        return field(((GameScreen) host.screen()).gameManager, "gameWorld");
    }

    private Board board() {
        return (Board) field(layer(), "board");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private PieceSprite sprite(int r, int c) {
        List<PieceSprite> found = host.find(PieceSprite.class, p -> p.getRow() == r && p.getCol() == c);
        // Only one sprite is expected per square, so the first match is taken.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The player's slide of the piece on (r, c) by dr rows and dc columns; then its motion ends. */
    private void slide(int r, int c, int dr, int dc) {
        Board b = board();
        PieceSprite ps = sprite(r, c);
        assertNotNull("no piece on " + r + "," + c, ps);
        // Rows run along x and columns along y, so dr = 1 and dc = 1 slide one square right and
        // one square up.
        host.slide(ps, dr * b.SQUARE_SIZE_X, dc * b.SQUARE_SIZE_Y);
        // The method returns only after the moved sprite's actions end, which is not a wait for
        // the CPU.
        host.until(() -> ps.getActions().size == 0, 5);
    }

    /** Frames until the CPU has answered and every piece stands still. */
    private void settle() {
        GameScreen screen = (GameScreen) host.screen();
        // The CPU may think for a while, so it gets 20 seconds, then the sprites get up to 5 more
        // to finish moving.
        host.until(() -> !screen.gameManager.isThinking(), 20);
        host.until(() -> host.find(PieceSprite.class, p -> p.getActions().size > 0).isEmpty(), 5);
    }

    /** Frames until the match has started over (a timer resets it), then the new board is checked. */
    private void restarted() {
        // The match is reset by a timer, not at once, so the loop waits up to 3 seconds for the
        // history to empty.
        host.until(() -> board().moveHistory.isEmpty(), 3);
        settle();
        assertAtStart();
    }

    private void assertAt(PieceSprite ps, int r, int c) {
        Board b = board();
        assertNotNull(ps);
        // The sprite's center must lie within half a unit of the square's center, for example r =
        // 2 gives MARGIN_X_LEFT + 2.5 × SQUARE_SIZE_X.
        assertEquals(b.MARGIN_X_LEFT + (r + .5f) * b.SQUARE_SIZE_X, ps.getX() + ps.getWidth() / 2, 0.5f);
        assertEquals(b.MARGIN_Y_BOTTOM + (c + .5f) * b.SQUARE_SIZE_Y, ps.getY() + ps.getHeight() / 2, 0.5f);
    }

    /** The board as a new match has it, every sprite on its square. */
    private void assertAtStart() {
        Board b = board();
        assertTrue(b.moveHistory.isEmpty());
        // The board is compared square by square with a new 8x8 board's layout.
        assertTrue(Arrays.deepEquals(new BoardEight().pieces, b.pieces));
        assertSpritesFollowTheBoard();
        for (PieceSprite ps : host.find(PieceSprite.class, p -> true)) assertAt(ps, ps.getRow(), ps.getCol());
    }

    private void assertSpritesFollowTheBoard() {
        Board b = board();
        int pieces = 0;
        for (int r = 0; r < b.ROWS; r++)
            for (int c = 0; c < b.COLS; c++) {
                if (b.pieces[r][c] == PieceType.EMPTY_SQUARE) continue;
                pieces++;
                PieceSprite ps = sprite(r, c);
                assertNotNull("no sprite on " + r + "," + c, ps);
                assertEquals(b.pieces[r][c], ps.getPieceType());
            }
        // Every occupied square has a sprite of the same type, and the equal totals mean no extra
        // sprite is left on the stage.
        assertEquals(pieces, host.find(PieceSprite.class, p -> true).size());
    }
}
