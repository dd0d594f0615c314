/*
 * Main menu: five items in a column. UP and DOWN move the highlight with wraparound and FIRE takes
 * it; a tap takes an item directly. Taking an item sets canvas.pendingScreen to the name in
 * SCREENS at the same index.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class HomeScreen extends BackgroundScreen {
    /**
     * Kept in the same order and length as SCREENS.
     */
    private static final String[] ITEMS = {"Play", "Setting", "Instruction", "About", "Exit"};
    // The screen each item asks for.
    private static final String[] SCREENS = {"level", "setting", "instruction", "about", "exit"};

    private int choice;

    public HomeScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
    }

    private Rect item(int i) {
        // Item i is 120 by 28 pixels, centred horizontally, with tops 36 apart from y 70, so item
        // 2 starts at 142.
        return new Rect(bounds.getCenter().x - 60, 70 + i * 36, 120, 28);
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);

        for(int i = 0; i < ITEMS.length; i++) {
            Rect r = item(i);
            g.setColor(i == choice ? 0xFFCC00 : 0x996633);
            g.fillRect(r.x, r.y, r.width, r.height);
            canvas.mediumFont.drawString(g, ITEMS[i], r.getCenter().x, r.y + 8, Graphics.HCENTER);
        }
    }

    public void onKeyPressed(int keyCode, int action) {
        // Adding length minus one instead of subtracting keeps the index non-negative: from 0, UP
        // gives (0 + 4) % 5 = 4.
        if(action == Canvas.UP)
            choice = (choice + ITEMS.length - 1) % ITEMS.length;
        else if(action == Canvas.DOWN)
            choice = (choice + 1) % ITEMS.length;
        else if(action == Canvas.FIRE)
            canvas.pendingScreen = SCREENS[choice];
    }

    public void onPointerPressed(int x, int y) {
        for(int i = 0; i < ITEMS.length; i++) {
            if(item(i).contains(x, y))
                canvas.pendingScreen = SCREENS[i];
        }
    }
}
