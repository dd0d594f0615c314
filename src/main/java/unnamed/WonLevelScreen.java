/*
 * Shows a level-cleared dialog over the background and ground, then routes the answer: button 0
 * moves the canvas on to the next level index and asks for the game screen, any other button asks
 * for the level screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class WonLevelScreen extends BackgroundScreen {
    public WonLevelScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        dialog = canvas.showDialogAt("", this, 120, "Level cleared", "Every box is gone.", "Next", "Menu");
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    public void onDialog(Dialog d, int button) {
        if(button == 0) {
            canvas.levelIndex++;
            canvas.pendingScreen = "game";
        } else {
            canvas.pendingScreen = "level";
        }
    }
}
