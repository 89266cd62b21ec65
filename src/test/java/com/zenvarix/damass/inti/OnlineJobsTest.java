/*
 * Robolectric tests of the online features, run against a live Host: the test taps regions and
 * buttons, advances time, and plays the opponent through the static Games classes, where
 * opponentSends delivers a message and sent records each outgoing one. Every message is a byte
 * array whose first byte is a head letter and whose rest is the body, which heads() and last()
 * read back. Board state is read and rigged by reflection into GameScreen's game world, and
 * sprites are found by row and column. reset() clears the shared static state before each test,
 * and each test builds host through menu() or quickMatch().
 */
package com.zenvarix.damass.inti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.ralranex.damhaji.Board;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.PieceType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.OptionScreen;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-17 and 19: the online half, with the test as the other device. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
    /**
     * P1 is the side that slide() moves here and P2 the side the opponent's messages move; EMPTY
     * marks a free square in Board.pieces.
     */
    private static final PieceType P1 = PieceType.PLAYER_1_NORMAL, P2 = PieceType.PLAYER_2_NORMAL, EMPTY = PieceType.EMPTY_SQUARE;
    /**
     * Assigned in each test by menu(); finish() calls host.finish() without a check, so a test
     * that never calls menu() or quickMatch() fails in teardown with a NullPointerException.
     */
    private Host host;

    @Before
    public void reset() {
        // The Games fields are static, so scores, sent messages, the invitation listener and any
        // pending invitation left by an earlier test are cleared here.
        Games.Leaderboards.scores.clear();
        Games.RealTimeMultiplayer.sent.clear();
        Games.Invitations.registerInvitationListener(null, null);
        Games.Invitations.pending = null;
        // One session and no capture support are the defaults; single tests raise them to check
        // the level label and the record button.
        Games.Stats.sessions = 1;
        Games.Videos.captureSupported = false;
        // Written before any Host starts so the game loads these settings, among them the
        // eight-square board that the half-turn mapping (row r becomes 7 - r) and the 24 sprites
        // counted in the rematch test assume; commit() finishes the write before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("firstlaunchdone", true).putBoolean("dontshowagain", true).putString("mode", "STANDARD")
                .putString("boardsize", "EIGHT").putString("level", "INTERMEDIATE").commit();
    }

    @After
    public void finish() {
        host.finish();
    }

    // Job 11
    @Test
    public void rankButtonSignsInAndOpensTheLeaderboardsAndAnOfflineWinAddsTheLevelScore() {
        menu();
        tap("small-button-rank");
        // Each tap starts the leaderboards activity; getNextStartedActivityForResult removes the
        // start it returns, so the second assert sees only the second tap's.
        assertEquals("games.LEADERBOARDS", shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
        tap("small-button-rank");
        assertEquals("games.LEADERBOARDS", shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
        String offline = host.activity.getString(R.string.leaderboard_offline_leaderboard);
        // The offline board already holds 10, so the last assert proves the win adds
        // Utility.getScore() to the stored score instead of replacing it.
        Games.Leaderboards.scores.put(offline, 10L);
        tap("one-player-button");
        host.waitFor(OptionScreen.class);
        tap("start-button");
        host.waitFor(GameScreen.class);
        // With one opponent piece left on (2,3), sliding (1,2) by two rows and two columns jumps
        // it to (3,4), taking the last piece and winning.
        onlyOpponentPieceAt(2, 3);
        slide(1, 2, 2, 2);
        // Polls, with a limit of 5, until the win label is on stage, since it appears only after
        // the capture has played out.
        host.until(() -> host.label("You Win!") != null, 5);
        assertEquals(10L + Utility.getScore(), (long) Games.Leaderboards.scores.get(offline));
    }

    // Job 12
    @Test
    public void onlineButtonSignsInAndShowsNameLevelRankAndPicture() {
        // The session count and online score seeded here are what the level and ranking labels
        // below are checked against.
        Games.Stats.sessions = 3000;
        Games.Leaderboards.scores.put(RuntimeEnvironment.getApplication().getString(R.string.leaderboard_online_leaderboard), 4L);
        menu();
        tap("online-button");
        assertNotNull(host.label("Player One"));
        assertNotNull(host.label("Level: Veteran"));
        assertNotNull(host.label("Ranking: 1"));
        // The picture is matched by identity: some Image must draw the very region the game holds
        // as ProfilePicture.
        assertFalse(host.find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == host.activity.game.ProfilePicture).isEmpty());
        assertNotNull(host.region("quick-match"));
    }

    // Job 13
    @Test
    public void quickMatchExchangesReadyRankLevelAndMovesSeenFromEachSide() {
        // The stored preference says the opponent moves first, yet playerFirst is true below, so
        // the online start order comes from the match exchange and not from this setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("playerfirst", false).commit();
        quickMatch();
        // During quickMatch this side sent start, ready, rank and level, in that order.
        assertEquals("SRKL", heads());
        // The synchronizing dialog from the match start is closed once the opponent's ready
        // message has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Rank and level arrive as separate messages and are shown together as "Legend\nRank #5".
        send('K', Utility.intToBytes(5));
        send('L', "Legend".getBytes());
        assertNotNull(host.label("Legend\nRank #5"));
        assertNotNull(((Image) field(layer(), "imgOpponent")).getDrawable());
        assertTrue(Settings.playerFirst);
        slide(1, 2, 1, 1);
        // Own moves go out in this side's own coordinates: from (1,2) to (2,3).
        assertArrayEquals(new byte[]{'M', 1, 2, 2, 3}, last());
        // The opponent's (1,2) to (0,3) is turned half a turn on the eight-square board, row r to
        // 7 - r and column c to 7 - c, so its piece ends on (7,4).
        moves(1, 2, 0, 3);
        assertEquals(P2, piece(7, 4).getPieceType());
        // A sprite's x follows its row: 20 + 7 * 55 + 3.5 = 408.5 once the move animation has
        // ended.
        assertEquals(20 + 7 * 55 + 3.5f, settled(7, 4).getX(), 0.01f);
        slide(3, 2, 1, 1);
        assertArrayEquals(new byte[]{'M', 3, 2, 4, 3}, last());
        // Calling the listener directly takes the same turn: (3,2) to (2,3) becomes (4,5) to
        // (5,4), so no sprite is left on (4,5).
        host.activity.rtgListener.opponentMove(3, 2, 2, 3);
        host.run(0.2f);
        assertEquals(P2, settled(5, 4).getPieceType());
        assertNull(piece(4, 5));
    }

    @Test
    public void captureChainsGoOutAsOneMessageAndComeInTurnedHalfATurn() {
        quickMatch();
        rig(2, 3, P2);
        rig(4, 5, P2);
        rig(5, 6, EMPTY);
        slide(1, 2, 2, 2);
        slide(3, 4, 2, 2);
        // Both jumps go out together as one 'M' message, a from and to pair for each step.
        assertArrayEquals(new byte[]{'M', 1, 2, 3, 4, 3, 4, 5, 6}, last());
        // (5,4) gets a piece of this side to be jumped, and (2,1) is cleared as the chain's last
        // landing square.
        rig(5, 4, P1);
        rig(2, 1, EMPTY);
        // Turned half a turn, the opponent's steps (1,2), (3,4), (5,6) become (6,5), (4,3), (2,1),
        // passing over (5,4) and (3,2).
        moves(1, 2, 3, 4, 3, 4, 5, 6);
        PieceType[][] pieces = board().pieces;
        assertEquals(EMPTY, pieces[5][4]);
        assertEquals(EMPTY, pieces[3][2]);
        assertEquals(P2, pieces[2][1]);
        // The sprite's x confirms the row: 20 + 2 * 55 + 3.5 = 133.5.
        assertEquals(20 + 2 * 55 + 3.5f, settled(2, 1).getX(), 0.01f);
    }

    @Test
    public void opponentLeavingIsAWinThatAddsOneOnlineAndOkReturnsToTheMenu() {
        quickMatch();
        // The opponent leaving while the match runs counts as a win for this side.
        Games.RealTimeMultiplayer.opponentLeaves();
        host.run(0.3f);
        assertTrue(ShadowToast.showedToast("Player Two has left the match !"));
        assertNotNull(host.label("Opponent has left the match."));
        // reset() seeded no online score, so 1 is the whole stored value after the win.
        assertEquals(1L, onlineScore());
        button("Ok");
        host.waitFor(MainMenuScreen.class);
    }

    @Test
    public void opponentDisconnectingIsAWinThatAddsOneOnline() {
        quickMatch();
        // A dropped connection is checked for the same result label and score as a leave.
        Games.RealTimeMultiplayer.opponentDisconnects();
        host.run(0.3f);
        assertNotNull(host.label("Opponent has left the match."));
        assertEquals(1L, onlineScore());
    }

    @Test
    public void surrenderFromTheBackDialogLeavesTheRoomForTheMenu() {
        quickMatch();
        // Back during an online match asks to surrender instead of leaving at once.
        host.back();
        assertNotNull(host.label("surrender current match?"));
        button("Yes");
        host.waitFor(MainMenuScreen.class);
        // mRoomId cleared shows the room was left, not only the screen changed.
        assertNull(host.activity.mRoomId);
    }

    // Job 14
    @Test
    public void invitedFriendsStartMessageStartsTheMatchAndTheLateWaitingRoomAnswerIsIgnored() {
        menu();
        tap("online-button");
        tap("invite-friend");
        // The select-opponents activity is answered with an empty result; answer returns the
        // intent it answered, checked here by its action.
        assertEquals("games.SELECT_OPPONENTS", host.answer(Activity.RESULT_OK, new Intent()).getAction());
        host.frame();
        Games.RealTimeMultiplayer.opponentJoins();
        // The opponent's start message alone starts the match, before the waiting room has
        // answered.
        send('S');
        host.waitFor(GameScreen.class);
        // The waiting room's late answer must change nothing, as the heads checked below show.
        host.answer(Activity.RESULT_OK, null);
        host.frame();
        // Only ready, rank and level were sent, with no 'S', since the opponent started the match.
        assertEquals("RKL", heads());
        assertEquals(Settings.GameType.ONLINE, Settings.gameType);
    }

    @Test
    public void seeInvitationJoinsTheChosenRoomAndTheInviterMovesFirst() {
        menu();
        tap("online-button");
        tap("see-invitation");
        // invite() returns the pending invitation that the inbox answer then hands back as its
        // "invitation" extra.
        Invitation invitation = Games.Invitations.invite();
        assertEquals("games.INVITATION_INBOX", host.answer(Activity.RESULT_OK, new Intent().putExtra("invitation", invitation)).getAction());
        host.frame();
        // Choosing it leads on to the waiting room, whose answer starts the match.
        assertEquals("games.WAITING_ROOM", host.answer(Activity.RESULT_OK, null).getAction());
        host.waitFor(GameScreen.class);
        // With this ready message playerFirst ends false on the joining side, so the inviter moves
        // first.
        send('R', Utility.longToBytes(0));
        assertFalse(Settings.playerFirst);
        // It is not this side's turn, so the slide sends no move and the heads stay "SRKL".
        slide(1, 2, 1, 1);
        assertEquals("SRKL", heads());
        moves(1, 2, 0, 3);
        // After the opponent's move the same slide goes out.
        slide(1, 2, 1, 1);
        assertArrayEquals(new byte[]{'M', 1, 2, 2, 3}, last());
    }

    @Test
    public void incomingInvitationOnTheOptionScreenDeclineDropsItAcceptJoins() {
        menu();
        tap("small-button-rank");
        // The leaderboard start from the sign-in tap is removed so the later null check sees only
        // starts made after Decline.
        shadowOf(host.activity).getNextStartedActivityForResult();
        tap("one-player-button");
        host.waitFor(OptionScreen.class);
        // The invitation arrives while OptionScreen is up and is shown as a popup there.
        Games.Invitations.invite();
        host.run(0.3f);
        assertNotNull(host.label("Player Two is\ninviting you to play !"));
        button("Decline");
        // Accepting after Decline starts nothing, so the declined invitation was dropped.
        host.activity.acceptInvitation();
        host.frame();
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        // A second invitation is accepted this time; answering the activity it starts leads into
        // the online game.
        Games.Invitations.invite();
        host.run(0.3f);
        button("Accept");
        host.answer(Activity.RESULT_OK, null);
        host.waitFor(GameScreen.class);
        assertEquals(Settings.GameType.ONLINE, Settings.gameType);
        assertNotNull(host.region("misc-chat"));
    }

    // Job 15
    @Test
    public void rematchResetsTheBoardAndPlayGoesOnWhenTheOpponentIsReady() {
        quickMatch();
        onlyOpponentPieceAt(2, 3);
        slide(1, 2, 2, 2);
        host.until(() -> host.label("You Win!") != null, 5);
        assertEquals(1L, onlineScore());
        // Yes asks for a rematch: it sends 'P' and waits behind the synchronizing dialog.
        button("Yes");
        assertEquals('P', last()[0]);
        assertSynchronizing();
        // The board is back at its start: a piece on (1,2) again and 24 sprites in all.
        host.until(() -> board().pieces[1][2] == P1, 5);
        assertEquals(24, host.find(PieceSprite.class, p -> true).size());
        // Until the opponent's own 'P' arrives, a slide must send nothing.
        int sent = Games.RealTimeMultiplayer.sent.size();
        slide(1, 2, 1, 1);
        assertEquals(sent, Games.RealTimeMultiplayer.sent.size());
        send('P');
        slide(1, 2, 1, 1);
        assertArrayEquals(new byte[]{'M', 1, 2, 2, 3}, last());
        // The second match: its rematch waits for the opponent again.
        moves(1, 2, 2, 3);
        // After the two moves this side has a piece on (2,3), which jumps the one opponent piece
        // on (3,4) to win again.
        onlyOpponentPieceAt(3, 4);
        slide(2, 3, 2, 2);
        host.until(() -> host.label("You Win!") != null, 5);
        // The ready flag from the first rematch has been cleared, so the next rematch waits for
        // the opponent again.
        assertFalse(host.activity.isOpponentReady);
        button("Yes");
        assertSynchronizing();
    }

    @Test
    public void ownRestartRequestDeclinedShowsAToastAcceptedResetsTheBoard() {
        quickMatch();
        // The move puts this side's piece on (2,3), which shows below whether the board was reset.
        slide(1, 2, 1, 1);
        requestRestart();
        // 'Z' is the decline reply: a toast, and the moved piece stays.
        send('Z');
        assertEquals("Request declined!", ShadowToast.getTextOfLatestToast());
        assertEquals(P1, board().pieces[2][3]);
        requestRestart();
        // 'X' is the accept reply: the piece is back on (1,2) and (2,3) is empty.
        send('X');
        assertEquals("Request accepted!", ShadowToast.getTextOfLatestToast());
        assertEquals(P1, board().pieces[1][2]);
        assertEquals(EMPTY, board().pieces[2][3]);
    }

    @Test
    public void opponentsRestartRequestDeclinedSendsRejectAcceptedSendsAcceptAndResets() {
        quickMatch();
        slide(1, 2, 1, 1);
        // 'Q' from the opponent asks for a restart and opens a dialog.
        send('Q');
        assertNotNull(host.label("Opponent requests"));
        button("Decline");
        // Declining answers with 'Z' and keeps the board.
        assertEquals('Z', last()[0]);
        assertEquals(P1, board().pieces[2][3]);
        send('Q');
        button("Accept");
        // Accepting answers with 'X' and resets the board here as well.
        assertEquals('X', last()[0]);
        assertEquals(P1, board().pieces[1][2]);
        assertEquals(EMPTY, board().pieces[2][3]);
    }

    // Job 16
    @Test
    public void chatSendsOwnLinesEmptyHidesThePanelIncomingLinesPlayTheChatSound() {
        quickMatch();
        int[] chatSounds = {0};
        // A proxy Sound counts play calls; it returns 0L where a method returns long, as play
        // does, and null otherwise, which void methods accept.
        Assets.chatFx = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, (p, m, a) -> {
            if (m.getName().equals("play")) chatSounds[0]++;
            return m.getReturnType() == long.class ? 0L : null;
        });
        tap("misc-chat");
        // The chat panel's text field is the first TextField on stage.
        host.find(TextField.class, t -> true).get(0).setText("hello");
        button("Submit");
        // A chat line goes out as 'C' followed by the text's bytes.
        assertEquals("Chello", new String(last()));
        assertNotNull(host.label("Me: hello"));
        tap("misc-chat");
        // Submitting an empty field sends nothing, as the last message is still "Chello", and the
        // panel closes, taking the shown line with it.
        button("Submit");
        host.until(() -> host.label("Me: hello") == null, 5);
        assertEquals("Chello", new String(last()));
        // An incoming line is labelled with the opponent's name and plays the chat sound once.
        send('C', "hi".getBytes());
        assertNotNull(host.label("Player Two: hi"));
        assertEquals(1, chatSounds[0]);
    }

    // Job 17
    @Test
    public void recordButtonOpensTheCaptureOverlayOrTheNotSupportedDialog() {
        quickMatch();
        // With capture unsupported, as reset() set it, the record button opens a dialog instead.
        tap("misc-record");
        assertNotNull(host.label("supported for video recording."));
        button("Ok");
        Games.Videos.captureSupported = true;
        tap("misc-record");
        // Once supported, the same button starts the capture overlay.
        assertEquals("games.CAPTURE_OVERLAY", shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
    }

    // Job 19
    @Test
    public void socialPagesOpenTheirViewIntents() {
        menu();
        // Each open must start an ACTION_VIEW activity with the given address; assertView removes
        // it from the queue before the next open.
        host.activity.openFacebook();
        assertView("https://www.facebook.com/ExampleGamePage");
        host.activity.openTwitter();
        assertView("twitter://user?screen_name=ExampleGamePage");
        host.activity.game.openUri("market://details?id=x");
        assertView("market://details?id=x");
    }

    private void assertSynchronizing() {
        // The cast fails the test with a ClassCastException if the latest dialog is not a progress
        // dialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Synchronizing... Please wait", shadowOf(dialog).getMessage().toString());
    }

    private void assertView(String uri) {
        // Takes the next started activity off the queue; if none was started the intent is null
        // and getAction throws.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private void menu() {
        host = new Host();
        host.waitFor(MainMenuScreen.class);
    }

    /** Signs in, quick match, the opponent joins, the waiting room starts the match, the opponent is ready (player moves first). */
    private void quickMatch() {
        menu();
        tap("online-button");
        tap("quick-match");
        // The opponent joins the room before the waiting room's result comes back; the frame
        // between lets the game handle the join.
        Games.RealTimeMultiplayer.opponentJoins();
        host.frame();
        host.answer(Activity.RESULT_OK, null);
        host.waitFor(GameScreen.class);
        send('R', Utility.longToBytes(0));
    }

    private void requestRestart() {
        // The reset button asks first; Yes sends the request as a 'Q' message.
        tap("misc-reset");
        button("Yes");
        assertEquals('Q', last()[0]);
    }

    private void tap(String region) {
        // 0.3 of run time lets the tap's effects play out before the next step.
        host.tap(host.region(region));
        host.run(0.3f);
    }

    private void button(String text) {
        List<TextButton> buttons = host.find(TextButton.class, b -> b.getText().toString().equals(text));
        TextButton button = buttons.get(buttons.size() - 1);
        host.tap(button);
        host.until(() -> button.getStage() != host.stage(), 5); // the dialog takes touches until it has faded out
    }

    /** A message from the opponent's device. */
    private void send(char head, byte... body) {
        // The head byte comes first and the body after it, so send('K', Utility.intToBytes(5))
        // gives 'K' followed by the bytes intToBytes returns.
        byte[] message = new byte[body.length + 1];
        message[0] = (byte) head;
        System.arraycopy(body, 0, message, 1, body.length);
        Games.RealTimeMultiplayer.opponentSends(message);
        // 0.2 of run time lets the game take and act on the message.
        host.run(0.2f);
    }

    /** The opponent's move, steps of from and to squares as its device sees them. */
    private void moves(int... squares) {
        // Each square number is cast to a byte; board coordinates are small enough to keep their
        // value.
        byte[] body = new byte[squares.length];
        for (int i = 0; i < squares.length; i++) body[i] = (byte) squares[i];
        send('M', body);
    }

    private long onlineScore() {
        // get returns null when no online score was recorded, and unboxing it then throws, failing
        // the test.
        return Games.Leaderboards.scores.get(host.activity.getString(R.string.leaderboard_online_leaderboard));
    }

    private static String heads() {
        StringBuilder heads = new StringBuilder();
        // One head character for each sent message, in send order.
        for (byte[] message : Games.RealTimeMultiplayer.sent) heads.append((char) message[0]);
        return heads.toString();
    }

    private static byte[] last() {
        List<byte[]> sent = Games.RealTimeMultiplayer.sent;
        // Throws IndexOutOfBoundsException if nothing has been sent yet.
        return sent.get(sent.size() - 1);
    }

    private PieceSprite piece(int r, int c) {
        // Matches on the sprite's own row and column and gives the first match, or null when no
        // sprite sits there.
        List<PieceSprite> found = host.find(PieceSprite.class, p -> p.getRow() == r && p.getCol() == c);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The piece on (r, c) once its animation is over. */
    private PieceSprite settled(int r, int c) {
        PieceSprite piece = piece(r, c);
        // A null piece throws at once instead of waiting.
        host.until(() -> !piece.hasActions(), 5);
        return piece;
    }

    /** Slides the piece on (r, c) by dr rows and dc columns, then lets the move play. */
    private void slide(int r, int c, int dr, int dc) {
        // Waiting for rest first makes the drag start from the piece's final spot; dr * 55 goes on
        // the x axis, just as x follows the row in the asserts above.
        PieceSprite piece = settled(r, c);
        host.slide(piece, dr * 55, dc * 55);
        host.until(() -> !piece.hasActions(), 5);
    }

    private Object layer() {
        // Reads the private gameWorld field of the screen's gameManager.
        return field(((GameScreen) host.screen()).gameManager, "gameWorld");
    }

    private Board board() {
        // The Board's pieces array is the model that rig() writes into directly.
        return (Board) field(layer(), "board");
    }

    /** Sets up a square of the board; an emptied square's piece is hidden. */
    private void rig(int r, int c, PieceType type) {
        // Only the model changes; hiding the sprite of an emptied square keeps the view from
        // showing a piece there, while placing a piece creates no sprite.
        board().pieces[r][c] = type;
        if (type == EMPTY && piece(r, c) != null) piece(r, c).setVisible(false);
    }

    private void onlyOpponentPieceAt(int r, int c) {
        PieceType[][] pieces = board().pieces;
        // Every opponent square is emptied first, so afterwards the board holds exactly one P2, at
        // (r, c).
        for (int i = 0; i < pieces.length; i++)
            for (int j = 0; j < pieces[i].length; j++)
                if (pieces[i][j] == P2) rig(i, j, EMPTY);
        rig(r, c, P2);
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on the exact runtime class, not inherited
            // ones.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError so the test fails instead of erroring.
            throw new AssertionError(e);
        }
    }
}
