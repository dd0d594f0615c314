package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    protected String name;
    protected Rect bounds;
    /**
     * Drawn over the screen by render; while set, the default input methods hand it the input.
     */
    public Dialog dialog;

    public Screen(String name, Rect bounds) {
        this.name = name;
        this.bounds = bounds;
    }

    public final String getName() {
        return name;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public void run() {}

    public abstract void paint(Graphics g);

    public final void render(Graphics g) {
        paint(g);
        if (dialog != null)
            dialog.paint(g);
    }

    // keyCode is the raw key (soft keys -6 and -7), action its game action.
    public void onKeyPressed(int keyCode, int action) {
        if (dialog != null)
            dialog.onKeyPressed(keyCode, action);
    }

    public void onKeyReleased(int keyCode, int action) {}

    public void onPointerPressed(int x, int y) {
        if (dialog != null)
            dialog.onPointerPressed(x, y);
    }

    public void onPointerReleased(int x, int y) {}
    public void onPointerDragged(int x, int y) {}
    public void onPointerMoved(int x, int y) {}
    public void onOrientationChanged(boolean portrait) {}

    // A dialog of this screen hands back the button taken: 0 the left soft key, 1 the right.
    public void onDialog(Dialog d, int button) {}
}
