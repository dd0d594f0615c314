/*
 * Draws a full-screen background image and a strip of ground tiles along the bottom edge. It also
 * reads the board size from screen data attributes, with rows and columns swapped in landscape.
 * Orientation is fixed when the screen is constructed, from the canvas size at that time.
 * Subclasses call init before using rowCount and colCount, and call paint and paintGround while
 * drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.movethebox.MoveTheBoxCanvas;

public class BackgroundScreen extends Screen {
    protected int spacing;
    protected MoveTheBoxCanvas canvas;

    protected int rowCount;
    protected int colCount;

    private Image background;
    private Image groundTile;

    /**
     * Portrait only when width is less than height.
     */
    private boolean portrait;

    public BackgroundScreen(MoveTheBoxCanvas canvas, String name) {
        super(name, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
        this.canvas = canvas;
        portrait = this.canvas.getWidth() < this.canvas.getHeight();
    }

    /**
     * Returns false if either image fails to load or either attribute is missing or not a number.
     * In landscape, rows "8" and cols "6" give colCount 8 and rowCount 6.
     */
    public boolean init(ScreenData data) {
        try {
            groundTile = Image.createImage("/land.gif");
            background = Image.createImage("/bg_game.jpg");

            if(portrait) {
                rowCount = Integer.parseInt((String)data.attributes.get("rows"));
                colCount = Integer.parseInt((String)data.attributes.get("cols"));
            } else {
                colCount = Integer.parseInt((String)data.attributes.get("rows"));
                rowCount = Integer.parseInt((String)data.attributes.get("cols"));
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public void run() {}

    public void paint(Graphics g) {
        if(background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Repeats the ground image along the bottom edge of the screen.
    public final void paintGround(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        int x = bounds.x;
        int y = bounds.getBottom() - groundTile.getHeight();

        // setClip replaces the caller's clip, which is saved above and restored after drawing. The
        // clip cuts the last tile at the right edge: a 240-pixel width and 50-pixel tile draw at x
        // 0, 50, 100, 150 and 200, and only 40 pixels of the last tile show.
        g.setClip(x, y, bounds.getWidth(), groundTile.getHeight());

        for(;x < bounds.getRight(); x += groundTile.getWidth()) {
            g.drawRegion(groundTile, 0, 0, groundTile.getWidth(), groundTile.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP  | Graphics.LEFT);
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

}
