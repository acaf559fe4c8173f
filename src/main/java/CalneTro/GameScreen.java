/*
 * Runs the in-game screen. The constructor builds a GameBoard at Settings.startLevel, and
 * keyPressed turns keys into a board direction or a shot charge. run loops forever: while not
 * stopped it updates the board, then sleeps and repaints. The static stopped flag gates both
 * update and paint. Pressing 0 saves the remaining power and booby-trap times before going to the
 * menu, and resumeGame turns them back into end times.
 */
package CalneTro;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This class handles the games main gameplay Screen.
 * This screen handles all the keys pressed by the user and
 * the rendering of the actual game.
 *
 */
public class GameScreen extends FullCanvas implements Runnable {
    private boolean soundOn = true;

    public GameBoard game;

    private GameMenuCanvas controller = null;
    public boolean exitRequested = false;
    /**
     * Static, so it is shared by every GameScreen. setStopped and the exit branch of run set it;
     * resumeGame clears it.
     */
    public static boolean stopped = false;
    public int level = 0;
    public boolean restartRequested = false;

    /**
     * The game's input states.
     */
    private boolean keyLatch = false;

    /**
     * The thread's sleep time for more flexible FPS.
     */
    private int sleepMs;

    /**
     * Valor restante de los temporizadores
     */
    public long powerTimeLeft = 0;
    public long boobyTrapTimeLeft = 0;

    /**
     * Pointer to the main MIDlet.
     */
    private Beatus midlet = null;

    /**
     * Initializes the GameScreen.
     * Initializes the variables and other class instances.
     *
     * @param midlet The main Beatus.
     */
    public GameScreen(Beatus midlet, GameMenuCanvas controller) {
        this.midlet = midlet;
        this.controller = controller;
        // The loop waits 30 ms per pass on top of the time spent updating and painting.
        sleepMs = 30;
        game = null;
        initGame();

    }

    /**
     * Creates the GameBoard.
     */
    private void initGame() {
        game = new GameBoard(midlet, controller, this);
        level = Settings.startLevel;
        game.init(4, Settings.LIVES_START, level);

    }

    public void resumeGame() {
        // toggleSound flips the player's state and returns the new value, so calling it only on a
        // mismatch brings soundOn into line with Settings.musicOn.
        if (soundOn != Settings.musicOn) {
            soundOn = GameBoard.musicPlayer.toggleSound();
        }
        //Establecer el tiempo restante de utilizacion de los poderes
        game.powerEndTime = System.currentTimeMillis() + powerTimeLeft;
        // Rebuilds the end times from the time saved when key 0 was pressed. For example, 2000 ms
        // left and a resume at time 10000 gives an end time of 12000.
        GameBoard.boobyTrapEndTime = System.currentTimeMillis() + boobyTrapTimeLeft;
        stopped = false;
    }

    public void setStopped(boolean toMenu) {
        stopped = true;

        if (toMenu) {
            midlet.setScreen(controller);
        }

    }

    public boolean isStopped() {
        return stopped;
    }

    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);

        switch (keyCode) {
            case Canvas.KEY_NUM0:
                // Key 0 is ignored while showLife is set.
                if (game.showLife) {
                    break;
                }

                game.clearImages();
                game.map.reset();

                System.gc();

                // The remaining time is the end time minus the last tick or blink-check time. It
                // is captured before stopping so resumeGame can restore it.
                powerTimeLeft = game.powerEndTime - game.lastPowerTick;
                boobyTrapTimeLeft = game.boobyTrapEndTime - game.blinkCheckTime;

                controller.resetMenu(true);
                setStopped(true);

                controller.loadImages();

                break;

            default:
                // Other keys go through the canvas game-action mapping, so either the keypad or
                // the navigation keys can steer.
                if (action == Canvas.UP ||
                        action == Canvas.DOWN ||
                        action == Canvas.LEFT ||
                        action == Canvas.RIGHT) {
                    game.setDirection(action);
                } else if (action == Canvas.FIRE) {
                    game.shotCharge = 8;
                    System.out.println("FIRE......");
                }
                break;
        }
    }

    protected void paint(Graphics g) {

        // Nothing is drawn while stopped, so the board does not paint over the menu.
        if (!stopped) {
            game.render(g);
        }
    }


    public void run() {

        System.out.println(".........................................RUN...............................................");
        for (;;) {
            if (exitRequested) {
                System.out.println("......SALGO DE RUN.....");
                // This branch runs for one pass only. It resets lives and stops the game, and the
                // next pass takes the normal path with stopped still true.
                game.playerManager.lives = Settings.LIVES_START;
                exitRequested = false;
                stopped = true;
            } else {

                Settings.currentLevel = game.level;
                if (restartRequested) {
                    game.deadEnemyIndex = -1; //reinicio el contador de enemigos muertos

                    Settings.score = game.getScore();

                    // At level 10 the level does not advance, but the game still stops.
                    if (Settings.currentLevel != 10) {
                        game.nextLevel();
                        controller.level = Settings.currentLevel;
                        controller.showLevelState();
                    }
                    setStopped(true);
                    restartRequested = false;
                }
                if (!stopped) {
                    game.update();
                }

                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException e) {
                }

                // serviceRepaints blocks until paint has run, so each frame is drawn before the
                // next update.
                repaint();
                serviceRepaints();

            }
        }
    }
}
