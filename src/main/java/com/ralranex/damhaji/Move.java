/*
 * Applies a single move to a PieceType grid and can reverse it exactly, using one of two rule sets
 * chosen by Settings.mode. Outside KAPIT, perform moves the piece and removes at most one captured
 * piece: the midpoint of a two-row jump, or, for non-normal pieces under longMove, the first
 * occupied square on the diagonal. It also crowns on the far column, and keeps what it changed in
 * jumpRow, jumpCol, eatenPiece and isJustKing. In KAPIT, perform calls checkCaptureTypeTwo and
 * analyzeBoard, which append sandwiched pieces to eatenPieces, and then clears them. undo depends
 * on that saved state, so it must follow perform on the same board with the settings unchanged.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.List;

public class Move {
    /**
     * Source and destination squares, as [row][col] indices into the board array passed to perform
     * and undo.
     */
    public int fromRow, fromCol, toRow, toCol;
    /**
     * Set by perform when it crowns the piece; undo reads it to turn the king back into a normal
     * piece, then resets it.
     */
    public boolean isJustKing = false;
    public boolean isUndo = false;
    public ArrayList<Move> listOfJump = new ArrayList<Move>();
    /**
     * Preset by the second constructor, and set by perform when a non-KAPIT move removes a piece;
     * undo clears it once the piece is put back.
     */
    public boolean isJump;
    /**
     * Square emptied by the last non-KAPIT capture, where undo writes eatenPiece back.
     */
    int jumpRow, jumpCol; //jabatan
    /**
     * Type the captured square held before removal; undo sets this back to null.
     */
    PieceType eatenPiece; //buah yang dimakan
    /**
     * KAPIT captures recorded by checkCaptureTypeTwo and analyzeBoard; perform empties each
     * recorded square and undo puts it back.
     */
    List<EatenPiece> eatenPieces;

    /**
     * Leaves isJump false; the capture list starts empty so KAPIT analysis can append to it.
     */
    public Move(int fromRow, int fromCol, int toRow, int toCol) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        eatenPieces = new ArrayList<EatenPiece>();
    }

    /**
     * Same as the four-argument constructor, but also presets isJump.
     */
    public Move(int fromRow, int fromCol, int toRow, int toCol, boolean isJump) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.isJump = isJump;
        eatenPieces = new ArrayList<EatenPiece>();
    }

    /**
     * performs an action of a required move inside the board
     *
     * @param pieces
     */
    void perform(PieceType[][] pieces) {
        // Every mode except KAPIT uses diagonal rules with at most one capture per move.
        if (Settings.mode != Settings.Mode.KAPIT) {
            pieces[toRow][toCol] = pieces[fromRow][fromCol];
            pieces[fromRow][fromCol] = PieceType.EMPTY_SQUARE;

            // The long-move rule applies only with longMove on and a piece that is not a normal
            // one, tested after it has landed; normal pieces fall through to the two-row rule
            // below.
            if (Settings.longMove && pieces[toRow][toCol] != PieceType.PLAYER_1_NORMAL && pieces[toRow][toCol] != PieceType.PLAYER_2_NORMAL) {
                // A distance of at least two rows is needed for anything to lie between the two
                // squares.
                if (fromRow - toRow >= 2 || fromRow - toRow <= -2) {
                    // Each branch walks one diagonal direction from the start square, which is
                    // already empty, and stops before the destination; the first occupied square
                    // is the capture. Example: (7,7) to (3,3) with a piece at (5,5) walks (7,7),
                    // (6,6), (5,5) and removes (5,5).
                    if (fromRow > toRow && fromCol > toCol) {
                        for (int r = fromRow, c = fromCol; r > toRow && c > toCol; r--, c--) {
                            if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                                jumpRow = r;
                                jumpCol = c;
                                isJump = true;
                                eatenPiece = pieces[r][c];
                                pieces[r][c] = PieceType.EMPTY_SQUARE;
                                break;
                            }
                        }
                    } else if (fromRow > toRow && fromCol < toCol) {
                        for (int r = fromRow, c = fromCol; r > toRow && c < toCol; r--, c++) {
                            if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                                jumpRow = r;
                                jumpCol = c;
                                isJump = true;
                                eatenPiece = pieces[r][c];
                                pieces[r][c] = PieceType.EMPTY_SQUARE;
                                break;
                            }
                        }
                    } else if (fromRow < toRow && fromCol < toCol) {
                        for (int r = fromRow, c = fromCol; r < toRow && c < toCol; r++, c++) {
                            if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                                jumpRow = r;
                                jumpCol = c;
                                isJump = true;
                                eatenPiece = pieces[r][c];
                                pieces[r][c] = PieceType.EMPTY_SQUARE;
                                break;
                            }
                        }
                    } else if (fromRow < toRow && fromCol > toCol) {
                        for (int r = fromRow, c = fromCol; r < toRow && c > toCol; r++, c--) {
                            if (pieces[r][c] != PieceType.EMPTY_SQUARE) {
                                jumpRow = r;
                                jumpCol = c;
                                isJump = true;
                                eatenPiece = pieces[r][c];
                                pieces[r][c] = PieceType.EMPTY_SQUARE;
                                break;
                            }
                        }
                    }
                }
            } else {
            /* remove anything in between */
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    jumpRow = (fromRow + toRow) / 2;
                    jumpCol = (fromCol + toCol) / 2;
                    eatenPiece = pieces[jumpRow][jumpCol];
                    pieces[jumpRow][jumpCol] = PieceType.EMPTY_SQUARE;
                    isJump = true;
                }
            }

        /* upgrade to kings */
            if (toCol == 0 && pieces[toRow][toCol] == PieceType.PLAYER_2_NORMAL) {
                if (!Settings.isPolishCheckers || !isJump) {
                    pieces[toRow][toCol] = PieceType.PLAYER_2_KING;
                    isJustKing = true;
                }
            }

            int col;

            // Last column index is 7, 9 or 11 for the 8, 10 and 12 boards; the TWELVE check
            // overrides the else branch.
            if (Settings.boardSize == Settings.BoardSize.EIGHT) col = 7;
            else col = 9;
            if (Settings.boardSize == Settings.BoardSize.TWELVE) col = 11;

            if (toCol == col && pieces[toRow][toCol] == PieceType.PLAYER_1_NORMAL) {
                if (!Settings.isPolishCheckers || !isJump) {
                    pieces[toRow][toCol] = PieceType.PLAYER_1_KING;
                    isJustKing = true;
                }
            }
        } else {
            // KAPIT: the piece slides, then both capture checks read the board before anything is
            // removed, so neither sees the other's removals.
            pieces[toRow][toCol] = pieces[fromRow][fromCol];
            pieces[fromRow][fromCol] = PieceType.EMPTY_SQUARE;

            checkCaptureTypeTwo(toRow, toCol, pieces);
            analyzeBoard(toRow, toCol, pieces);

            // Entries are only cleared from the board here; the list is kept so undo can restore
            // them.
            if (eatenPieces != null && eatenPieces.size() > 0) {
                for (int i = 0; i < eatenPieces.size(); i++) {
                    eatenPieces.get(i).clear(pieces);
                }
            }
        }
    }

    /**
     * the opposite of perform(). Return the board to its previous state
     *
     * @param pieces
     */
    void undo(PieceType[][] pieces) {
        // Reverses a non-KAPIT move from the state perform left in the fields.
        if (Settings.mode != Settings.Mode.KAPIT) {
            pieces[fromRow][fromCol] = pieces[toRow][toCol];
            pieces[toRow][toCol] = PieceType.EMPTY_SQUARE;

        /* put back any eaten pieces */
            if (Settings.longMove && pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL && pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL) {
                if (fromRow - toRow >= 2 || fromRow - toRow <= -2) {
                    // eatenPiece stays null when the long move captured nothing, so nothing is
                    // written back.
                    if (eatenPiece != null) {
                        pieces[jumpRow][jumpCol] = eatenPiece;
                        eatenPiece = null;
                        isJump = false;
                    }
                }

            } else {
                // Puts back whatever perform took from the midpoint, which may itself be
                // EMPTY_SQUARE.
                if (fromRow - toRow == 2 || fromRow - toRow == -2) {
                    pieces[jumpRow][jumpCol] = eatenPiece;
                    eatenPiece = null;
                    isJump = false;
                }
            }
        /* check if it is a king. If it is, turn it back from king */
            if (isJustKing) {
                isJustKing = false;
                if (toCol == 0 && pieces[fromRow][fromCol] == PieceType.PLAYER_2_KING) {
                    pieces[fromRow][fromCol] = PieceType.PLAYER_2_NORMAL;
                }

                int col;

                if (Settings.boardSize == Settings.BoardSize.EIGHT) col = 7;
                else col = 9;
                if (Settings.boardSize == Settings.BoardSize.TWELVE) col = 11;

                if (toCol == col && pieces[fromRow][fromCol] == PieceType.PLAYER_1_KING) {
                    pieces[fromRow][fromCol] = PieceType.PLAYER_1_NORMAL;
                }
            }
        } else {
            // KAPIT undo moves the piece back and rewrites each recorded capture with its saved
            // type.
            pieces[fromRow][fromCol] = pieces[toRow][toCol];
            pieces[toRow][toCol] = PieceType.EMPTY_SQUARE;

            if (eatenPieces != null && eatenPieces.size() > 0) {
                for (int i = 0; i < eatenPieces.size(); i++) {
                    eatenPieces.get(i).restore(pieces);
                }
            }
        }
    }

    /**
     * Looks right, left, up and down from the landed piece for the nearest square of the same
     * type. It records every square in between as captured when all of them hold oppPlayer.
     * Example: a player at (3,2), oppPlayer at (3,3) and (3,4), and a player at (3,5) give count 2
     * == 5-2-1, so (3,3) and (3,4) are added. An adjacent own piece leaves no squares between and
     * adds nothing.
     */
    void analyzeBoard(int row, int col, PieceType[][] pieces) {
        PieceType player = pieces[row][col];
        PieceType oppPlayer;
        // oppPlayer is always a normal type, so only normal opposing pieces can be captured.
        if (player == PieceType.PLAYER_1_NORMAL) oppPlayer = PieceType.PLAYER_2_NORMAL;
        else oppPlayer = PieceType.PLAYER_1_NORMAL;
        // Board dimensions follow Settings.boardSize: 8, 10 or 12.
        int ROW = 8;
        int COL = 8;

        if (Settings.boardSize == Settings.BoardSize.TEN) {
            ROW = 10;
            COL = 10;
        }
        if (Settings.boardSize == Settings.BoardSize.TWELVE) {
            ROW = 12;
            COL = 12;
        }

        boolean isExit = false;

        // The scan passes empty and opposing squares until the first own piece; isExit then ends
        // it, so only that nearest own piece can close a sandwich.
        for (int c = col + 1; c >= col && c < COL; c++) {
            if (isExit) break;

            if (pieces[row][c] == player) {
                int count = 0;
                // The count stops at the first empty square, so a gap makes it fall short and
                // blocks the capture.
                for (int i = col + 1; i < c; i++) {
                    if (pieces[row][i] == PieceType.EMPTY_SQUARE) break;
                    if (pieces[row][i] == oppPlayer) count++;
                }

                if (count == (c - col) - 1) {
                    for (int i = col + 1; i < c; i++) {
                        eatenPieces.add(new EatenPiece(row, i, oppPlayer));
                    }
                }

                isExit = true;
            }
        }

        isExit = false;
        for (int c = col - 1; c <= col && c >= 0; c--) {
            if (isExit) break;

            if (pieces[row][c] == player) {
                int count = 0;
                for (int i = col - 1; i > c; i--) {
                    if (pieces[row][i] == PieceType.EMPTY_SQUARE) break;
                    if (pieces[row][i] == oppPlayer) count++;
                }
                if (count == (col - c) - 1) {
                    for (int i = col - 1; i > c; i--) {
                        eatenPieces.add(new EatenPiece(row, i, oppPlayer));
                    }
                }

                isExit = true;
            }
        }

        isExit = false;
        for (int r = row - 1; r <= row && r >= 0; r--) {
            if (isExit) break;

            if (pieces[r][col] == player) {
                int count = 0;
                for (int i = row - 1; i > r; i--) {
                    if (pieces[i][col] == PieceType.EMPTY_SQUARE) break;
                    if (pieces[i][col] == oppPlayer) count++;
                }

                if (count == (row - r) - 1) {
                    for (int i = row - 1; i > r; i--) {
                        eatenPieces.add(new EatenPiece(i, col, oppPlayer));
                    }
                }

                isExit = true;
            }
        }

        isExit = false;
        for (int r = row + 1; r >= row && r < ROW; r++) {
            if (isExit) break;

            if (pieces[r][col] == player) {
                int count = 0;
                for (int i = row + 1; i < r; i++) {
                    if (pieces[i][col] == PieceType.EMPTY_SQUARE) break;
                    if (pieces[i][col] == oppPlayer) count++;
                }

                if (count == (r - row) - 1) {
                    for (int i = row + 1; i < r; i++) {
                        eatenPieces.add(new EatenPiece(i, col, oppPlayer));
                    }
                }

                isExit = true;
            }
        }
    }

    /**
     * Handles the reverse case: the mover completes a run of own pieces flanked by two opposing
     * pieces, and both are captured. Only a rightward scan and an upward scan are needed, because
     * each starts at the nearest opposing piece on one side and walks back past the mover to the
     * other side, covering the whole row or column. Example: oppPlayer at (4,1), player at (4,2),
     * mover at (4,3), oppPlayer at (4,4): c=4, i stops at 1 with count 2 == 4-1-1, so (4,4) and
     * (4,1) are added.
     */
    void checkCaptureTypeTwo(int row, int col, PieceType[][] pieces) {
        PieceType player = pieces[row][col];
        PieceType oppPlayer;

        if (player == PieceType.PLAYER_1_NORMAL) oppPlayer = PieceType.PLAYER_2_NORMAL;
        else oppPlayer = PieceType.PLAYER_1_NORMAL;

        boolean isExit = false;

        int ROW = 8;
        int COL = 8;

        if (Settings.boardSize == Settings.BoardSize.TEN) {
            ROW = 10;
            COL = 10;
        }
        if (Settings.boardSize == Settings.BoardSize.TWELVE) {
            ROW = 12;
            COL = 12;
        }

        for (int c = col + 1; c >= col && c < COL; c++) {
            if (isExit) break;

            if (pieces[row][c] == oppPlayer) {
                int count = 0;
                int i;
                // Walks back from the opposing piece through the mover, counting own pieces until
                // the next opposing piece.
                for (i = c - 1; i >= 0; i--) {
                    if (pieces[row][i] == oppPlayer) break;
                    if (pieces[row][i] == player) count++;
                }

                // If no opposing piece was found, i is -1; clamping keeps the index valid, and
                // square 0 then fails the test because the walk already found it was not
                // oppPlayer.
                if (i < 0) i = 0;

                if (pieces[row][i] == oppPlayer && count == (c - i) - 1) {
                    eatenPieces.add(new EatenPiece(row, c, oppPlayer));
                    eatenPieces.add(new EatenPiece(row, i, oppPlayer));
                }

                isExit = true;
            }
        }

        isExit = false;
        for (int r = row - 1; r <= row && r >= 0; r--) {
            if (isExit) break;

            if (pieces[r][col] == oppPlayer) {
                int count = 0;
                int i;
                // Walks downward from the opposing piece, through the mover, to the next opposing
                // piece.
                for (i = r + 1; i < ROW; i++) {
                    if (pieces[i][col] == oppPlayer) break;

                    if (pieces[i][col] == player) count++;
                }

                // Same clamp at the bottom edge; the last row was already seen not to hold
                // oppPlayer.
                if (i > ROW - 1) i = ROW - 1;

                if (pieces[i][col] == oppPlayer && count == (i - r) - 1) {
                    eatenPieces.add(new EatenPiece(r, col, oppPlayer));
                    eatenPieces.add(new EatenPiece(i, col, oppPlayer));
                }

                isExit = true;
            }
        }
    }

    @Override
    public String toString() {
        // Produces text such as from:(5,2) to:(4,3).
        return "from:(" + fromRow + "," + fromCol + ") to:(" + toRow + "," + toCol + ")";
    }

    /**
     * One square captured under KAPIT, with the type it held so that undo can put it back.
     */
    class EatenPiece {
        PieceType type;
        int row;
        int col;

        EatenPiece(int r, int c, PieceType t) {
            row = r;
            col = c;
            type = t;
        }

        void restore(PieceType[][] pieces) {
            pieces[row][col] = type;
        }

        void clear(PieceType[][] pieces) {
            pieces[row][col] = PieceType.EMPTY_SQUARE;
        }
    }

}
