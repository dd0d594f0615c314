package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

/**
 * Plays one level: a picked box moves one cell or swaps with its neighbour, then the board
 * settles over the frames.
 */
public final class GameScreen extends PuzzleBoardScreen {
    // Pixels a gliding box moves in a frame.
    private static final int STEP = 6;

    private int levelIndex;
    private int moves;
    private int movesLeft;
    private Point cursor;
    private Piece picked;

    public GameScreen(MoveTheBoxCanvas canvas, String name, int levelIndex) {
        super(canvas, name);
        this.levelIndex = levelIndex;

        ScreenData level = MoveTheBoxCanvas.gameData.getLevels()[levelIndex];
        // A level that cannot be read leaves no board, and run() goes back to the level list.
        if(!init(level))
            grid = null;
        moves = Integer.parseInt((String)level.attributes.get("moves"));
        movesLeft = moves;
        cursor = new Point(0, rowCount - 1);
    }

    private boolean onBoard(int col, int row) {
        return col >= 0 && row >= 0 && col < colCount && row < rowCount;
    }

    /**
     * Moves the picked box into a neighbouring cell, or swaps it with the box there. Uses a move.
     */
    private void move(int col, int row) {
        if(!onBoard(col, row) || Math.abs(col - picked.column) + Math.abs(row - picked.row) != 1)
            return;

        saveState();
        movesLeft--;

        if(grid[col][row] == null)
            moveTile(picked, col, row);
        else
            swapTiles(picked, grid[col][row]);

        picked = null;
        cursor = new Point(col, row);
        MoveTheBoxCanvas.sound.play("/move.wav", (byte)1);
    }

    /**
     * One step of settling: boxes glide to their cells, then fall, then runs vanish. Once the
     * board is still, no box left wins and no move left fails.
     */
    public void run() {
        boolean busy = false;

        if(grid == null) {
            canvas.pendingScreen = "level";
            return;
        }

        for(int x = 0; x < colCount; x++) {
            for(int y = 0; y < rowCount; y++) {
                Piece tile = grid[x][y];

                if(tile != null) {
                    Point p = cellToPoint(x, y);
                    tile.pixelX += Math.max(-STEP, Math.min(STEP, p.x - tile.pixelX));
                    tile.pixelY += Math.max(-STEP, Math.min(STEP, p.y - tile.pixelY));
                    busy = busy || tile.pixelX != p.x || tile.pixelY != p.y;
                }
            }
        }
        if(busy)
            return;

        // From the bottom up, so that a whole stack falls one cell together.
        for(int x = 0; x < colCount; x++) {
            for(int y = rowCount - 2; y >= 0; y--) {
                if(grid[x][y] != null && grid[x][y + 1] == null) {
                    moveTile(grid[x][y], x, y + 1);
                    busy = true;
                }
            }
        }
        if(busy)
            return;

        Vector runs = findRuns();
        if(runs.size() > 0) {
            removeTiles(runs);
            countTiles();
            MoveTheBoxCanvas.sound.play("/clear.wav", (byte)2);
        } else if(countTiles() == 0) {
            MoveTheBoxCanvas.gameData.setLevel(levelIndex, 1);
            canvas.pendingScreen = levelIndex + 1 < MoveTheBoxCanvas.gameData.getLevels().length ? "wonlevel" : "wongame";
        } else if(movesLeft == 0) {
            canvas.pendingScreen = "levelfail";
        }
    }

    public void paint(Graphics g) {
        if(grid == null)
            return;
        paintBoard(g, cursor, picked);

        Point p = cellToPoint(cursor.x, cursor.y);
        g.drawImage(focusImage, p.x, p.y, Graphics.VCENTER | Graphics.HCENTER);
        if(picked != null) {
            g.setColor(0xFFFFFF);
            g.drawRect(picked.pixelX - 15, picked.pixelY - 15, 29, 29);
        }

        ImageUtil font = canvas.mediumFont;
        font.drawString(g, "Level " + (levelIndex + 1), 4, 0, Graphics.LEFT);
        font.drawString(g, "Moves " + movesLeft, bounds.getRight() - 4, 0, Graphics.RIGHT);
        font.drawString(g, "Undo", 4, bounds.getBottom() - 16, Graphics.LEFT);
        font.drawString(g, "Menu", bounds.getRight() - 4, bounds.getBottom() - 16, Graphics.RIGHT);
    }

    public void onKeyPressed(int keyCode, int action) {
        if(dialog != null) {
            if(keyCode == -6 || keyCode == -7)
                dialog.onKeyPressed(keyCode, action);
            else
                dialog = null;
        } else if(keyCode == -6) {
            picked = null;
            if(undo())
                movesLeft++;
        } else if(keyCode == -7) {
            dialog = canvas.showDialogAt("", this, 120, "Paused", null, "Reset", "Menu");
        } else if(action == Canvas.FIRE) {
            picked = picked == null ? grid[cursor.x][cursor.y] : null;
        } else {
            int col = cursor.x + (action == Canvas.LEFT ? -1 : action == Canvas.RIGHT ? 1 : 0);
            int row = cursor.y + (action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0);

            if(picked != null)
                move(col, row);
            else if(onBoard(col, row))
                cursor = new Point(col, row);
        }
    }

    public void onDialog(Dialog d, int button) {
        dialog = null;
        if(button == 0) {
            picked = null;
            resetToSaved();
            movesLeft = moves;
        } else {
            canvas.pendingScreen = "level";
        }
    }

    public void onPointerPressed(int x, int y) {
        Point cell = pointToCell(x, y);

        if(dialog != null) {
            super.onPointerPressed(x, y);
        } else if(cell != null) {
            cursor = cell;
            picked = grid[cell.x][cell.y];
        }
    }

    // Dragging or releasing on a neighbouring cell moves the box picked by the press.
    public void onPointerDragged(int x, int y) {
        Point cell = pointToCell(x, y);

        if(picked != null && cell != null)
            move(cell.x, cell.y);
    }

    public void onPointerReleased(int x, int y) {
        onPointerDragged(x, y);
    }
}
