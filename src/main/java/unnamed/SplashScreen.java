/*
 * Counts calls to run and asks for the "movethebox" screen on the 50th, or at once on any key
 * press. paint fills the bounds with black and draws centred text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

/**
 * Shown for two seconds, or until a key, before the start screen.
 */
public final class SplashScreen extends BackgroundScreen {
    private int frames;

    public SplashScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
    }

    public void run() {
        // At 25 frames a second, 50 frames is two seconds. The equality test makes the request
        // only once.
        if(++frames == 50)
            canvas.pendingScreen = "movethebox";
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        canvas.largeFont.drawString(g, "Loading", bounds.getCenter().x, bounds.getCenter().y, Graphics.HCENTER);
    }

    public void onKeyPressed(int keyCode, int action) {
        canvas.pendingScreen = "movethebox";
    }
}
