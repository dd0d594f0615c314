/*
 * Builds a framed message panel for a screen. The constructor wraps the title and the text into
 * lines once. paint then draws the frame, the title lines centred, the body lines left-aligned
 * below them, and the soft-key labels at the bottom corners. Key -6 or -7, or a tap on the bottom
 * strip, reports button 0 or 1 to the owning screen's onDialog, but only when that label is set.
 * The frame field is public and is not assigned in this class, so it must be set before paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A framed panel over a screen: title, text wrapped to its width and up to two soft-key buttons.
 * The button taken goes back to the screen through onDialog.
 */
public final class Dialog extends Screen {
    public FrameImage frame;

    private Screen screen;
    private ImageUtil font;
    private Vector titleLines;
    private Vector lines;
    private String left;
    private String right;

    public Dialog(Screen screen, String name, Rect rect, ImageUtil font, String title, String text, String left, String right) {
        super(name, rect);
        this.screen = screen;
        this.font = font;
        this.left = left;
        this.right = right;
        titleLines = wrap(title);
        lines = wrap(text);
    }

    // Breaks at '\n' and between words, so that no line passes the 20 pixel borders.
    private Vector wrap(String text) {
        Vector result = new Vector();
        if (text == null)
            return result;

        Vector paragraphs = StringUtil.split(text, '\n');
        for(int i = 0; i < paragraphs.size(); i++) {
            Vector words = StringUtil.split((String)paragraphs.elementAt(i), ' ');
            String line = "";

            for(int j = 0; j < words.size(); j++) {
                String word = (String)words.elementAt(j);
                String longer = line.length() == 0 ? word : line + " " + word;

                // A word starts a new line only when the line already holds something, so a single
                // word wider than the limit stays alone on its line. The limit is the width less
                // 20 pixels on each side: a width of 200 allows 160 pixels, which is 20 characters
                // in 8-pixel cells.
                if(line.length() > 0 && font.stringWidth(longer) > bounds.width - 40) {
                    result.addElement(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            // Every paragraph closes its own line, so "\n\n" yields an empty line, which shows as
            // a blank gap.
            result.addElement(line);
        }
        return result;
    }

    private int paintLines(Graphics g, Vector text, int x, int y, int anchor) {
        for(int i = 0; i < text.size(); i++) {
            font.drawString(g, (String)text.elementAt(i), x, y, anchor);
            // Lines are one font height plus 2 pixels apart; the returned y is where a following
            // block would start.
            y += font.getHeight() + 2;
        }
        return y;
    }

    public void paint(Graphics g) {
        frame.paint(g);

        int y = paintLines(g, titleLines, bounds.getCenter().x, bounds.y + 20, Graphics.HCENTER);
        // The body begins 6 pixels below the last title line.
        paintLines(g, lines, bounds.x + 20, y + 6, Graphics.LEFT);

        // The labels' top lies one font height plus 20 pixels above the bottom edge.
        y = bounds.getBottom() - 20 - font.getHeight();
        if (left != null)
            font.drawString(g, left, bounds.x + 20, y, Graphics.LEFT);
        if (right != null)
            font.drawString(g, right, bounds.getRight() - 20, y, Graphics.RIGHT);
    }

    public void onKeyPressed(int keyCode, int action) {
        if (keyCode == -6 && left != null)
            screen.onDialog(this, 0);
        else if (keyCode == -7 && right != null)
            screen.onDialog(this, 1);
    }

    // A tap on the panel's bottom strip takes the button on that side.
    public void onPointerPressed(int x, int y) {
        // The strip is the bottom 40 pixels. The left half maps to -6 and the right half to -7,
        // and onKeyPressed then checks each against its label.
        if (bounds.contains(x, y) && y >= bounds.getBottom() - 40)
            onKeyPressed(x < bounds.getCenter().x ? -6 : -7, 0);
    }
}
