/*
 * Offers a retry after the moves run out: the dialog's left button asks for "game" and its right
 * button for "level".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class LevelFailScreen extends BackgroundScreen {
    public LevelFailScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        dialog = canvas.showDialogAt("", this, 120, "Out of moves", "Boxes are left.", "Retry", "Menu");
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    /**
     * Input reaches here through Screen's default forwarding to the dialog.
     */
    public void onDialog(Dialog d, int button) {
        canvas.pendingScreen = button == 0 ? "game" : "level";
    }
}
