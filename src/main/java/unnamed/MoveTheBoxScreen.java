/*
 * Draws the title and a prompt over the background; any key or tap sets canvas.pendingScreen to
 * "home".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

/**
 * The start screen; a key or a tap goes on to the menu.
 */
public final class MoveTheBoxScreen extends BackgroundScreen {
    public MoveTheBoxScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
        // Both texts use fixed y positions of 100 and 200, not ones derived from the screen
        // height.
        canvas.largeFont.drawString(g, "Push the boxes", bounds.getCenter().x, 100, Graphics.HCENTER);
        canvas.mediumFont.drawString(g, "Press any key", bounds.getCenter().x, 200, Graphics.HCENTER);
    }

    public void onKeyPressed(int keyCode, int action) {
        canvas.pendingScreen = "home";
    }

    public void onPointerPressed(int x, int y) {
        canvas.pendingScreen = "home";
    }
}
