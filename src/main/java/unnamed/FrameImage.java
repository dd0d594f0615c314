/*
 * Draws a nine-slice frame. The left, right, top and bottom insets cut the image into three
 * columns and three rows. Each of the nine target cells is clipped and tiled with its source
 * piece, so the corners keep their size and the edges and middle stretch by repetition. The
 * caller's clip is saved at the start and restored at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A frame around a Rect: the image's corners drawn as they are, its edges and middle repeated to
 * fill the rest.
 */
public final class FrameImage {
    private Rect rect;
    private Image image;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public FrameImage(Rect rect, String resource, int left, int top, int right, int bottom) {
        this.rect = rect;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        try {
            image = Image.createImage(resource);
        } catch (Exception e) { }
    }

    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        int w = image.getWidth();
        int h = image.getHeight();
        // Source and target of the three columns and the three rows.
        int[] sx = {0, left, w - right}, sw = {left, w - left - right, right};
        int[] sy = {0, top, h - bottom}, sh = {top, h - top - bottom, bottom};
        int[] dx = {rect.x, rect.x + left, rect.getRight() - right}, dw = {left, rect.width - left - right, right};
        int[] dy = {rect.y, rect.y + top, rect.getBottom() - bottom}, dh = {top, rect.height - top - bottom, bottom};

        for(int i = 0; i < 3; i++) {
            for(int j = 0; j < 3; j++) {
                g.setClip(dx[i], dy[j], dw[i], dh[j]);

                // Tiles start at the cell's corner and step by the source piece's size, and the
                // clip trims the last one. For example, a 16-pixel middle piece across a 100-pixel
                // edge draws 7 tiles, with the last cut to 4 pixels.
                for(int x = dx[i]; x < dx[i] + dw[i]; x += sw[i]) {
                    for(int y = dy[j]; y < dy[j] + dh[j]; y += sh[j]) {
                        g.drawRegion(image, sx[i], sy[j], sw[i], sh[j], Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        // Restoring the clip read at the start keeps later drawing from being confined to the last
        // cell.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
