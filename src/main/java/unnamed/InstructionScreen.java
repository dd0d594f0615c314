/*
 * Shows the how-to-play text in a dialog inset 10 pixels from the left, top and right, leaving 40
 * pixels free at the bottom. Any key or tap asks for "home".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class InstructionScreen extends BackgroundScreen {
    private static final String TEXT = "How to play\n\n"
            + "Clear every box within the moves. Three or more of a kind in a row or column vanish, "
            + "and boxes fall.\n\n"
            + "Arrows move the cursor, FIRE picks a box and an arrow moves or swaps it; or drag it. "
            + "Left soft key: undo. Right soft key: reset or menu.";

    public InstructionScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        // No title and no button labels are passed, so the dialog only shows the text.
        dialog = canvas.showDialogInRect(this, new Rect(10, 10, bounds.width - 20, bounds.height - 50), TEXT, null, null, null);
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    public void onKeyPressed(int keyCode, int action) {
        canvas.pendingScreen = "home";
    }

    public void onPointerPressed(int x, int y) {
        canvas.pendingScreen = "home";
    }
}
