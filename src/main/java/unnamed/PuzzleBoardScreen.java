/*
 * Holds the puzzle grid of Pieces, indexed [column][row] on 30-pixel cells. The grid is centred
 * horizontally above the ground strip and loaded from '|'-separated piece strings in the screen
 * data. Subclasses change it through moveTile, swapTiles and removeTiles. findRuns reports every
 * tile that is part of a straight line of three or more of the same kind. saveState pushes a
 * snapshot of copies onto history, undo restores and drops the newest snapshot, and resetToSaved
 * restores the oldest one and clears all history.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.movethebox.MoveTheBoxCanvas;

public class PuzzleBoardScreen extends BackgroundScreen {
    /**
     * Vector of snapshots, oldest first; each snapshot is a Vector of Piece copies.
     */
    private Vector history;

    protected Piece[][] grid;
    protected int originX;
    protected int originY;

    private int rightEdge;
    private int bottomEdge;
    /**
     * Count of pieces, refreshed only by init, countTiles, undo and resetToSaved; removeTiles
     * leaves it unchanged.
     */
    private int tileCount;

    private Image boxImage;
    protected Image focusImage;

    public PuzzleBoardScreen(MoveTheBoxCanvas canvas, String name) {
        super(canvas, name);
    }

    public final boolean init(ScreenData data) {
        // The parent must set rowCount and colCount before the grid is sized below.
        boolean success = super.init(data);

        this.history = new Vector();

        try {
            int boardWidth = colCount * 30;
            int boardHeight = rowCount * 30;

            // Example: width 240 with 6 columns gives a 180-pixel board and originX 30; bottom 320
            // with 8 rows gives originY 320 - 37 - 240 = 43.
            originX = (bounds.getWidth() - boardWidth) / 2;
            originY = bounds.getBottom() - 37 - boardHeight;

            rightEdge = originX + boardWidth;
            bottomEdge = originY + boardHeight;

            focusImage = Image.createImage("/focus.gif");
            boxImage = Image.createImage("/boxs.gif");

            // The board layout is the text of the first child of the matching "box" node.
            ScreenData item = (ScreenData)data.findChild("box", new int[]{1}).children.get(0);
            Vector tiles = StringUtil.split(item.text, '|');
            Piece tile;

            grid = new Piece[colCount][rowCount];

            for(int i = 0; i < tiles.size(); i++) {
                tile = Piece.parse((String)tiles.elementAt(i));
                tile.updatePixelPosition(originX, originY);
                // Each piece goes to its own column and row. A cell outside the grid throws and
                // init returns false. Two pieces on one cell leave only the later one, though
                // tileCount still counts both.
                grid[tile.column][tile.row] = tile;
            }

            tileCount = tiles.size();

            return success;
        } catch (Exception e) {
        }

        // Any failure above leaves no usable board.
        return false;
    }

    public final int getTileCount() {
        return tileCount;
    }

    /**
     * Scans every cell so tileCount matches the grid after removals.
     */
    public final int countTiles() {
        int count = 0;

        for(int x = colCount - 1; x >= 0; x--) {
            for(int y = rowCount - 1; y >= 0; y--) {
                if(grid[x][y] != null)
                    count++;
            }
        }

        tileCount = count;

        return tileCount;
    }

    /**
     * No bounds check: a cell outside the grid throws.
     */
    public final Piece getTile(int x, int y) {
        return grid[x][y];
    }

    // converts a pixel point to a tile point (x & y inside the board)
    public final Point pointToCell(int x, int y) {
        // Edges are exclusive. Example: with originX 30, x 75 gives column 1, while x 30 returns
        // null.
        if (originX < x && x < rightEdge && originY < y && y < bottomEdge)  return new Point ((x-originX)/30, (y-originY)/30);
        else                                                      return null; // point out of the board
    }

    /**
     * Gives the same centre that Piece.updatePixelPosition computes.
     */
    public final Point cellToPoint(int col, int row) {
        return new Point(originX + 15 + col * 30, originY + 15 + row * 30);
    }

    /**
     * Copies are stored so later moves of the live pieces do not change the snapshot.
     */
    protected final void saveState() {
        Vector tiles = new Vector();

        for(int x = colCount - 1; x >= 0; x--) {
            for(int y = rowCount - 1; y >= 0; y--) {
                Piece tile = grid[x][y];

                if(tile != null) {
                    Piece copy = new Piece(tile.kind, tile.column, tile.row);
                    copy.updatePixelPosition(originX, originY);
                    tiles.addElement(copy);
                }
            }
        }

        history.addElement(tiles);
    }

    /**
     * Restores the oldest snapshot, the board as it was at the first saveState. The snapshot's own
     * Piece objects become the live grid, and all history is then cleared.
     */
    protected void resetToSaved() {
        if(history.size() > 0) {
            Vector tiles = (Vector)history.elementAt(0);

            grid = new Piece[colCount][rowCount];
            tileCount = tiles.size();

            for(int i = tiles.size() - 1; i >= 0; i--) {
                Piece tile = (Piece)tiles.elementAt(i);
                grid[tile.column][tile.row] = tile;
            }

            // Reset the history.
            history.removeAllElements();
        }
    }

    public boolean canUndo() {
        if(history.size() > 0) return true;
        return false;
    }

    /**
     * Restores and removes the newest snapshot; returns false and leaves the grid alone when
     * history is empty.
     */
    public boolean undo() {
        if(history.size() > 0) {
            Vector tiles = (Vector)history.elementAt(history.size()-1);

            grid = new Piece[colCount][rowCount];
            tileCount = tiles.size();

            for(int i = tiles.size() - 1; i >= 0; i--) {
                Piece tile = (Piece)tiles.elementAt(i);
                grid[tile.column][tile.row] = tile;
            }

            history.removeElementAt(history.size()-1);

            return true;
        }

        return false;
    }

    /**
     * Each tile with same-kind neighbours on both sides, across or down, marks itself and both
     * neighbours in a separate matrix, so a tile found twice is listed once. A row of four at
     * columns 1 to 4 is found by the centres at columns 2 and 3, and the result holds all four.
     * Tiles on the board edge are never centres and are only marked as neighbours.
     */
    public final Vector findRuns() {
        Vector result = new Vector();

        if(tileCount == 0)
            return result;

        int matches = 0;
        Piece center;

        Piece[][] group = new Piece[colCount][rowCount];

        for(int x = colCount - 1; x >= 0; x--) {
            for(int y = rowCount - 1; y >= 0; y--) {
                center = grid[x][y];

                if(center != null) {
                    matches = 0;

                    if( x > 0 && x < (colCount - 1) ) {
                        center = grid[x-1][y];

                        if(center != null && center.kind == grid[x][y].kind) {
                            matches++;
                        }

                        center = grid[x+1][y];

                        if(center != null && center.kind == grid[x][y].kind) {
                            matches++;
                        }

                        if(matches == 2) { // The center tile is contiguous.
                            group[x-1][y] = grid[x-1][y];
                            group[x][y] = grid[x][y];
                            group[x+1][y] = grid[x+1][y];
                        }
                    }

                    matches = 0;

                    if(y > 0 && y < (rowCount - 1)) {
                        center = grid[x][y-1];

                        if(center != null && center.kind == grid[x][y].kind) {
                            matches++;
                        }

                        center = grid[x][y+1];

                        if(center != null && center.kind == grid[x][y].kind) {
                            matches++;
                        }

                        // The center tile is contiguous.
                        if(matches == 2) {
                            group[x][y-1] = grid[x][y-1];
                            group[x][y] = grid[x][y];
                            group[x][y+1] = grid[x][y+1];
                        }
                    }

                }
            }
        }

        // The result vector is populated with the contiguous tiles.
        for(int x = colCount - 1; x >= 0; x--) {
            for(int y = rowCount - 1; y >= 0; y--) {
                if(group[x][y] != null) {
                    result.addElement(group[x][y]);
                }
            }
        }

        return result;
    }

    /**
     * The destination cell is overwritten, so it must be empty or the piece there is lost from the
     * grid. pixelX and pixelY are not updated here.
     */
    protected void moveTile(Piece tile, int newColumn, int newRow) {
        // Remove the tile from grid matrix

        grid[tile.column][tile.row] = null;

        // Move the tile to the given cell.
        tile.column = newColumn;
        tile.row = newRow;

        // Put the tile into the grid matrix
        grid[tile.column][tile.row] = tile;
    }

    /**
     * Both pieces must be in the grid; only their cells change, not their pixel positions.
     */
    protected final void swapTiles(Piece tile1, Piece tile2) {
        int x = tile1.column;
        int y = tile1.row;

        // Swap the cell positions of the two tiles.
        tile1.column = tile2.column;
        tile1.row = tile2.row;

        tile2.column = x;
        tile2.row = y;

        grid[tile1.column][tile1.row] = tile1;
        grid[tile2.column][tile2.row] = tile2;
    }

    /**
     * Only the grid cells are cleared; call countTiles afterwards to refresh tileCount.
     */
    public final void removeTiles(Vector tiles) {
        for(int i = 0; i<tiles.size(); i++) {
            Piece t = (Piece)tiles.elementAt(i);
            grid[t.column][t.row] = null;
        }
    }

    public void run() {}
    /**
     * Pieces are drawn at their stored pixel centres, so moved pieces need updatePixelPosition to
     * show in their new cells. Each kind picks a 30-pixel column of the box image, so kind 2 reads
     * from source x 60. The ground is drawn last, on top of the board.
     */
    public void paintBoard(Graphics g, Point mouse, Piece swap) {
        super.paint(g);

        for(int x = 0; x < colCount; x++) {
            for(int y = 0; y < rowCount; y++) {
                Piece tile = grid[x][y];

                if(tile != null) {
                    g.drawRegion(boxImage, tile.kind * 30, 0, 30, 30, Sprite.TRANS_NONE, tile.pixelX, tile.pixelY, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }

        this.paintGround(g);
    }
}
