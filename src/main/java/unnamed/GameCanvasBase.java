package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that hands its key and pointer events to the handle methods and paces the
 * frames.
 */
public abstract class GameCanvasBase extends GameCanvas {
    // 25 frames a second.
    private static final int FRAME_TIME = 40;
    private long nextFrame;

    public GameCanvasBase() {
        super(false);
        setFullScreenMode(true);
    }

    protected abstract void handleKeyPressed(int keyCode);
    protected abstract void handleKeyReleased(int keyCode);
    protected abstract void handlePointerPressed(int x, int y);
    protected abstract void handlePointerReleased(int x, int y);
    protected abstract void handlePointerDragged(int x, int y);
    protected abstract void handlePointerMoved(int x, int y);

    protected void keyPressed(int keyCode) {
        handleKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        handleKeyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        handlePointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        handlePointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        handlePointerDragged(x, y);
    }

    /**
     * Sleeps until the next frame is due, so that frames come at a steady rate.
     */
    public void run() {
        long now = System.currentTimeMillis();
        if (nextFrame > now) {
            try { Thread.sleep(nextFrame - now); } catch (InterruptedException e) {}
        }
        nextFrame = Math.max(now, nextFrame) + FRAME_TIME;
    }
}
