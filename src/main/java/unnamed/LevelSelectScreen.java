/*
 * Shows the levels as a grid of numbered cells, four to a row, coloured by whether canvas.progress
 * reports each one open. Arrow keys move the highlight within the level range. FIRE or a tap takes
 * a level, which sets canvas.levelIndex and asks for "game" only if the level is open. The right
 * soft key asks for "home".
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

/**
 * A numbered cell for every level; only open levels can be taken.
 */
public final class LevelSelectScreen extends BackgroundScreen {
    private static final int COLUMNS = 4;

    /**
     * Only the length of this array is used, as the number of cells.
     */
    private ScreenData[] levels;
    private int choice;

    public LevelSelectScreen(MoveTheBoxCanvas canvas, String name, Rect bounds, ScreenData[] levels) {
        super(canvas, name);
        this.levels = levels;
        init(new ScreenData());
    }

    private Rect cell(int i) {
        // Cells are 44 pixels with 8-pixel gaps: index 4 lands in column 0, row 1, at (18, 102).
        return new Rect(18 + (i % COLUMNS) * 52, 50 + (i / COLUMNS) * 52, 44, 44);
    }

    private void take(int i) {
        if(canvas.progress.isOpen(i)) {
            canvas.levelIndex = i;
            canvas.pendingScreen = "game";
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
        canvas.mediumFont.drawString(g, "Levels", bounds.getCenter().x, 20, Graphics.HCENTER);
        canvas.mediumFont.drawString(g, "Back", bounds.getRight() - 4, bounds.getBottom() - 16, Graphics.RIGHT);

        for(int i = 0; i < levels.length; i++) {
            Rect r = cell(i);
            // Locked cells are grey.
            g.setColor(canvas.progress.isOpen(i) ? 0x3399FF : 0x666666);
            g.fillRect(r.x, r.y, r.width, r.height);
            if(i == choice) {
                g.setColor(0xFFFFFF);
                // The outline lies 2 pixels outside the cell.
                g.drawRect(r.x - 2, r.y - 2, r.width + 3, r.height + 3);
            }
            canvas.mediumFont.drawString(g, String.valueOf(i + 1), r.getCenter().x, r.y + 16, Graphics.HCENTER);
        }
    }

    public void onKeyPressed(int keyCode, int action) {
        int next = choice;

        if(keyCode == -7) canvas.pendingScreen = "home";
        else if(action == Canvas.FIRE) take(choice);
        else if(action == Canvas.LEFT) next--;
        else if(action == Canvas.RIGHT) next++;
        else if(action == Canvas.UP) next -= COLUMNS;
        else if(action == Canvas.DOWN) next += COLUMNS;

        // A step that would leave the range is dropped, so RIGHT on the last cell keeps the
        // choice. LEFT from the first cell of a row goes to the end of the row above: from 4 to 3.
        if(next >= 0 && next < levels.length)
            choice = next;
    }

    public void onPointerPressed(int x, int y) {
        for(int i = 0; i < levels.length; i++) {
            if(cell(i).contains(x, y))
                take(i);
        }
    }
}
