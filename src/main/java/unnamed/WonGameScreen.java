/*
 * Shows the closing screen once every level is cleared: the background with its ground under a
 * one-button dialog, and any answer to that dialog asks the canvas for the home screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class WonGameScreen extends BackgroundScreen {
    public WonGameScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        dialog = canvas.showDialog(this, 0, "Well done", "Every level is cleared.", null, "Menu");
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    public void onDialog(Dialog d, int button) {
        canvas.pendingScreen = "home";
    }
}
