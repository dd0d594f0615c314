/*
 * A board tile of a given kind at a grid column and row, with a pixel centre computed from
 * 30-pixel cells and parsed from "kind,column,row" text.
 */
package unnamed;

import java.util.Vector;

public final class Piece {
    public int kind;
    public int column;
    public int row;

    public int pixelX;
    public int pixelY;

    public Piece(int kind, int col, int row) {
        this.kind = kind;
        column = col;
        this.row = row;
    }

    /**
     * Example: origin (10, 20) with column 2 and row 1 gives centre (85, 65).
     */
    public final void updatePixelPosition(int originX, int originY) {
        this.pixelX = originX + this.column * 30 + 15;
        this.pixelY = originY + this.row * 30 + 15;
    }

    /**
     * A missing field or a non-number throws; the pixel position stays 0 until updatePixelPosition
     * is called.
     */
    public static Piece parse(String p) {
        Vector fields = StringUtil.split(p, ',');

        return new Piece(
                Integer.parseInt((String) fields.elementAt(0)),
                Integer.parseInt((String) fields.elementAt(1)),
                Integer.parseInt((String) fields.elementAt(2))
        );
    }

}
