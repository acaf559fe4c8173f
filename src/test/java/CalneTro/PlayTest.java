/*
 * Plays the game end to end in MicroEmulator, one step per test. The tests run in name order and
 * share the static fields, so each one starts from the screen and game the one before left; run
 * alone, most of them lack that state. Keys go straight to the canvases' keyPressed, turned from
 * game actions to key codes. While setting a state up, a test calls GameBoard.update itself in
 * steps that leave wall-clock time between calls, since the game reads millisecond timestamps.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test for each thing a player does, in the order he meets them: Beatus
 * runs in MicroEmulator and is driven through its screens' own keys. While a
 * test sets a game state up, it stops the game loop and runs GameBoard.update
 * itself.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    private static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT;
    private static final int RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;

    private static Beatus midlet;
    private static GameMenuCanvas menu;
    private static GameScreen screen;
    private static GameBoard game;
    /**
     * Taken once in setup, because the splash screen is gone by the time the first test runs.
     */
    private static boolean splashFirst;
    /**
     * Milliseconds from start until the menu was shown.
     */
    private static long menuAfter;

    @BeforeClass
    public static void start() throws Exception {
        long started = System.currentTimeMillis();
        midlet = Host.start();
        Host.waitFor("the first screen", () -> Host.current(midlet) != null);
        splashFirst = Host.current(midlet) instanceof SplashScreen;
        Host.waitFor("the menu", () -> Host.current(midlet) instanceof GameMenuCanvas);
        menuAfter = System.currentTimeMillis() - started;
        menu = midlet.menu;
    }

    /**
     * keyPressed is called on the caller's thread, so each key is handled before the next is sent.
     */
    private static void menuKeys(int... actions) {
        for (int action : actions) {
            menu.keyPressed(menu.getKeyCode(action));
        }
    }

    private static void gameKey(int action) {
        screen.keyPressed(screen.getKeyCode(action));
    }

    /** FIRE on the level screen starts the maze and its game loop. */
    private static void startMaze() throws Exception {
        // Screen state 3 is the level screen.
        Host.waitFor("the level screen", () -> menu.screenState == 3 && Host.current(midlet) == menu);
        menuKeys(FIRE);
        screen = (GameScreen) Host.current(midlet);
        game = screen.game;
        assertFalse(GameScreen.stopped);
    }

    /**
     * Calls setStopped(false), then sleeps 100 ms before the test goes on to drive update itself.
     */
    private static void stopLoop() throws InterruptedException {
        screen.setStopped(false);
        Thread.sleep(100);
    }

    private static void enterMaze() throws Exception {
        startMaze();
        stopLoop();
    }

    /**
     * The 45 ms between updates lets the clock move on, so end times such as powerEndTime can
     * pass.
     */
    private static void steps(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            game.update();
            Thread.sleep(45);
        }
    }

    /**
     * At most 60 updates, about 2.7 s plus the update time, before the condition must hold.
     */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            steps(1);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static Actor beatus() {
        return game.playerManager.entity;
    }

    private static int[][] tiles() {
        return game.map.getMap();
    }

    /** Every host eaten but one, on Beatus's way. */
    private static void lastHostAhead() {
        // Turns every host and power host into empty tile 3, so only the host that ahead lays
        // remains.
        for (int[] row : tiles()) {
            for (int col = 0; col < row.length; col++) {
                row[col] = row[col] == 0 || row[col] == 2 ? 3 : row[col];
            }
        }
        ahead(2, 0);
        // With one fewer than the total already eaten, eating that last host clears the level.
        game.playerManager.hostsEaten = game.map.getTotalDots() - 1;
    }

    /** The devils that the test does not use go back to their start cells. */
    private static void devilsHome() {
        for (int i = 1; i < 4; i++) {
            // Devil 0 is left alone, since the tests move it themselves.
            game.enemies[i].placeAt(game.map.getStartPositions()[i], tiles());
        }
    }

    /** Beatus back on his start, facing right, with a tile set on his way. */
    private static void ahead(int col, int tile) {
        // Puts Beatus back at his start, column 1 of row 15; column 2 is then the first tile he
        // reaches moving right.
        game.playerManager.reset(false);
        tiles()[15][col] = tile;
        gameKey(RIGHT);
    }

    /**
     * Sharing Beatus's pixels makes the next update see a collision.
     */
    private static void onBeatus(Pacman devil) {
        devil.actor.setX(beatus().getX());
        devil.actor.setY(beatus().getY());
    }

    /**
     * Paints the menu into an off-screen image so that two screens can be compared pixel by pixel.
     */
    private static int[] menuPixels() {
        int width = menu.getWidth();
        int height = menu.getHeight();
        Image image = Image.createImage(width, height);
        menu.paint(image.getGraphics());
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        return rgb;
    }

    @Test
    public void step01StartShowsTwoSplashScreensThenTheMenu() {
        assertTrue(splashFirst);
        // Two splash screens of 3 s each mean at least 6000 ms before the menu.
        assertTrue("two splash screens of 3 s", menuAfter >= 6000);
        assertTrue(Host.current(midlet) instanceof GameMenuCanvas);
    }

    @Test
    public void step02UpAndDownMoveTheMenuCursor() {
        // Up and down moves leave the cursor one down from where it started, and FIRE opens screen
        // 2.
        menuKeys(UP, DOWN, DOWN, UP, FIRE);
        assertEquals("record", 2, menu.screenState);
        menuKeys(FIRE, UP);
        assertEquals(1, menu.screenState);
    }

    @Test
    public void step03PlayShowsTheLevelScreenThenTheMaze() throws Exception {
        menuKeys(FIRE);
        assertEquals(1, menu.level);
        enterMaze();
        assertEquals(1, game.level);
        assertEquals(3, game.playerManager.getLives());
        // Pixel (12, 180) is column 1, row 15.
        assertEquals(12, beatus().getX());
        assertEquals(180, beatus().getY());
    }

    @Test
    public void step04BeatusWalksEatsAndClearsTheLevel() throws Exception {
        gameKey(LEFT);
        steps(8);
        // Column 0 is wall, so eight updates with LEFT leave him on column 1.
        assertEquals("the wall stops him", 12, beatus().getX());
        gameKey(RIGHT);
        until("a host eaten", () -> tiles()[15][2] == 3);
        // One host is worth 10 coins.
        assertEquals(10, game.playerManager.getCoins());

        lastHostAhead();
        until("the last host eaten", () -> screen.restartRequested || Host.current(midlet) == menu);
        Host.waitFor("the next level's screen", () -> menu.screenState == 3 && Host.current(midlet) == menu);
        assertEquals(2, menu.level);
        // Two hosts eaten at 10 each make 20.
        assertEquals(20, Settings.score);
        Host.waitFor("the new record", () -> Settings.highScore == 20);
        // Record-store slot 1 holds the high score, and slot 2 the level reached.
        assertEquals(20, midlet.readValue(midlet.recordStore, 1));
        assertEquals("level reached", 2, midlet.readValue(midlet.recordStore, 2));
        enterMaze();
        assertEquals(2, game.level);
    }

    @Test
    public void step05PowerHostMakesTheDevilsFlee() throws Exception {
        ahead(2, 2);
        until("the power host eaten", () -> game.playerManager.getMode() == 1);
        // Power lasts more than 9 s from when the host is eaten.
        assertTrue(game.powerEndTime - System.currentTimeMillis() > 9000);
        for (Pacman devil : game.enemies) {
            assertEquals(2, devil.getMode());
        }
        int coins = game.playerManager.getCoins();
        onBeatus(game.enemies[0]);
        steps(1);
        assertEquals(coins + 100, game.playerManager.getCoins());
        // A devil caught during power is worth 100 coins and goes to mode 3.
        assertEquals("sent home", 3, game.enemies[0].getMode());

        // An end time of 0 is already past, so the next update ends the power.
        game.powerEndTime = 0;
        steps(1);
        assertEquals(2, game.playerManager.getMode());
        assertTrue(game.enemies[1].getMode() < 2);
    }

    @Test
    public void step06DevilsCostALifeThenTheGame() throws Exception {
        game.playerManager.coins = 1000;
        onBeatus(game.enemies[1]);
        long before = System.currentTimeMillis();
        steps(1);
        // The update that takes a life blocks at least 2 s while "life N" flashes.
        assertTrue("life N flashes", System.currentTimeMillis() - before >= 2000);
        assertEquals(2, game.playerManager.getLives());
        // Losing a life with 1000 coins costs 150.
        assertEquals(850, game.playerManager.getCoins());
        for (Pacman devil : game.enemies) {
            // After a life is lost each devil is back within 3 pixels, Manhattan distance, of its
            // home.
            assertTrue(Math.abs(devil.actor.getX() - devil.homeX) + Math.abs(devil.actor.getY() - devil.homeY) <= 3);
        }
        steps(1);
        assertEquals(12, beatus().getX());
        assertEquals(180, beatus().getY());

        // With one life left, the next collision ends the game and brings menu state 7.
        game.playerManager.lives = 1;
        onBeatus(game.enemies[1]);
        steps(2);
        Host.waitFor("game over", () -> menu.screenState == 7 && Host.current(midlet) == menu);
        assertFalse("lost, not won", Settings.gameWon);
        menuKeys(FIRE);
        assertEquals(1, menu.screenState);
    }

    @Test
    public void step07DevilsLayTrapsThatHurtBeatus() throws Exception {
        menuKeys(FIRE);
        startMaze();
        // With these two timestamps forced, the loop is left running until a burnt host (tile 8)
        // appears, and only then stopped.
        GameBoard.burnAppearTime = 0;
        GameBoard.burnEndTime = Long.MAX_VALUE;
        Host.waitFor("a burnt host", () -> Arrays.stream(tiles()).anyMatch(r -> Arrays.stream(r).anyMatch(t -> t == 8)));
        stopLoop();

        int lives = game.playerManager.getLives();
        ahead(2, 9);
        until("poisoned", () -> game.playerManager.getLives() == lives - 1);
        assertTrue("sent back to his start", beatus().getX() < 24);
        // Three more updates must not take a second life from the same poison.
        steps(3);
        assertEquals("one life only", lives - 1, game.playerManager.getLives());

        ahead(2, 10);
        until("booby trap", () -> GameBoard.boobyTrapped);
        // A booby trap lasts more than 4 s.
        assertTrue(GameBoard.boobyTrapEndTime - System.currentTimeMillis() > 4000);

        int level = game.level;
        ahead(3, 11);
        until("jinx", () -> screen.restartRequested || Host.current(midlet) == menu);
        Host.waitFor("the level screen", () -> menu.screenState == 3 && Host.current(midlet) == menu);
        // A jinx either drops one level, though never below 1, or moves on one level.
        assertTrue(menu.level == Math.max(1, level - 1) || menu.level == level + 1);
    }

    @Test
    public void step08CrossShootsTwiceTurnsADevilSaintAndStopsAtWalls() throws Exception {
        enterMaze();
        // An appear time of 0 makes the cross show on the next update, at state 4, on a
        // grid-aligned host or empty tile.
        GameBoard.shotAppearTime = 0;
        steps(1);
        Actor cross = game.shotState.entity;
        assertEquals(4, game.shotState.getState());
        int tile = tiles()[cross.getY() / 12][cross.getX() / 12];
        assertTrue(cross.getX() % 12 == 0 && cross.getY() % 12 == 0 && (tile == 0 || tile == 3));

        devilsHome();
        // The cross is at column 3 of row 15, and column 2 is cleared, so walking right from
        // column 1 picks it up.
        cross.setX(36);
        cross.setY(180);
        ahead(2, 3);
        until("the cross taken", () -> game.shotState.getState() == 0);
        Pacman devil = game.enemies[0];
        // Devil 0 stands one tile to Beatus's right, in the line of fire.
        devil.actor.setX(beatus().getX() + 12);
        devil.actor.setY(180);
        gameKey(FIRE);
        until("a devil shot", () -> devil.escaping);
        // One of the two shots is used.
        assertEquals(1, game.shotState.shotsLeft);

        int lives = game.playerManager.getLives();
        onBeatus(devil);
        steps(1);
        assertEquals("a saint can't kill", lives, game.playerManager.getLives());
        devil.actor.setX(devil.homeX);
        devil.actor.setY(devil.homeY);
        // A burnt host is laid under the saint at its home cell, which the saint must turn back
        // into a host.
        tiles()[devil.homeY / 12][devil.homeX / 12] = 8;
        steps(1);
        assertEquals("a saint clears its burnt host", 0, tiles()[devil.homeY / 12][devil.homeX / 12]);

        until("the shot over", () -> game.shotState.getState() == 0);
        devilsHome();
        gameKey(LEFT);
        steps(1);
        gameKey(FIRE);
        until("the shot at the wall", () -> game.shotState.getState() == 3);
        // Shot left from column 1, the cross stops on x = 12, because column 0 is wall.
        assertEquals("stopped before the wall at column 0", 12, cross.getX());
        until("the shot over", () -> game.shotState.getState() == 0);
        gameKey(FIRE);
        steps(3);
        // After two shots, FIRE no longer starts one: the state stays 0.
        assertEquals("two shots a level", 0, game.shotState.getState());

        cross.setX(24);
        cross.setY(180);
        cross.setDirection(5);
        game.shotState.setState(ShotState.STATE_FIRED);
        // 60 updates about 5 ms apart span at least 300 ms, so a 30 ms delay must let the cross
        // move at least one tile from x = 24.
        game.shotState.setDelay(30);
        try {
            for (int i = 0; i < 60; i++) {
                game.shotState.update();
                Thread.sleep(5);
            }
        } finally {
            // Restores a delay of 0 and the idle state even when the loop throws, so later steps
            // start from a normal shot.
            game.shotState.setDelay(0);
            game.shotState.setState(ShotState.STATE_IDLE);
        }
        assertTrue("a shot with a delay longer than a frame moves once each delay: " + cross.getX(), cross.getX() >= 36);
    }

    @Test
    public void step09PauseAndContinue() throws Exception {
        int place = beatus().getX() + beatus().getY();
        int level = game.level;
        int lives = game.playerManager.getLives();
        // Key 0 in the game opens menu state 1, and FIRE there resumes the same screen.
        screen.keyPressed(Canvas.KEY_NUM0);
        assertTrue(Host.current(midlet) == menu && menu.screenState == 1);
        menuKeys(FIRE);
        assertTrue(Host.current(midlet) == screen && !GameScreen.stopped);
        screen.setStopped(false);
        assertTrue(level == game.level && lives == game.playerManager.getLives());
        // His x plus y may drift by at most 6 pixels across the pause.
        assertTrue("where he stood", Math.abs(beatus().getX() + beatus().getY() - place) <= 6);
    }

    @Test
    public void step10RecordShowsTheHighScore() {
        screen.keyPressed(Canvas.KEY_NUM0);
        // From the pause menu, DOWN, DOWN and FIRE open the record screen, state 2.
        menuKeys(DOWN, DOWN, FIRE);
        assertEquals(2, menu.screenState);
        assertTrue(Settings.highScore > 0);
        assertEquals(Settings.highScore, midlet.readValue(midlet.recordStore, 1));
        menuKeys(FIRE);
    }

    @Test
    public void step11LevelChoiceStopsAtTheLevelReached() {
        // The row below the cursor is the level choice, where RIGHT and LEFT change
        // Settings.startLevel by one.
        menuKeys(DOWN);
        for (int i = 0; i < 10 && Settings.startLevel < Settings.levelReached; i++) {
            int level = Settings.startLevel;
            menuKeys(RIGHT);
            assertEquals(level + 1, Settings.startLevel);
        }
        menuKeys(RIGHT);
        // One RIGHT past the level reached opens state 8 rather than raising the level.
        assertEquals("not available", 8, menu.screenState);
        menuKeys(FIRE, LEFT);
        assertEquals(1, menu.screenState);
        assertEquals(Settings.levelReached - 1, Settings.startLevel);
        // Leaves the start level at 1 for the steps that follow.
        for (int i = 0; i < 10 && Settings.startLevel > 1; i++) {
            menuKeys(LEFT);
        }
    }

    @Test
    public void step12SoundFollowsTheMenuSetting() throws Exception {
        // The private "players" table of SoundPlayer is read by reflection to get the Player
        // behind MUSIC_POWER.
        Field field = SoundPlayer.class.getDeclaredField("players");
        field.setAccessible(true);
        Player power = (Player) ((Hashtable) field.get(GameBoard.musicPlayer)).get(GameBoard.MUSIC_POWER);
        boolean[] on = {false, true};
        for (boolean soundOn : on) {
            // LEFT turns sound on and RIGHT turns it off; the UPs and FIRE then go back to the
            // game. The first pass checks off, the second on.
            menuKeys(DOWN, soundOn ? LEFT : RIGHT, UP, UP, UP, UP, FIRE);
            assertEquals(soundOn, Settings.musicOn);
            screen.setStopped(false);
            ahead(2, 2);
            until("the power host eaten", () -> game.playerManager.getMode() == 1);
            // The power music plays exactly when sound is on.
            assertEquals(soundOn, power.getState() == Player.STARTED);
            screen.keyPressed(Canvas.KEY_NUM0);
            menuKeys(DOWN, DOWN, DOWN);
        }
    }

    @Test
    public void step13HelpScrollsAndFireReturns() {
        menuKeys(DOWN, DOWN, FIRE);
        // State 9 is the help screen. DOWN must change the painted image, and UP must restore it
        // pixel for pixel.
        assertEquals(9, menu.screenState);
        int[] top = menuPixels();
        menuKeys(DOWN);
        assertFalse(Arrays.equals(top, menuPixels()));
        menuKeys(UP);
        assertTrue(Arrays.equals(top, menuPixels()));
        menuKeys(FIRE);
        assertEquals(1, menu.screenState);
    }

    @Test
    public void step14ClearingLevelTenShowsTheWinScreen() throws Exception {
        // Forces level 10 to be open so that the level choice can reach it.
        Settings.levelReached = 10;
        menuKeys(UP, UP);
        for (int i = 0; i < 10 && Settings.startLevel < 10; i++) {
            menuKeys(RIGHT);
        }
        menuKeys(UP, UP, FIRE);
        assertEquals(10, menu.level);
        enterMaze();
        lastHostAhead();
        until("the last host eaten", () -> Host.current(midlet) == menu);
        Host.waitFor("the win screen", () -> menu.screenState == 7);
        // Clearing level 10 ends the game in state 7 with gameWon set.
        assertTrue("won", Settings.gameWon);
    }

    @Test
    public void step15ExitEndsTheMidlet() throws Exception {
        // FIRE, then five DOWNs, move the cursor onto the exit entry.
        menuKeys(FIRE, DOWN, DOWN, DOWN, DOWN, DOWN);
        // The key's repaint waits on a display that the exit takes away.
        Thread key = new Thread(() -> menuKeys(FIRE));
        // A daemon thread, so a key handler left blocked cannot keep the JVM running after the
        // test.
        key.setDaemon(true);
        key.start();
        // The MIDlet has ended once the emulator's current MIDlet is no longer this one.
        Host.waitFor("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
