/*
 * Shows in a dialog whether sound is on. The left button turns sound on and the right turns it
 * off, and either one then asks for "home".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.movethebox.MoveTheBoxCanvas;

public final class SettingScreen extends BackgroundScreen {
    public SettingScreen(MoveTheBoxCanvas canvas, String name, Rect bounds) {
        super(canvas, name);
        init(new ScreenData());
        // The text reflects the sound state at the time the screen is built.
        dialog = canvas.showDialogAt("", this, 120, "Setting",
                MoveTheBoxCanvas.sound.isEnabled() ? "Sound is on." : "Sound is off.", "On", "Off");
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintGround(g);
    }

    public void onDialog(Dialog d, int button) {
        MoveTheBoxCanvas.sound.setEnabled(button == 0);
        canvas.pendingScreen = "home";
    }
}
