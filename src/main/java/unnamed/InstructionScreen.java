package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class InstructionScreen extends BackgroundScreen {
    private static final String TEXT = "How to play\n\n"
            + "Move a box one cell, or swap it with the box beside it. Boxes fall, and three or more "
            + "of a kind in a row or column vanish. Clear every box within the moves.\n\n"
            + "Arrows move the cursor, FIRE picks a box, an arrow moves it. Or drag a box with the "
            + "pointer. Left soft key: undo. Right soft key: reset or menu.";

    public InstructionScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        dialog = canvas.showDialogInRect(this, new Rect(10, 10, bounds.width - 20, bounds.height - 50), TEXT, null, null, null);
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintTiles(g);
    }

    public void onKeyPressed(int keyCode, int action) {
        canvas.pendingScreen = "home";
    }

    public void onPointerPressed(int x, int y) {
        canvas.pendingScreen = "home";
    }
}
