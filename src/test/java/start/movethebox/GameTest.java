/*
 * Drives the game through JUnit against one headless MicroEmulator run of GameMidlet, started
 * before the tests. Most tests build their own MoveTheBoxCanvas, set pendingScreen and call run()
 * by hand to switch screens, then feed key codes or pointer events straight into the canvas.
 * Private state such as currentScreen, movesLeft and the emulator's player list is read by
 * reflection. Boards are compared as 63-character strings, nine rows of seven cells from the top.
 */
package start.movethebox;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import start.LevelProgress;
import unnamed.AboutScreen;
import unnamed.GameData;
import unnamed.GameScreen;
import unnamed.Screen;
import unnamed.ScreenData;

/**
 * Starts the real GameMidlet headless once, then plays through canvases of the tests' own.
 */
public class GameTest {
    /**
     * Negative key codes that handleKeyPressed receives here for the arrows, fire and the left and
     * right soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Set once by startEmulator; every canvas the tests build is made for this MIDlet.
     */
    static GameMidlet midlet;

    /**
     * The null check keeps a second run of this method from starting a second emulator. The
     * options give a 240 by 320 device and record stores kept in memory. They also load GameMidlet
     * through the system class loader, which the cast to GameMidlet needs, since it must be the
     * same class the test sees.
     */
    @BeforeClass
    public static void startEmulator() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "start.movethebox.GameMidlet"});
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        }
    }

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones; with owner
     * null a static field is read, as waitForPlayers does.
     */
    static Object field(Object owner, Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Screen screen(MoveTheBoxCanvas canvas) throws Exception {
        return (Screen) field(canvas, MoveTheBoxCanvas.class, "currentScreen");
    }

    static int movesLeft(MoveTheBoxCanvas canvas) throws Exception {
        // movesLeft is declared on GameScreen, so this fails unless the current screen is a game
        // screen.
        return ((Integer) field(screen(canvas), GameScreen.class, "movesLeft")).intValue();
    }

    /**
     * Nothing changes until run(): one frame carries out the pending switch.
     */
    static void open(MoveTheBoxCanvas canvas, String name) {
        canvas.pendingScreen = name;
        canvas.run();
    }

    /**
     * levelIndex is set before the first frame, so a game screen opened by that frame reads that
     * level.
     */
    static MoveTheBoxCanvas show(String name, int levelIndex) {
        MoveTheBoxCanvas canvas = new MoveTheBoxCanvas(midlet);
        canvas.levelIndex = levelIndex;
        open(canvas, name);
        return canvas;
    }

    /**
     * Keys are handled at once, with no frames between them; falls and clears wait for frames().
     */
    static void keys(MoveTheBoxCanvas canvas, int[] codes) {
        for (int i = 0; i < codes.length; i++)
            canvas.handleKeyPressed(codes[i]);
    }

    // Runs frames until the canvas asks for a screen, n at the most.
    static void frames(MoveTheBoxCanvas canvas, int n) {
        // The check compares references, so it stops as soon as pendingScreen is any object other
        // than the "" literal.
        for (int i = 0; i < n && canvas.pendingScreen == ""; i++)
            canvas.run();
    }

    // The board row by row from the top, "." for an empty cell, else the box's kind.
    static String board(MoveTheBoxCanvas canvas) throws Exception {
        GameScreen game = (GameScreen) screen(canvas);
        String s = "";
        // Cell (x, y) lands at index y * 7 + x, so the bottom-left cell is index 56 and the
        // bottom-right is 62.
        for (int y = 0; y < 9; y++)
            for (int x = 0; x < 7; x++)
                s += game.getTile(x, y) == null ? "." : String.valueOf(game.getTile(x, y).kind);
        return s;
    }

    /**
     * Pads with "." on the left up to 63 characters, so the argument fills the bottom rows. For
     * example, rows(".00.0..") is 56 dots followed by the bottom row.
     */
    static String rows(String bottomRows) {
        String s = "";
        while (s.length() + bottomRows.length() < 63)
            s += ".";
        return s + bottomRows;
    }

    @Test
    public void startsAndReachesTheHomeScreen() throws Exception {
        MoveTheBoxCanvas canvas = (MoveTheBoxCanvas) Display.getDisplay(midlet).getCurrent();
        // The display's own canvas runs its frames without the test's help, so the test polls: up
        // to 5 s for the opening screen, then 1 s for home after FIRE.
        for (int i = 0; i < 100 && !"movethebox".equals(screen(canvas).getName()); i++)
            Thread.sleep(50);
        canvas.handleKeyPressed(FIRE);
        for (int i = 0; i < 20 && !"home".equals(screen(canvas).getName()); i++)
            Thread.sleep(50);
        assertEquals("home", screen(canvas).getName());
    }

    @Test
    public void menuChoicesAskForTheirScreens() throws Exception {
        String[] screens = {"level", "setting", "instruction", "about", "exit"};
        for (int i = 0; i < screens.length; i++) {
            MoveTheBoxCanvas canvas = show("home", 0);
            for (int j = 0; j < i; j++)
                keys(canvas, new int[] {DOWN});
            keys(canvas, new int[] {FIRE});
            // assertSame works because equal string literals are one interned object, whichever
            // class names them.
            assertSame(screens[i], canvas.pendingScreen);
        }
        MoveTheBoxCanvas canvas = show("home", 0);
        // Menu items are 36 px apart from y 70, so (120, 188) falls 10 px into item 3, "about".
        canvas.handlePointerPressed(120, 70 + 3 * 36 + 10);
        assertSame("about", canvas.pendingScreen);

        canvas = show("home", 0);
        // Asking for "next_screen" leaves the canvas on the home screen.
        open(canvas, "next_screen");
        assertEquals("home", screen(canvas).getName());
    }

    @Test
    public void levelIsReadIntoTheBoard() throws Exception {
        assertEquals(rows(".00.0.."), board(show("game", 0)));

        // A box outside the board: no board is played, and the game goes back to the list.
        MoveTheBoxCanvas canvas = new MoveTheBoxCanvas(midlet);
        // Box text reads kind,column,row; column 7 lies outside a seven-column board.
        MoveTheBoxCanvas.gameData.getLevels()[0] = ScreenData.parse(new ByteArrayInputStream(
                "<level rows='9' cols='7' moves='1'><box>0,7,8</box></level>".getBytes()));
        open(canvas, "game");
        assertSame("level", canvas.pendingScreen);
    }

    @Test
    public void findChildCountsMatchesDepthFirst() throws Exception {
        ScreenData root = ScreenData.parse(new ByteArrayInputStream(
                "<a><b n='1'><b n='2'/></b><c><b n='3'/></c></a>".getBytes()));
        // Matches are counted depth first, nested ones included: n=1, then its child n=2, then n=3
        // under c, so a count of 4 finds nothing.
        assertEquals("2", root.findChild("b", new int[] {2}).attributes.get("n"));
        assertEquals("3", root.findChild("b", new int[] {3}).attributes.get("n"));
        assertNull(root.findChild("b", new int[] {4}));
    }

    @Test
    public void savedResultOpensTheNextLevel() {
        // A result stored through one GameData is read back by a new one, so LevelProgress opens
        // level 3 after it but not level 5.
        new GameData().setLevel(2, 1);
        LevelProgress progress = new LevelProgress(new GameData().getData());
        assertTrue(progress.isOpen(3));
        assertFalse(progress.isOpen(5));
    }

    @Test
    public void lockedLevelCannotBeTaken() {
        MoveTheBoxCanvas canvas = show("level", 0);
        keys(canvas, new int[] {RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE});
        // The level grid starts at (18, 50) with cells 52 px apart, so (92, 124) is 22 px into the
        // cell in the second column and second row. Like five RIGHTs, that locked cell leaves
        // pendingScreen untouched.
        canvas.handlePointerPressed(18 + 52 + 22, 50 + 52 + 22);
        assertSame("", canvas.pendingScreen);

        keys(canvas, new int[] {LEFT, LEFT, LEFT, LEFT, LEFT, FIRE});
        assertSame("game", canvas.pendingScreen);
        assertEquals(0, canvas.levelIndex);
    }

    @Test
    public void solvingLevelOneWinsAndRecordsIt() {
        MoveTheBoxCanvas canvas = show("game", 0);
        // The four RIGHTs put the cursor on the 0 at column 4. FIRE and LEFT move it to column 3,
        // lining up three 0s in the bottom row.
        keys(canvas, new int[] {RIGHT, RIGHT, RIGHT, RIGHT, FIRE, LEFT});
        frames(canvas, 100);
        assertSame("wonlevel", canvas.pendingScreen);
        assertTrue(new LevelProgress(new GameData().getData()).isOpen(1));
    }

    @Test
    public void runningOutOfMovesFails() {
        MoveTheBoxCanvas canvas = show("game", 0);
        // Moving the 0 in column 1 up clears nothing, and the frames end with the canvas asking
        // for levelfail.
        keys(canvas, new int[] {RIGHT, FIRE, UP});
        frames(canvas, 100);
        assertSame("levelfail", canvas.pendingScreen);
    }

    @Test
    public void undoAndResetRestoreBoardAndMoves() throws Exception {
        MoveTheBoxCanvas canvas = show("game", 2);
        String start = board(canvas);

        keys(canvas, new int[] {RIGHT, RIGHT, RIGHT, FIRE, RIGHT});
        frames(canvas, 20);
        assertFalse(start.equals(board(canvas)));
        assertEquals(1, movesLeft(canvas));
        // SOFT_LEFT undoes the single move, giving back the board and the spent move.
        keys(canvas, new int[] {SOFT_LEFT});
        assertEquals(start, board(canvas));
        assertEquals(2, movesLeft(canvas));

        keys(canvas, new int[] {FIRE, LEFT, FIRE, UP});
        assertEquals(0, movesLeft(canvas));
        // After two moves, SOFT_RIGHT followed by SOFT_LEFT must restore the start and both moves.
        keys(canvas, new int[] {SOFT_RIGHT, SOFT_LEFT});
        assertEquals(start, board(canvas));
        assertEquals(2, movesLeft(canvas));
    }

    @Test
    public void movesFollowTheRules() throws Exception {
        MoveTheBoxCanvas canvas = new MoveTheBoxCanvas(midlet);
        MoveTheBoxCanvas.gameData.getLevels()[0] = ScreenData.parse(new ByteArrayInputStream(("<level rows='9' cols='7' moves='9'>"
                + "<box>0,0,8|0,1,8|1,2,8|0,3,8|2,5,8|2,5,7|3,6,8|3,6,7|2,6,6</box></level>").getBytes()));
        open(canvas, "game");

        // Two alike stay.
        frames(canvas, 20);
        // Pairs of like boxes stay: the two 0s in the bottom row and the two 2s in column 5.
        assertEquals(rows("......2.....230010.23"), board(canvas));

        // A pointer drag moves a box into an empty cell, and a column run vanishes.
        canvas.handlePointerPressed(210, 208);
        canvas.handlePointerDragged(180, 208);
        assertEquals(rows(".....2......230010.23"), board(canvas));
        frames(canvas, 30);
        assertEquals(rows("......30010..3"), board(canvas));

        // A swap, and a row run vanishes.
        keys(canvas, new int[] {LEFT, LEFT, LEFT, DOWN, DOWN, FIRE, RIGHT});
        assertEquals(rows("......30001..3"), board(canvas));
        frames(canvas, 30);
        assertEquals(rows("......3...1..3"), board(canvas));

        // A box moved over an empty cell falls.
        keys(canvas, new int[] {RIGHT, RIGHT, RIGHT, UP, FIRE, LEFT});
        assertEquals(rows(".....3....1..3"), board(canvas));
        frames(canvas, 30);
        assertEquals(rows("...1.33"), board(canvas));
    }

    @Test
    public void settingSwitchesSound() {
        MoveTheBoxCanvas canvas = show("setting", 0);
        keys(canvas, new int[] {SOFT_RIGHT});
        assertFalse(MoveTheBoxCanvas.sound.isEnabled());
        assertSame("home", canvas.pendingScreen);

        // This frame carries out the pending switch to home before setting is opened again.
        canvas.run();
        open(canvas, "setting");
        keys(canvas, new int[] {SOFT_LEFT});
        assertTrue(MoveTheBoxCanvas.sound.isEnabled());
    }

    @Test
    public void launchUrlNeedsAnAddress() {
        MoveTheBoxCanvas canvas = (MoveTheBoxCanvas) Display.getDisplay(midlet).getCurrent();
        assertFalse(canvas.launchUrl(""));
        assertTrue(canvas.launchUrl(AboutScreen.URL));
    }

    // MicroEmulator's own list of players, from the making of a player to its closing.
    static int waitForPlayers(boolean any) throws Exception {
        // Polls for up to 2 s, until the list is non-empty when any is true or empty when any is
        // false. It returns the size, so a timeout shows up as a wrong count.
        List players = (List) field(null, MIDletBridge.class, "players");
        for (int i = 0; i < 100 && players.isEmpty() == any; i++)
            Thread.sleep(20);
        return players.size();
    }

    @Test
    public void aMovePlaysASoundThatEnds() throws Exception {
        // Waiting for an empty list first keeps a sound from an earlier test out of the counts.
        assertEquals(0, waitForPlayers(false));
        keys(show("game", 0), new int[] {RIGHT, FIRE, UP});
        assertEquals(1, waitForPlayers(true));
        assertEquals(0, waitForPlayers(false));

        MoveTheBoxCanvas canvas = show("game", 0);
        MoveTheBoxCanvas.sound.setEnabled(false);
        keys(canvas, new int[] {RIGHT, FIRE, UP});
        // With sound off, the full wait still finds no player.
        assertEquals(0, waitForPlayers(true));
    }
}
