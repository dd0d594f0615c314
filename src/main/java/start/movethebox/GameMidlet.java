package start.movethebox;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet implements Runnable {
    private MoveTheBoxCanvas canvas;
    private boolean alive;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MoveTheBoxCanvas(this);
            alive = true;
            new Thread(this).start();
        }
        // Showing the canvas calls its showNotify, which resumes it after pauseApp.
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        alive = false;
        canvas.shutdown();
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    // The frame loop; while the canvas is hidden it only waits.
    public void run() {
        while (alive) {
            if (canvas.isRunning()) {
                canvas.run();
            } else {
                try { Thread.sleep(100); } catch (InterruptedException e) {}
            }
        }
    }
}
