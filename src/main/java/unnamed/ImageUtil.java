package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font: one row of equal cells, one for each character from ' ' to '~'.
 */
public final class ImageUtil {
    private static final int FIRST = 32;
    private static final int COUNT = 95;

    private Image image;
    private int charWidth;
    private int height;

    // Pixels of the key colour become transparent.
    public static ImageUtil create(Image source, int keyColor) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] rgb = new int[w * h];
        source.getRGB(rgb, 0, w, 0, 0, w, h);

        for(int i = 0; i < rgb.length; i++) {
            if(rgb[i] == keyColor)
                rgb[i] = 0;
        }

        ImageUtil font = new ImageUtil();
        font.image = Image.createRGBImage(rgb, w, h, true);
        font.charWidth = w / COUNT;
        font.height = h;
        return font;
    }

    public final int getHeight() {
        return height;
    }

    public final int stringWidth(String s) {
        return s.length() * charWidth;
    }

    /**
     * y is the top of the text; anchor is Graphics.LEFT, HCENTER or RIGHT.
     */
    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        if((anchor & Graphics.HCENTER) != 0) x -= stringWidth(s) / 2;
        else if((anchor & Graphics.RIGHT) != 0) x -= stringWidth(s);

        for(int i = 0; i < s.length(); i++) {
            int c = s.charAt(i) - FIRST;

            if(c >= 0 && c < COUNT)
                g.drawRegion(image, c * charWidth, 0, charWidth, height, Sprite.TRANS_NONE, x + i * charWidth, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
