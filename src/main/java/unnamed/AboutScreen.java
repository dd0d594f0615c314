/*
 * Shows an About panel over the background and answers input itself: FIRE hands URL to the
 * canvas's launchUrl, while any other key or a tap sets canvas.pendingScreen to "home".
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class AboutScreen extends BackgroundScreen {
    public static final String URL = "http://www.example.com/";

    public AboutScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        dialog = canvas.showDialogAt("", this, 160, "About",
                "A box puzzle for phones. FIRE opens the web page.", null, "Back");
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    public void onKeyPressed(int keyCode, int action) {
        // Keys are handled here instead of being passed to the dialog, so the dialog's Back label
        // is drawn, but the right soft key takes the else branch like any non-FIRE key.
        if(action == Canvas.FIRE)
            canvas.launchUrl(URL);
        else
            canvas.pendingScreen = "home";
    }

    public void onPointerPressed(int x, int y) {
        canvas.pendingScreen = "home";
    }
}
