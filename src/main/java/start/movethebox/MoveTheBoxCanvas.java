/*
 * Hosts one active Screen at a time, passing key, pointer and orientation events to it and driving
 * the per-frame step. That step applies any requested screen switch, then runs and renders the
 * screen and flushes graphics. Screens request a switch by setting pendingScreen to a screen name.
 * run compares it with == against string literals, so only the same constant literals match. The
 * static sound player and game data are shared with the screens. showNotify and hideNotify resume
 * or pause both frame steps and sound.
 */
package start.movethebox;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import start.LevelProgress;
import start.SoundPlayer;

import unnamed.AboutScreen;
import unnamed.Dialog;
import unnamed.FrameImage;
import unnamed.GameCanvasBase;
import unnamed.GameData;
import unnamed.GameScreen;
import unnamed.HomeScreen;
import unnamed.ImageUtil;
import unnamed.InstructionScreen;
import unnamed.LevelFailScreen;
import unnamed.LevelSelectScreen;
import unnamed.MoveTheBoxScreen;
import unnamed.Rect;
import unnamed.Screen;
import unnamed.SettingScreen;
import unnamed.SplashScreen;
import unnamed.WonGameScreen;
import unnamed.WonLevelScreen;

public final class MoveTheBoxCanvas extends GameCanvasBase {
    private Rect bounds;
    private GameMidlet midlet;
    /**
     * Static so screens can reach the one sound player; its thread starts when this canvas is
     * built.
     */
    public static SoundPlayer sound;
    /**
     * Empty string means no switch pending; cleared by switchScreen.
     */
    public String pendingScreen;
    private boolean running;
    private Screen currentScreen;
    /**
     * Counts frames from 0 to 359 and wraps.
     */
    private int angle;
    public static GameData gameData;
    public LevelProgress progress;
    public ImageUtil mediumFont;
    public ImageUtil largeFont;

    /**
     * Level passed to GameScreen when the "game" screen is built.
     */
    public int levelIndex;

    public MoveTheBoxCanvas(GameMidlet midlet) {
        super();
        this.midlet = midlet;
        running = true;
        currentScreen = null;
        angle = 0;
        pendingScreen = "";
        // Game data must exist before LevelProgress, which is built from its data.
        gameData = new GameData();
        sound = new SoundPlayer();
        progress = new LevelProgress(gameData.getData());
        try {
            mediumFont = ImageUtil.create(Image.createImage("/medium.asii.vn.png"), 0xFF000000);
            largeFont = ImageUtil.create(Image.createImage("/large.asii.vn.png"), 0xFF000000);

            // Inside the try after the font loads, so if either font image fails, streaming stays
            // false and sounds use the cached-player path.
            sound.setStreaming(true);
        } catch (Exception e) { }
        // Bounds are fixed at the size when the canvas is built; sizeChanged does not update them.
        this.bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
        currentScreen = new SplashScreen(this, "start", this.bounds);
    }

    protected final void showNotify() {
        running = true;
        // State 1 lets the sound thread resume playing requests that were held while hidden.
        sound.setState(1);
    }

    protected final void hideNotify() {
        running = false;
        // State 2 stops a started sound and holds new requests until showNotify.
        sound.setState(2);
    }

    public final void shutdown() {
        this.running = false;
        // Returns only after the sound thread has finished.
        sound.shutdown();
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    protected final void handleKeyPressed(int keyCode) {
        if (currentScreen != null)
            currentScreen.onKeyPressed(keyCode, getGameAction(keyCode));
    }

    protected final void handleKeyReleased(int keyCode) {
        if (currentScreen != null)
            currentScreen.onKeyReleased(keyCode, getGameAction(keyCode));
    }

    protected final void handlePointerPressed(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerPressed(x, y);
    }

    protected final void handlePointerReleased(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerReleased(x, y);
    }

    protected final void handlePointerDragged(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerDragged(x, y);
    }

    protected final void handlePointerMoved(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerMoved(x, y);
    }

    protected final void sizeChanged(int w, int h) {
        if (currentScreen != null)
            currentScreen.onOrientationChanged(w < h);
    }

    public final void run() {
        if (this.running) {
            // The base frame step runs before any switch or render in this frame.
            super.run();

            if(this.pendingScreen != "") {
                Hashtable currentArgs = new Hashtable();

                // The current screen is taken off the canvas first; its name and instance are kept
                // in the table for the branches below.
                if (this.currentScreen != null) {
                    currentArgs.put("screen_name", this.currentScreen.getName());
                    // "next_screen" keeps the screen that was shown.
                    currentArgs.put("next_screen", this.currentScreen);
                    this.currentScreen = null;
                }

                // Null when no screen was shown, so every named branch below matches and builds
                // its screen.
                String currentScreenName = (String)currentArgs.get("screen_name");

                // On exit the canvas is left with no screen and pendingScreen unchanged.
                if (this.pendingScreen == "exit") {
                    this.midlet.exitGame();
                }
                else if (this.pendingScreen == "next_screen") {
                    switchScreen((Screen)currentArgs.get("next_screen"));
                }
                else if (this.pendingScreen == "home" && currentScreenName != "home") {
                    switchScreen(new HomeScreen(this, "home", this.bounds));
                }
                else if (this.pendingScreen == "level" && currentScreenName != "level") {
                    switchScreen(new LevelSelectScreen(this, "level", this.bounds, gameData.getLevels()));
                }
                else if (this.pendingScreen == "game" && currentScreenName != "game") {
                    switchScreen(new GameScreen(this, "game", this.levelIndex));
                }
                else if (this.pendingScreen == "setting" && currentScreenName != "setting") {
                    switchScreen(new SettingScreen(this, "setting", this.bounds));
                }
                else if (this.pendingScreen == "wonlevel" && currentScreenName != "wonlevel") {
                    switchScreen(new WonLevelScreen(this, "wonlevel", this.bounds));
                }
                else if (this.pendingScreen == "levelfail" && currentScreenName != "levelfail") {
                    switchScreen(new LevelFailScreen(this, "levelfail", this.bounds));
                }
                else if (this.pendingScreen == "wongame" && currentScreenName != "wongame") {
                    switchScreen(new WonGameScreen(this, "wongame", this.bounds));
                }
                else if (this.pendingScreen == "about" && currentScreenName != "about") {
                    switchScreen(new AboutScreen(this, "about", this.bounds));
                }
                else if (this.pendingScreen == "instruction" && currentScreenName != "instruction") {
                    switchScreen(new InstructionScreen(this, "instruction", this.bounds));
                }
                else if (this.pendingScreen == "movethebox" && currentScreenName != "movethebox") {
                    switchScreen(new MoveTheBoxScreen(this, "movethebox", this.bounds));
                }
            }

            if (this.currentScreen != null) {
                // Example: 359 becomes 360, then the modulo returns it to 0.
                angle++;
                angle = angle % 360;

                this.currentScreen.run();
                this.currentScreen.render(getGraphics());

                this.flushGraphics();
            }
        }
    }

    private void switchScreen(Screen next) {
        // Before a GameScreen is installed, a level index past the length of the levels array
        // makes gameData.setLevel run with that index and 0.
        if(next instanceof GameScreen && this.levelIndex > gameData.getLevels().length) {
            gameData.setLevel(this.levelIndex, 0);
        }
        this.currentScreen = next;
        // Clearing here makes each request switch only once.
        this.pendingScreen = "";
    }

    /**
     * Always 120 pixels high, with an empty name and no left button.
     */
    public final Dialog showDialog(Screen screen, int height, String title, String text, String left, String right) {
        return showDialogAt("", screen, 120, title, text, null, right);
    }

    /**
     * Dialog is as wide as the given screen and height pixels high, centred on the canvas. Example:
     * centre (120, 160), width 200 and height 120 give x 20, y 100.
     */
    public final Dialog showDialogAt(String name, Screen screen, int height, String title, String text, String left, String right) {
        Rect r = screen.getBounds();

        int width = r.getWidth();
        int x = this.bounds.getCenter().x - (width >> 1);
        int y = this.bounds.getCenter().y - (height >> 1);

        r = new Rect(x, y, width, height);
        return createDialog(name, screen, r, title, text, left, right);
    }

    /**
     * The rectangle is used as given, with an empty name.
     */
    public final Dialog showDialogInRect(Screen screen, Rect rect, String title, String text, String left, String right) {
        return createDialog("", screen, rect, title, text, left, right);
    }

    /**
     * Every dialog from the three public methods is built here with the medium font and a
     * FrameImage over its own bounds from /dialog.png.
     */
    private Dialog createDialog(String name, Screen screen, Rect rect, String title, String text, String left, String right) {
        Dialog dialog = new Dialog(screen, name, rect, mediumFont, title, text, left, right);
        dialog.frame = new FrameImage(dialog.getBounds(), "/dialog.png", 20, 20, 20, 20);
        return dialog;
    }

    /**
     * Returns true only when the URL is non-empty and platformRequest returned without throwing;
     * null or empty gives false without a request.
     */
    public final boolean launchUrl(String url) {
        boolean success = false;
        try {
            if (url != null && !url.equals("")) {
                midlet.platformRequest(url);
                success = true;
            }
        } catch (Exception e) {}
        return success;
    }

}
