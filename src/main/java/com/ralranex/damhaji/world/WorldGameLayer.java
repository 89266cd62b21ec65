package com.ralranex.damhaji.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.Android;
import com.ralranex.damhaji.Board;
import com.ralranex.damhaji.BoardEight;
import com.ralranex.damhaji.BoardTen;
import com.ralranex.damhaji.BoardTwelve;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.MovePath;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.PieceType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Turn;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.GameListener;
import com.ralranex.damhaji.interfaces.RealTimeGameListener;
import com.ralranex.damhaji.managers.GameManager;
import com.ralranex.damhaji.models.PlayerTurn;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.helper.ChatDialog;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board layer: a PieceSprite per piece of the Board, the turn badges, the player's slides,
 * the CPU in one player, and the online opponent's events. Player 1 (this device's player) is at
 * the bottom.
 */
public class WorldGameLayer extends Group implements GameListener, RealTimeGameListener {
    private GameManager gameManager;
    private Board board;
    private PieceSprite[][] grid;
    private ArrayList<PieceSprite> sprites = new ArrayList<PieceSprite>();
    /**
     * Captured sprites, hidden, newest last; undo takes them back.
     */
    private ArrayList<PieceSprite> captured = new ArrayList<PieceSprite>();
    private PlayerTurn badge1, badge2;
    private Label lblOpponent;
    private Image imgOpponent;
    private String opponentLevel = "", opponentRank = "";

    private Turn turn;
    /**
     * The last step of a capture chain that goes on: only that piece's next captures are taken.
     */
    private Move chain;
    /**
     * The steps of the own turn, sent to the online opponent when the turn ends.
     */
    private ArrayList<Move> sent = new ArrayList<Move>();
    private volatile boolean thinking;
    private Android cpu;
    /**
     * Online only: play waits until both sides are ready (and again after a match ends).
     */
    private boolean ready = Settings.gameType != Settings.GameType.ONLINE;

    public WorldGameLayer(GameManager gameManager, float x, float y, float width, float height) {
        this.gameManager = gameManager;
        setBounds(x, y, width, height);
        // Only the pieces take touches; the listener below sees them bubble up.
        setTouchable(Touchable.childrenOnly);

        board = newBoard();
        grid = new PieceSprite[board.ROWS][board.COLS];
        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                PieceType type = board.pieces[r][c];
                if (type == PieceType.EMPTY_SQUARE) continue;
                PieceSprite ps = new PieceSprite(this, r, c, posX(r), posY(c), type,
                        side(type) == Turn.PLAYER_1 ? Assets.piece_green : Assets.piece_red);
                ps.setRow(r);
                ps.setCol(c);
                ps.setOrigin(Align.center);
                ps.setScale(ps.getToScale());
                grid[r][c] = ps;
                sprites.add(ps);
                addActor(ps);
            }
        }

        // Player 1's badge under the board on the left, player 2's above it on the right.
        float ratio = AppSettings.getWorldSizeRatio();
        badge1 = new PlayerTurn(60, 60, true, false);
        badge1.setPosition(board.MARGIN_X_LEFT, board.MARGIN_Y_BOTTOM - badge1.getHeight() - 8 * ratio);
        badge2 = new PlayerTurn(60, 60, false, false);
        badge2.setPosition(width - board.MARGIN_X_RIGHT - badge2.getWidth(), height - board.MARGIN_Y_TOP + 8 * ratio);
        addActor(badge1);
        addActor(badge2);

        // The online opponent's picture, level and rank, left of player 2's badge.
        imgOpponent = new Image();
        imgOpponent.setBounds(badge2.getX() - 56 * ratio, badge2.getY() + (badge2.getHeight() - 48 * ratio) / 2,
                48 * ratio, 48 * ratio);
        lblOpponent = new Label("", Assets.skin);
        lblOpponent.setAlignment(Align.right);
        lblOpponent.setBounds(imgOpponent.getX() - 208 * ratio, badge2.getY(), 200 * ratio, badge2.getHeight());
        addActor(imgOpponent);
        addActor(lblOpponent);

        addListener(new InputListener() {
            PieceSprite touched;
            float downX, downY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!(event.getTarget() instanceof PieceSprite)) return false;
                touched = (PieceSprite) event.getTarget();
                downX = x;
                downY = y;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                slide(touched, x - downX, y - downY);
            }
        });

        begin();
    }

    private Board newBoard() {
        if (Settings.boardSize == Settings.BoardSize.TWELVE) return new BoardTwelve();
        if (Settings.boardSize == Settings.BoardSize.TEN) return new BoardTen();
        return new BoardEight();
    }

    /**
     * Lower-left corner of a sprite centred on square (r, c); rows run along x, columns along y.
     */
    private float posX(int r) {
        return board.MARGIN_X_LEFT + r * board.SQUARE_SIZE_X + (board.SQUARE_SIZE_X - 48 * AppSettings.getWorldSizeRatio()) / 2;
    }

    private float posY(int c) {
        return board.MARGIN_Y_BOTTOM + c * board.SQUARE_SIZE_Y + (board.SQUARE_SIZE_Y - 48 * AppSettings.getWorldSizeRatio()) / 2;
    }

    private static Turn side(PieceType type) {
        return type == PieceType.PLAYER_1_NORMAL || type == PieceType.PLAYER_1_KING ? Turn.PLAYER_1 : Turn.PLAYER_2;
    }

    private DamHajiGame game() {
        return (DamHajiGame) gameManager.getScreen().getGame();
    }

    private void begin() {
        turn = Settings.playerFirst ? Turn.PLAYER_1 : Turn.PLAYER_2;
        chain = null;
        sent = new ArrayList<Move>();
        showTurn();
        think();
    }

    private void showTurn() {
        badge1.changeTurn(turn == Turn.PLAYER_1);
        badge2.changeTurn(turn == Turn.PLAYER_2);
    }

    /**
     * In one player the CPU is player 2; it thinks on its own thread and answers with cpuMove.
     */
    private void think() {
        if (Settings.gameType == Settings.GameType.ONE_PLAYER && turn == Turn.PLAYER_2) {
            thinking = true;
            cpu = new Android(this, board);
            cpu.start();
        }
    }

    /**
     * A slide of (dx, dy) in this layer's units on a piece picks, among that piece's legal moves,
     * the one of the same direction whose length in squares is nearest; any other slide does
     * nothing.
     */
    private void slide(PieceSprite ps, float dx, float dy) {
        int r = ps.getRow(), c = ps.getCol();
        if (thinking || !ready || side(board.pieces[r][c]) != turn
                || (Settings.gameType != Settings.GameType.TWO_PLAYER && turn != Turn.PLAYER_1)) return;
        float sr = dx / board.SQUARE_SIZE_X, sc = dy / board.SQUARE_SIZE_Y;
        float len = Math.max(Math.abs(sr), Math.abs(sc));
        if (len < 0.5f) return;
        // A component under 40% of the larger one counts as no movement on that axis.
        int dirR = Math.abs(sr) < 0.4f * len ? 0 : (int) Math.signum(sr);
        int dirC = Math.abs(sc) < 0.4f * len ? 0 : (int) Math.signum(sc);
        Move best = null;
        for (Move m : chain != null ? board.getLegalJumpsFrom(turn, chain) : board.getLegalMoves(turn)) {
            if (m.fromRow != r || m.fromCol != c || Integer.signum(m.toRow - r) != dirR
                    || Integer.signum(m.toCol - c) != dirC) continue;
            if (best == null || Math.abs(length(m) - len) < Math.abs(length(best) - len)) best = m;
        }
        if (best != null) play(best);
    }

    private static int length(Move m) {
        return Math.max(Math.abs(m.toRow - m.fromRow), Math.abs(m.toCol - m.fromCol));
    }

    /**
     * Plays the own side's step; a capture that can go on keeps the turn for that piece.
     */
    private void play(Move move) {
        board.makeMove(move, chain != null);
        ArrayList<Move> steps = steps(Collections.singletonList(move));
        sent.addAll(steps);
        float t = animate(steps, false);
        Move last = steps.get(steps.size() - 1);
        if (!board.getLegalJumpsFrom(turn, last).isEmpty()) {
            chain = last;
            return;
        }
        chain = null;
        if (Settings.gameType == Settings.GameType.ONLINE) game().getBroadcastListener().broadcastMove(sent);
        sent = new ArrayList<Move>();
        nextTurn(t);
    }

    private void nextTurn(float delay) {
        turn = turn == Turn.PLAYER_1 ? Turn.PLAYER_2 : Turn.PLAYER_1;
        showTurn();
        if (!board.isGameOver(turn == Turn.PLAYER_2)) {
            think();
            return;
        }
        // The side to move has nothing left: it loses, or wins in Giveaway.
        boolean p1Wins = (turn == Turn.PLAYER_2) != (Settings.mode == Settings.Mode.SUAP);
        final DialogType type = Settings.gameType == Settings.GameType.TWO_PLAYER ?
                (p1Wins ? DialogType.PLAYER1_WIN : DialogType.PLAYER2_WIN) :
                (p1Wins ? DialogType.YOU_WIN : DialogType.YOU_LOSE);
        if (Settings.gameType == Settings.GameType.ONLINE) {
            ready = false;
            game().getOnlineMenuListener().setOpponentReady(false);
        }
        addAction(Actions.sequence(Actions.delay(delay + 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                showDialog(type);
            }
        })));
    }

    /**
     * The steps of a turn in play order, each move followed by its listOfJump.
     */
    private static ArrayList<Move> steps(List<Move> moves) {
        ArrayList<Move> steps = new ArrayList<Move>();
        for (Move m : moves) {
            if (!steps.contains(m)) steps.add(m);
            for (Move j : m.listOfJump) if (!steps.contains(j)) steps.add(j);
        }
        return steps;
    }

    /**
     * Moves the sprite along the steps (backward for an undo), which the board has already
     * played, then brings the sprites in line with the board: sprites on emptied squares are
     * captured, a piece back on a square without a sprite gets a captured sprite of its side back,
     * and each sprite takes its square's type. Returns the motion time.
     */
    private float animate(ArrayList<Move> steps, boolean back) {
        int n = steps.size();
        int[] rs = new int[n + 1], cs = new int[n + 1];
        for (int i = 0; i < n; i++) {
            Move m = steps.get(back ? n - 1 - i : i);
            rs[i] = back ? m.toRow : m.fromRow;
            cs[i] = back ? m.toCol : m.fromCol;
            rs[i + 1] = back ? m.fromRow : m.toRow;
            cs[i + 1] = back ? m.fromCol : m.toCol;
        }
        final PieceSprite mover = grid[rs[0]][cs[0]];
        final PieceType type = board.pieces[rs[n]][cs[n]];
        SequenceAction seq = Actions.sequence();
        float t = 0;
        for (int i = 1; i <= n; i++) {
            float d = Utility.getMotionDuration(rs[i - 1], rs[i], cs[i - 1], cs[i]);
            seq.addAction(Actions.moveTo(posX(rs[i]), posY(cs[i]), d, Interpolation.sineOut));
            t += d;
        }
        seq.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                mover.setPieceType(type);
            }
        }));
        grid[rs[0]][cs[0]] = null;
        grid[rs[n]][cs[n]] = mover;
        mover.setRow(rs[n]);
        mover.setCol(cs[n]);
        mover.clearActions();
        mover.setScale(mover.getToScale());
        mover.toFront();
        mover.addAction(seq);
        gameManager.getScreen().getGame().getMusicManager().getAudioManager().playSound(Assets.moveFx, 1f);

        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                PieceSprite ps = grid[r][c];
                PieceType p = board.pieces[r][c];
                if (ps != null && p == PieceType.EMPTY_SQUARE) {
                    grid[r][c] = null;
                    captured.add(ps);
                    ps.addAction(Actions.sequence(Actions.delay(t), Actions.visible(false)));
                } else if (ps == null && p != PieceType.EMPTY_SQUARE) {
                    for (int i = captured.size() - 1; i >= 0; i--) {
                        if (side(captured.get(i).getPieceType()) != side(p)) continue;
                        ps = captured.remove(i);
                        ps.clearActions();
                        ps.setScale(ps.getToScale());
                        ps.setPosition(posX(r), posY(c));
                        ps.setRow(r);
                        ps.setCol(c);
                        ps.setVisible(true);
                        grid[r][c] = ps;
                        break;
                    }
                }
                if (ps != null && ps != mover && p != PieceType.EMPTY_SQUARE) ps.setPieceType(p);
            }
        }
        return t;
    }

    /*----- GameListener -----*/

    /**
     * Called on the CPU's thread once Android has played its move on the board; a result of a
     * search that an undo or reset has left behind is dropped.
     */
    @Override
    public void cpuMove(final Move move) {
        final Thread thread = Thread.currentThread();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (thread != cpu) return;
                cpu = null;
                thinking = false;
                nextTurn(animate(steps(Collections.singletonList(move)), false));
            }
        });
    }

    /**
     * Takes back the last turn; in one player the player's turn and the CPU's reply.
     */
    @Override
    public boolean undo() {
        if (thinking || board.moveHistory.isEmpty()) return false;
        clearActions();
        MovePath path;
        do {
            path = board.undoMove();
            animate(steps(path.moves), true);
        } while (Settings.gameType == Settings.GameType.ONE_PLAYER && path.turn != Turn.PLAYER_1
                && !board.moveHistory.isEmpty());
        turn = path.turn;
        chain = null;
        sent = new ArrayList<Move>();
        showTurn();
        think();
        return true;
    }

    @Override
    public void updatePieceSpriteAfterReset() {
        clearActions();
        thinking = false;
        cpu = null;
        board = newBoard();
        grid = new PieceSprite[board.ROWS][board.COLS];
        captured.clear();
        for (PieceSprite ps : sprites) {
            ps.clearActions();
            ps.setScale(ps.getToScale());
            ps.revert();
            grid[ps.getRow()][ps.getCol()] = ps;
        }
        begin();
    }

    @Override
    public boolean isThinking() {
        return thinking;
    }

    @Override
    public void showDialog(DialogType dtype) {
        gameManager.showDialog(dtype);
    }

    @Override
    public void setChatDialog(ChatDialog chatDialog) {
        gameManager.setChatDialog(chatDialog);
    }

    @Override
    public void addAnimation(Image image) {
        addActor(image);
    }

    // The sprites follow the board in animate, so these per-sprite callbacks have nothing to do.
    @Override
    public void updatePieceSpriteAfterMove(PieceSprite movingPieceSprite, int offsetR, int offsetC) {
    }

    @Override
    public void updatePieceSpriteAfterUndo(PieceSprite movingPieceSprite, int offsetR, int offsetC) {
    }

    @Override
    public void updatePieceSpriteAfterSeized(PieceSprite movingPieceSprite, int offsetR, int offsetC) {
    }

    /*----- RealTimeGameListener: called on the launcher's thread, so the work is posted -----*/

    @Override
    public void onUpdateReady() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ready = true;
                begin();
            }
        });
    }

    @Override
    public void onOpponentLeft() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ready = false;
                showDialog(DialogType.LEFT);
            }
        });
    }

    @Override
    public void onOpponentDisconnect() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ready = false;
                showDialog(DialogType.DISCONNECT);
            }
        });
    }

    @Override
    public void opponentMove(int fromRow, int fromCol, int toRow, int toCol) {
        ArrayList<Move> moves = new ArrayList<Move>();
        moves.add(new Move(fromRow, fromCol, toRow, toCol));
        opponentMove(moves);
    }

    /**
     * The opponent's turn, seen from its side: turned half a turn, it is played by player 2.
     */
    @Override
    public void opponentMove(final ArrayList<Move> moves) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ArrayList<Move> steps = new ArrayList<Move>();
                for (Move m : moves) {
                    Move step = new Move(board.ROWS - 1 - m.fromRow, board.COLS - 1 - m.fromCol,
                            board.ROWS - 1 - m.toRow, board.COLS - 1 - m.toCol);
                    board.makeMove(step, !steps.isEmpty());
                    steps.add(step);
                }
                nextTurn(animate(steps, false));
            }
        });
    }

    @Override
    public void setOpponentLevel(final String level) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                opponentLevel = level;
                lblOpponent.setText(opponentLevel + "\n" + opponentRank);
            }
        });
    }

    @Override
    public void setOpponentRank(final int rank) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                opponentRank = "Rank #" + rank;
                lblOpponent.setText(opponentLevel + "\n" + opponentRank);
            }
        });
    }

    @Override
    public void setOpponentImage(final TextureRegion image) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                imgOpponent.setDrawable(new TextureRegionDrawable(image));
            }
        });
    }

    /**
     * true: the opponent is ready for the rematch, so play goes on.
     */
    @Override
    public void setTimerOn(final boolean val) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ready = val;
            }
        });
    }

    @Override
    public void leaveOnlineMatch() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Only from the match's own screen.
                if (game().getScreen() != gameManager.getScreen()) return;
                gameManager.getStage().getRoot().setTouchable(Touchable.disabled);
                AbstractScreen nextScreen = new MainMenuScreen(game(), "MainMenu");
                nextScreen.getStage().addAction(Actions.fadeOut(0f));
                game().setScreenWithTransition(gameManager.getScreen(), Actions.fadeOut(0.5f),
                        nextScreen, Actions.fadeIn(0.5f), true);
            }
        });
    }

    @Override
    public void updatePieceSpriteAfterResetOnline() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ready = true;
                updatePieceSpriteAfterReset();
            }
        });
    }

    @Override
    public void showRequestDialog() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Label label = new Label("Opponent requests\na restart.", Assets.skin);
                label.setFontScale(AppSettings.getWorldSizeRatio());
                label.setAlignment(Align.center);
                Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                    public float getPrefWidth() {
                        return 320 * AppSettings.getWorldPositionXRatio();
                    }

                    public float getPrefHeight() {
                        return 200 * AppSettings.getWorldPositionYRatio();
                    }

                    protected void result(Object object) {
                        if ((Boolean) object) {
                            game().getBroadcastListener().broadcastAccept();
                            ready = true;
                            updatePieceSpriteAfterReset();
                        } else game().getBroadcastListener().broadcastReject();
                    }
                };
                dialog.getButtonTable().defaults().width(100 * AppSettings.getWorldPositionXRatio());
                dialog.getButtonTable().defaults().height(40 * AppSettings.getWorldPositionYRatio());
                dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25 * AppSettings.getWorldSizeRatio());
                dialog.getContentTable().add(label).width(300 * AppSettings.getWorldSizeRatio()).row();
                dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio());
                TextButton accept = new TextButton("Accept", Assets.skin);
                accept.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(accept, true);
                TextButton decline = new TextButton("Decline", Assets.skin);
                decline.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
                dialog.button(decline, false);
                dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
                dialog.invalidateHierarchy();
                dialog.invalidate();
                dialog.layout();
                dialog.show(gameManager.getStage());
            }
        });
    }

    /**
     * A chat line into the chat panel, which shows; ChatDialog plays the chat sound for the
     * opponent's lines.
     */
    @Override
    public void addChat(final String chat, final boolean isPlayer) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                gameManager.getChatDialog().addChat(chat, isPlayer);
                gameManager.getChatDialog().showChatDialog();
            }
        });
    }
}
