/*
 * Runs one play session of a maze game. It owns the map, the player's Shooter, up to four Pacman
 * enemies with their sprites, and a shot item that is placed on the map, picked up and fired, and
 * it advances all of them once per update() call. init() builds the sound player, sprites, map,
 * player and enemies and schedules the timed events. loadImages() must then attach pictures to the
 * sprites before render() paints anything. Each update() checks for a finished or lost game,
 * resolves collisions and cell events, moves the player, fires and moves the shot, steers the
 * enemies and advances mode timers, in that order. The timers for the shot, burn, poison, blink
 * and question events are static fields, shared by every instance and visible to other classes.
 */
package CalneTro;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every per-enemy array has four slots, so init() must get an enemyCount of at most four.
 * updateCollisions() also reads enemies 0 to 3 directly, so it needs all four to exist.
 */
public class GameBoard {

    private GameScreen screen = null;
    /**
     * Level grid. It stays null until init(), so no other method may run before init().
     */
    public GameState map;

    public int level;

    /**
     * init() fills only the first lastEnemyIndex + 1 slots, and every loop here stops at
     * lastEnemyIndex.
     */
    public Pacman[] enemies;
    /**
     * Direction chosen for each enemy in the current frame by updateEnemyMoves().
     */
    private int[] enemyMoves;
    /**
     * Per-enemy result of peekAhead() when the enemy sits exactly on a tile, and 3 otherwise.
     * updateEnemyMoves() chooses a new direction only when this value is not 3.
     */
    private int[] enemyStates;

    private Image enemyImage;
    private Image playerImage;
    private Image shotImage;
    private Actor playerSprite;
    private Actor[] enemySprites;
    private Actor shotSprite;

    /**
     * Spawn cells from the map, indexed like enemies. They are reused to send enemies home after
     * the player loses a life.
     */
    private Position[] enemyPositions;

    public Shooter playerManager;
    public ShotState shotState;
    /**
     * Direction last requested by input. It is applied at the next tile where the neighbour that
     * way is not value 1, or at once between tiles when it reverses the current direction.
     */
    private int requestedDirection;
    public int frame;

    /**
     * Seconds added to the poison, blink and question delays. The value is 60 at level 1 and 1 at
     * level 10, so those events come sooner as levels rise.
     */
    private int trapDelaySeconds;

    public static final String MUSIC_INIT = "InitMusic";
    public static final String MUSIC_POWER = "MusicPower";
    public static final String MUSIC_MENU = "MusicMenu";
    public static final String SOUND_WIN = "SONIDOGANAR";
    public static final String SOUND_GAME_OVER = "SONIDOGAMEOVER";
    public static final String SOUND_KILL = "SONIDOKILL";

    public static final String MID_INIT = "/Inicial.mid";
    public static final String MID_POWER = "/Power.mid";
    public static final String MID_MENU = "/Menu.mid";
    public static final String MID_WIN = "/Ganar.mid";
    public static final String MID_LOSE = "/Perder.mid";
    public static final String MID_KILL = "/Kill.mid";

    public static SoundPlayer musicPlayer;

    /**
     * Period of tickFlag, which swaps enemies between modes 0 and 1.
     */
    private static final long TEN_SECONDS_MS = 10000L;
    /**
     * Length of power mode (player mode 1), which starts when the player reaches a type 2 cell.
     */
    public static final long MODE_DURATION_MS = 10000L;

    /**
     * Last clock reading taken by checkBoobyTrapEnd().
     */
    public static long currentTime = 0;
    /**
     * Delays in ms from scheduling to each timed event. Each is redrawn at random whenever its
     * event is rescheduled.
     */
    public static long shotAppearDelay = 5000;
    public static long questionAppearDelay = 5000;
    public static long blinkAppearDelay = 5000;
    public static long burnAppearDelay = 5000;
    public static long poisonAppearDelay = 5000;
    /**
     * Length in ms of each burn window: 4000 at level 1, rising to 15000 at level 10.
     */
    public static long difficultyDuration = 4000;

    /**
     * Absolute clock times, in ms, at which each timed event may next fire.
     */
    public static long shotAppearTime = 0;
    public static long questionAppearTime = 0;
    public static long blinkAppearTime = 0;
    public static long burnAppearTime = 0;
    /**
     * End of the current burn window, always burnAppearTime plus difficultyDuration when it is
     * set.
     */
    public static long burnEndTime = 0;
    public static long poisonAppearTime = 0;

    private static long shotCheckTime = 0L;
    private static long questionCheckTime = 0L;
    public static long blinkCheckTime = 0L;
    private static long burnCheckTime = 0L;
    private static long poisonCheckTime = 0L;

    /**
     * While boobyTrapped is set, render() alternates with black frames and no occupancy is marked.
     * The flag clears once the clock passes this time.
     */
    public static long boobyTrapEndTime = 0L;
    private static long boobyTrapDuration = 5000L;

    private boolean timerRunning;
    public boolean shotAppeared;

    /**
     * Caps for trap placements: poison, blink and question marks are placed only while their count
     * is below 2. resetLevel() zeroes all three.
     */
    public static int questionCount = 0;
    public static int blinkCount = 0;
    public static int poisonCount = 0;

    public static boolean boobyTrapped = false;

    /**
     * When true, render() draws the life counter. It is set only inside runLifeFlash().
     */
    public boolean showLife;
    /**
     * True while a burn window is open. It goes false once burnEndTime passes and back to true
     * when the next window is scheduled.
     */
    private boolean burning = true;
    /**
     * One-frame flag: on the render after it is set, the screen is painted black instead of the
     * scene, and the flag is cleared.
     */
    public boolean clearScreen;
    /**
     * True for exactly one update, the one in which the ten-second tickDeadline passes.
     */
    private boolean tickFlag;
    
    /**
     * Set when the player touches the shot sprite, so it is caught only once per level.
     * resetLevel() clears it.
     */
    public boolean crossTaken;
    private boolean hitFlag;

    int phase;

    //Contadores o temporizadores
    public int deadEnemyIndex;
    /**
     * Time of the latest update while the player was in power mode. blinkScaredEnemies() compares
     * it with powerEndTime.
     */
    public static long lastPowerTick = 0L;
    /**
     * End of the current power mode, fixed on its first frame.
     */
    public long powerEndTime;
    /**
     * Frames spent in STATE_WAIT. It counts 0 to 4 and then resets.
     */
    private int stateTimer;
    private int timeoutTicks;
    /**
     * Next time tickFlag fires. Each time it fires, this moves ten seconds ahead.
     */
    private long tickDeadline;

    /**
     * Result of peekNeighbour() in the player's direction. Value 1 stops both movement and firing.
     */
    private int moveResult;
    private int eatenCount;
    private int randomEvent;
    
    /**
     * tryFireShot() fires only when this is exactly 8. Any shot state other than idle resets it to
     * 0.
     */
    public int shotCharge;
    /**
     * Highest valid enemy index, enemyCount minus 1.
     */
    private int lastEnemyIndex;

    private final int maxEnemies;
    private final int startingLives;

    private Beatus midlet = null;
    private GameMenuCanvas gameCanvas = null;
    
    /**
     * Only sets defaults. The map, player, shot and sprites stay null until init() runs.
     */
    public GameBoard(Beatus midlet, GameMenuCanvas gameCanvas, GameScreen screen) {
        this.map = null;
        this.playerManager = null;
        this.shotState = null;
        this.eatenCount = 0;
        this.timeoutTicks = 400;
        this.enemies = new Pacman[4];
        this.enemyMoves = new int[4];
        this.enemyStates = new int[4];
        this.tickFlag = false;
        this.showLife = false;
        this.enemyImage = null;
        this.playerImage = null;
        this.enemySprites = new Actor[4];
        this.playerSprite = null;
        this.shotImage = null;
        this.shotSprite = null;
        this.hitFlag = false;
        this.randomEvent = 0;
        this.deadEnemyIndex = -1;
        this.burning = true;
        this.trapDelaySeconds = 0;
        this.shotAppeared = false;
        this.startingLives = 5;
        this.maxEnemies = 20;
        this.clearScreen = false;
        this.stateTimer = 0;
        this.timerRunning = false;
        this.phase = 0;
        this.frame = 1;
        this.screen = screen;
        this.midlet = midlet;
        this.gameCanvas = gameCanvas;
    }

    /**
     * Holds the shot in STATE_WAIT for five calls. stateTimer runs 0, 1, 2, 3, 4, with an
     * immediate repaint each time. On the fifth call it reaches 5, passes the > 4 test, and the
     * shot returns to STATE_IDLE, ready to fire again.
     */
    private void updateShotFinished() {
        if (this.shotState.getState() == ShotState.STATE_WAIT) {
            // The sprite's pixel X comes from toPixels(stateTimer), so it changes on each of the
            // five calls.
            this.shotState.entity.setPixelX(this.shotState.entity.toPixels(this.stateTimer));
            this.screen.repaint();
            this.screen.serviceRepaints();
            ++this.stateTimer;
            System.out.println("       Estado Disparo -> INICIAL ");
            if (this.stateTimer > 4) {
                this.shotState.setState(ShotState.STATE_IDLE);
                this.stateTimer = 0;
            }
        }

    }

    // Anima al jugador durante dos segundos mostrando las vidas
    void runLifeFlash() {
        // Busy-waits for two seconds on the calling thread, so the game step is blocked meanwhile.
        // Each pass cycles the player's pixel X through 0, 8, 16 and 24 and forces an immediate
        // repaint.
        long endTime = System.currentTimeMillis() + 2000L;
        long now = System.currentTimeMillis();
        int step = 0;

        this.showLife = false;
        while (now < endTime) {
            now = System.currentTimeMillis();
            this.playerManager.entity.setPixelX(step * 8);
            this.screen.repaint();
            this.screen.serviceRepaints();
            ++step;
            if (step > 3) {
                step = 0;
            }

            // Set after the first repaint, so every later repaint in the loop shows the life text.
            // It is cleared again when the two seconds end.
            this.showLife = true;
        }

        this.showLife = false;
    }

    public void nextLevel() {
        // Flags the map for a full redraw, since the level's layout is about to change.
        GameState.mapDirty = true;
        ++this.level;
        Settings.currentLevel = this.level;
        this.map.setLevel(this.level);
        // Saves progress only when the new level beats the value read from the record store,
        // capping it at 10. For example, moving from 4 to 5 with 4 stored saves 5.
        if (this.level > this.midlet.readValue(this.midlet.recordStore, Beatus.SLOT_LEVEL + 1)) {
            if (this.level > 10) {
                this.level = 10;
            }

            System.out.println("Grabando...");
            Settings.levelReached = this.level;
            this.midlet.saveValue(this.midlet.recordStore, this.level, Beatus.SLOT_LEVEL);
            System.out.println("Mapa Grabado: " + this.midlet.readValue(this.midlet.recordStore, Beatus.SLOT_LEVEL + 1));
        }

        // Start positions must be refreshed before enemies are placed, because each level has its
        // own spawn cells.
        this.enemyPositions = this.map.getStartPositions();

        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemies[i].placeAt(this.enemyPositions[i], this.map.getMap());
        }

        // Resets enemies to their chase/wander split before play resumes.
        this.updateEnemyStates();
        this.playerManager.reset(true);
    }

    public void loadLevel() {
        // Any start level of 11 or more loads map 1, while this.level keeps the raw value.
        this.level = Settings.startLevel;
        if (this.level >= 11) {
            this.map.setLevel(1);
        } else {
            this.map.setLevel(this.level);
        }

        this.enemyPositions = this.map.getStartPositions();

        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemies[i].placeAt(this.enemyPositions[i], this.map.getMap());
        }

        this.updateEnemyStates();
        this.playerManager.reset(true);
    }

    /**
     * Fires only when all of these hold: charge is exactly 8, the last look-ahead was not blocked
     * (moveResult != 1), the shot is idle, and shots remain. Firing moves the shot to STATE_ARMED
     * and uses one of the two shots resetLevel() grants per level.
     */
    public void tryFireShot() {
        int fullCharge = 8;
        // Any state other than idle zeroes the charge, so charge cannot build up while a shot is
        // active.
        if (this.shotState.getState() != ShotState.STATE_IDLE) {
            this.shotCharge = 0;
        }

        if (this.shotCharge == fullCharge && this.moveResult != 1 && this.shotState.getState() == ShotState.STATE_IDLE && this.shotState.shotsLeft > 0) {
            this.shotState.setState(ShotState.STATE_ARMED);
            this.playerManager.fire();
            this.playerManager.aimShot();
            --this.shotState.shotsLeft;
            System.out.println("Estado Disparo -> ACTIVADO");
        }

    }

    /**
     * Draws nothing.
     */
    private void drawEmpty(Graphics graphics) {
    }

    /**
     * Centres "life N" on x = 88 at y = 4. With a 40-pixel text width, the text starts at x = 68.
     */
    private void drawLifeText(Graphics graphics) {
        String text = "life " + this.playerManager.lives;
        int width = this.gameCanvas.normalFont.measureWidth(text.toCharArray());
        this.gameCanvas.normalFont.drawText(text, 88 - width / 2, 4, graphics);
    }

    /**
     * Splits enemies by index. Indices up to lastEnemyIndex / 2 get mode 1 (move toward the
     * player) and the rest get mode 0 (pick exits). With four enemies, 3 / 2 = 1, so enemies 0 and
     * 1 chase and 2 and 3 wander. Mode 3 enemies are left alone so they keep heading home, but
     * frightened mode 2 enemies are reset too.
     */
    private void updateEnemyStates() {
        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            if (this.enemies[i].getMode() != 3) {
                if (i <= this.lastEnemyIndex / 2) {
                    this.enemies[i].setMode(1);
                } else {
                    this.enemies[i].setMode(0);
                }
            }
        }

    }

    /**
     * Drops the image references, so loadImages() must run before the sprites are painted again.
     */
    public void clearImages() {
        System.out.println("-->Limpia Personajes y Disparo");
        this.playerImage = null;
        this.enemyImage = null;
        this.shotImage = null;
    }

    /**
     * Loads the three sprite sheets and attaches them, which requires init() to have created the
     * sprites and enemies. A failed load leaves that image null, and the null is still handed to
     * the sprite.
     */
    public void loadImages(boolean resetEscaping) {
        System.out.println("-->Cargando Personajes y Disparo");

        try {
            this.enemyImage = Image.createImage("/Enemy.png");
        } catch (IOException e) {
        }

        try {
            this.playerImage = Image.createImage("/CalneTro.png");
        } catch (IOException e) {
        }

        try {
            this.shotImage = Image.createImage("/Disparo.png");
        } catch (IOException e) {
        }

        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemySprites[i].setImage(this.enemyImage);
            // Escaping enemies are not shown here. The check runs before the flag is cleared, so
            // with resetEscaping they stay unshown in this call even though their flag resets.
            if (!this.enemies[i].escaping) {
                this.enemySprites[i].show();
            }

            if (resetEscaping) {
                this.enemies[i].escaping = false;
            }
        }

        this.playerSprite.setImage(this.playerImage);
        this.shotSprite.setImage(this.shotImage);
    }

    /**
     * Ends the booby trap once the clock passes boobyTrapEndTime and flags the map for a redraw.
     * update() calls it only while the trap is active.
     */
    private void checkBoobyTrapEnd() {
        currentTime = System.currentTimeMillis();
        if (currentTime > boobyTrapEndTime) {
            boobyTrapped = false;
            GameState.mapDirty = true;
        }

    }

    public void resetLevel() {
        // Levels 1 to 10 pick trapDelaySeconds and difficultyDuration. Any other level keeps the
        // previous values.
        switch(this.level) {
            case 1:
                trapDelaySeconds = 60;
                difficultyDuration = 4000;
                break;
            case 2:
                trapDelaySeconds = 50;
                difficultyDuration = 4500;
                break;
            case 3:
                trapDelaySeconds = 40;
                difficultyDuration = 5000;
                break;
            case 4:
                trapDelaySeconds = 30;
                difficultyDuration = 5500;
                break;
            case 5:
                trapDelaySeconds = 20;
                difficultyDuration = 6000;
                break;
            case 6:
                trapDelaySeconds = 15;
                difficultyDuration = 7000;
                break;
            case 7:
                trapDelaySeconds = 10;
                difficultyDuration = 9000;
                break;
            case 8:
                trapDelaySeconds = 4;
                difficultyDuration = 11000;
                break;
            case 9:
                trapDelaySeconds = 2;
                difficultyDuration = 13000;
                break;
            case 10:
                trapDelaySeconds = 1;
                difficultyDuration = 15000;
        }

        Random random = new Random();
        // nextInt() % 16 lies in -15..15, so its absolute value is 0..15 and the shot appears 5 to
        // 20 seconds from now.
        shotAppearDelay = (5 + Math.abs(random.nextInt() % 16)) * 1000;
        System.out.println("TiempoApareceDisparo " + shotAppearDelay);
        shotAppearTime = System.currentTimeMillis() + shotAppearDelay;
        // The modulus works out to 16 for any trapDelaySeconds, so the delay is 5 +
        // trapDelaySeconds plus 0 to 15 seconds. At level 1 (60), that gives 65 to 80 seconds.
        poisonAppearDelay = (5 + trapDelaySeconds + Math.abs(random.nextInt() % (20 + trapDelaySeconds - (5 + trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceVeneno " + poisonAppearDelay);
        poisonAppearTime = System.currentTimeMillis() + poisonAppearDelay;
        // The burn starts 5 to 11 seconds from now and lasts difficultyDuration after that.
        burnAppearDelay = (5 + Math.abs(random.nextInt() % 7)) * 1000;
        System.out.println("TiempoApareceeQuemada " + burnAppearDelay);
        burnAppearTime = System.currentTimeMillis() + burnAppearDelay;
        burnEndTime = System.currentTimeMillis() + burnAppearDelay + difficultyDuration;
        System.out.println("TiempoDificultadQuemada " + difficultyDuration);
        blinkAppearDelay = (5 + trapDelaySeconds + Math.abs(random.nextInt() % (20 + trapDelaySeconds - (5 + trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceParpadeo " + blinkAppearDelay);
        blinkAppearTime = System.currentTimeMillis() + blinkAppearDelay;
        questionAppearDelay = (5 + trapDelaySeconds + Math.abs(random.nextInt() % (20 + trapDelaySeconds - (5 + trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceInterrogante " + questionAppearDelay);
        questionAppearTime = System.currentTimeMillis() + questionAppearDelay;
        // Each level gives two shots. The shot goes back to its hidden initial state at (0, 0)
        // until shotAppearTime passes.
        this.shotState.shotsLeft = 2;
        this.shotState.setState(ShotState.STATE_INITIAL);
        this.shotState.entity.setX(0);
        this.shotState.entity.setY(0);
        this.shotState.entity.hide();
        this.shotAppeared = false;
        this.crossTaken = false;
        boobyTrapped = false;
        poisonCount = 0;
        blinkCount = 0;
        questionCount = 0;
    }

    /**
     * Only records the request. updateCollisions() and checkTurnPossible() decide when the player
     * actually turns.
     */
    public void setDirection(int direction) {
        this.requestedDirection = direction;
    }

    /**
     * During the last 1800 ms of power mode, each frightened (mode 2), non-escaping enemy toggles
     * visibility every frame so it flickers. For example, with powerEndTime = 10000, ticks from
     * 8200 to 9999 blink. Every enemy outside that case is made visible if hidden, which also
     * undoes a blink left over when power ends.
     */
    private void blinkScaredEnemies() {
        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            if (this.enemies[i].getMode() == 2 && !this.enemies[i].escaping) {
                if (lastPowerTick >= this.powerEndTime - 1800L && lastPowerTick < this.powerEndTime) {
                    if (this.enemies[i].actor.isVisible()) {
                        this.enemies[i].actor.hide();
                    } else {
                        this.enemies[i].actor.show();
                    }
                }
            } else if (!this.enemies[i].actor.isVisible()) {
                this.enemies[i].actor.show();
            }
        }
    }

    private void animatePlayer() {
        this.playerManager.animate();
    }

    private void turnPlayer(int direction) {
        this.playerManager.entity.setDirection(direction);
    }

    private void checkTurnPossible() {
        // Between tiles the player may only reverse: directions 1 and 6 swap with each other, as
        // do 2 and 5. Any other request waits for the next tile.
        switch(this.playerManager.entity.getDirection()) {
            case 1:
                if (this.requestedDirection == 6) {
                    this.turnPlayer(this.requestedDirection);
                }
                break;
            case 2:
                if (this.requestedDirection == 5) {
                    this.turnPlayer(this.requestedDirection);
                }
                break;
            case 5:
                if (this.requestedDirection == 2) {
                    this.turnPlayer(this.requestedDirection);
                }
                break;
            case 6:
                if (this.requestedDirection == 1) {
                    this.turnPlayer(this.requestedDirection);
                }
        }

    }

    private void updateGameStates() {
        // Player modes chain as follows. Mode 3 (just hit) goes to 0 on the next step. Mode 0
        // resets the player, unpauses and goes to 2. Mode 1 (power) returns to 2 after
        // MODE_DURATION_MS. Mode 2 needs no work here.
        switch(this.playerManager.getMode()) {
            case 0:
                this.timerRunning = false;
                this.playerManager.reset(false);
                this.playerManager.setMode(2);
                Settings.paused = false;
                break;
            case 1:
                // The power timer starts on the first frame in mode 1. timerRunning keeps later
                // frames, including a second power cell, from extending it.
                if (!this.timerRunning) {
                    this.powerEndTime = System.currentTimeMillis() + MODE_DURATION_MS;
                    this.timerRunning = true;
                }

                lastPowerTick = System.currentTimeMillis();
                if (lastPowerTick > this.powerEndTime) {
                    this.playerManager.setMode(2);
                    this.timerRunning = false;
                }
                break;
            case 3:
                this.timerRunning = false;
                boobyTrapped = false;
                GameState.mapDirty = true;
                this.playerManager.setMode(0);
                break;
        }

        // Enemy modes: 0 and 1 swap on tickFlag. Mode 2 slows to an 80 ms delay at tiles and
        // reverts through updateEnemyStates() once power ends. Mode 3 moves with no delay until it
        // reaches its home cell, then wanders in mode 0.
        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            switch(this.enemies[i].getMode()) {
                case 0:
                    this.enemies[i].setDelay(40L);
                    if (this.tickFlag) {
                        this.enemies[i].setMode(1);
                    }
                    break;
                case 1:
                    this.enemies[i].setDelay(40L);
                    if (this.tickFlag) {
                        this.enemies[i].setMode(0);
                    }
                    break;
                case 2:
                    if (this.map.isAtTile(this.enemies[i].actor.getX(), this.enemies[i].actor.getY())) {
                        this.enemies[i].setDelay(80L);
                    }

                    if (this.playerManager.getMode() != 1) {
                        this.updateEnemyStates();
                    }
                    break;
                case 3:
                    this.enemies[i].setDelay(0L);
                    if (this.enemies[i].actor.getX() == this.enemies[i].homeX && this.enemies[i].actor.getY() == this.enemies[i].homeY) {
                        this.enemies[i].setMode(0);
                    }
            }
        }

        // tickFlag is computed after the enemy loop above, so the mode swap happens on the update
        // after the deadline passes.
        if (System.currentTimeMillis() > this.tickDeadline) {
            this.tickDeadline = System.currentTimeMillis() + TEN_SECONDS_MS;
            this.tickFlag = true;
        } else {
            this.tickFlag = false;
        }

        this.updateShotFinished();
        // The shot appears once per level: after shotAppearTime it moves to a random free cell and
        // starts animating.
        shotCheckTime = System.currentTimeMillis();
        if (shotCheckTime > shotAppearTime && !this.shotAppeared) {
            System.out.println("Estado Disparo -> APARECE ");
            Random random = new Random();
            int[][] cells = this.map.getMap();
            int freeCount = 0;
            Position[] freeCells = new Position[256];

            // Coloca el disparo en una casilla libre al azar
            for(int row = 0; row < GameState.ROWS; ++row) {
                for(int col = 0; col < GameState.COLS; ++col) {
                    // Cells of value 3 or 0 count as free. The map needs at least one, because
                    // freeCount is the modulus below, and at most 256, the size of freeCells.
                    if (cells[row][col] == 3 || cells[row][col] == 0) {
                        freeCells[freeCount] = new Position(col, row, 6);
                        ++freeCount;
                    }
                }
            }

            System.out.println("K " + freeCount);
            int index = Math.abs(random.nextInt() % freeCount);
            System.out.println("IndiceAleatorio " + index);
            System.out.println("X " + freeCells[index].getX());
            System.out.println("Y " + freeCells[index].getY());
            // Grid column and row are scaled by Actor.TILE to pixel coordinates.
            this.shotState.entity.setX(freeCells[index].getX() * Actor.TILE);
            this.shotState.entity.setY(freeCells[index].getY() * Actor.TILE);
            this.shotState.setState(ShotState.STATE_ANIMATE);
            this.shotAppeared = true;
        }

    }

    private void updateCollisions() {
        //Disparo-jugador
        if (this.playerSprite.overlapsLoose(this.shotSprite) && !this.crossTaken) {
            this.shotState.setState(ShotState.STATE_CAUGHT);
            this.crossTaken = true;
        }

        //Disparo-fantasmas
        if (this.shotState.getState() == ShotState.STATE_FIRED) {
            // With the shot in flight, the first non-escaping enemy it strictly overlaps, checked
            // in order 0 to 3, is marked escaping. That stops its trap marks and excludes it from
            // later hits.
            if (this.shotSprite.overlapsStrict(this.enemySprites[0]) && !this.enemies[0].escaping //Bolas Quemadas
                    || this.shotSprite.overlapsStrict(this.enemySprites[1]) && !this.enemies[1].escaping //Bolas Envenenadas
                    || this.shotSprite.overlapsStrict(this.enemySprites[2]) && !this.enemies[2].escaping //Parpadeo
                    || this.shotSprite.overlapsStrict(this.enemySprites[3]) && !this.enemies[3].escaping) { //Interrogante
                this.shotState.setState(ShotState.STATE_WAIT);
                System.out.println("Estado Disparo -> COLISION FANTASMA");
                if (this.shotSprite.overlapsStrict(this.enemySprites[0]) && !this.enemies[0].escaping) {
                    this.deadEnemyIndex = 0;
                    System.out.println("Enemigo Bolas Quemadas Muerto");
                } else if (this.shotSprite.overlapsStrict(this.enemySprites[1]) && !this.enemies[1].escaping) {
                    this.deadEnemyIndex = 1;
                    System.out.println("Enemigo Bolas Venenosas Muerto");
                } else if (this.shotSprite.overlapsStrict(this.enemySprites[2]) && !this.enemies[2].escaping) {
                    this.deadEnemyIndex = 2;
                    System.out.println("Enemigo Parpadeo Muerto");
                } else if (this.shotSprite.overlapsStrict(this.enemySprites[3]) && !this.enemies[3].escaping) {
                    this.deadEnemyIndex = 3;
                    System.out.println("Enemigo Incognita Muerto");
                }

                this.enemies[this.deadEnemyIndex].escaping = true;
            } else if (this.map.isAtTile(this.playerManager.shotSprite.getX(), this.playerManager.shotSprite.getY()) && this.shotState.neighbourCell(this.map.getMap()) == 1) {
                this.shotState.setState(ShotState.STATE_WAIT);
                System.out.println("Estado Disparo -> COLISION MURO");
            }
        }


        // While trapped, neither the player nor the shot writes to the occupancy grid.
        if (!boobyTrapped) {
            this.playerManager.markCells(this.map.getOccupancy());
            this.shotState.markCells(this.map.getOccupancy());
        }

        // Cell events are read only when the player is exactly on a tile. The value -1 means no
        // event, and handleEvent() ignores it.
        int event = -1;
        if (this.map.isAtTile(this.playerManager.entity.getX(), this.playerManager.entity.getY())) {
            event = this.playerManager.checkCell(this.map.getMap());
        }

        burnCheckTime = System.currentTimeMillis();
        // Burn cycle for enemy 0. Once burnAppearTime passes, each tile it reaches gets a bonus
        // mark until burnEndTime. The next tile visit after that schedules a new window 5 to 11
        // seconds away, lasting difficultyDuration.
        if (burnCheckTime > burnAppearTime && this.map.isAtTile(this.enemies[0].actor.getX(), this.enemies[0].actor.getY())) {
            if (this.burning) {
                if (!GameScreen.stopped && !this.enemies[0].escaping) {
                    this.enemies[0].markBonus(this.map.getMap());
                }

                if (burnCheckTime > burnEndTime) {
                    this.burning = false;
                }
            } else {
                Random random = new Random();
                System.out.println("Comida Quemada Terminada");
                burnAppearDelay = (5 + Math.abs(random.nextInt() % 7)) * 1000;
                System.out.println("Nuevo -----> TiempoApareceQuemada " + burnAppearDelay);
                burnAppearTime = System.currentTimeMillis() + burnAppearDelay;
                burnEndTime = System.currentTimeMillis() + burnAppearDelay + difficultyDuration;
                this.burning = true;
            }
        }

        // An escaping enemy has its marks removed on every frame.
        if (this.enemies[0].escaping) {
            this.enemies[0].unmarkBonus(this.map.getMap());
        }

        poisonCheckTime = System.currentTimeMillis();
        // Poison placement is retried whenever the timer has passed and enemy 1 sits on a tile.
        // The timer is rescheduled whether or not a mark was placed.
        if (poisonCheckTime > poisonAppearTime && this.map.isAtTile(this.enemies[1].actor.getX(), this.enemies[1].actor.getY())) {
            if (!GameScreen.stopped && !this.enemies[1].escaping && poisonCount < 2) {
                this.enemies[1].markPoison(this.map.getMap());
            }

            Random random = new Random();
            System.out.println("Veneno Puesto");
            // This delay uses twice trapDelaySeconds: 5 + 2t plus 0 to 15 seconds. That is 125 to
            // 140 seconds at level 1 and 7 to 22 seconds at level 10.
            poisonAppearDelay = (5 + trapDelaySeconds * 2 + Math.abs(random.nextInt() % (20 + trapDelaySeconds * 2 - (5 + trapDelaySeconds * 2) + 1))) * 1000;
            System.out.println("TiempoApareceVeneno " + poisonAppearDelay);
            poisonAppearTime = System.currentTimeMillis() + poisonAppearDelay;
        }

        if (this.enemies[1].escaping) {
            this.enemies[1].unmarkPoison(this.map.getMap());
        }

        blinkCheckTime = System.currentTimeMillis();
        // Blink placement for enemy 2 follows the same pattern as poison, with its own timer and
        // count.
        if (blinkCheckTime > blinkAppearTime && this.map.isAtTile(this.enemies[1].actor.getX(), this.enemies[1].actor.getY())) {
            if (!GameScreen.stopped && !this.enemies[2].escaping && blinkCount < 2) {
                this.enemies[2].markBlink(this.map.getMap());
            }

            Random random = new Random();
            System.out.println("Parpadeo Puesto");
            blinkAppearDelay = (5 + trapDelaySeconds * 2 + Math.abs(random.nextInt() % (20 + trapDelaySeconds * 2 - (5 + trapDelaySeconds * 2) + 1))) * 1000;
            System.out.println("TiempoApareceParpadeo " + blinkAppearDelay);
            blinkAppearTime = System.currentTimeMillis() + blinkAppearDelay;
        }

        if (this.enemies[2].escaping) {
            this.enemies[2].unmarkBlink(this.map.getMap());
        }

        questionCheckTime = System.currentTimeMillis();
        // Question-mark trail for enemy 3, again the same pattern.
        if (questionCheckTime > questionAppearTime && this.map.isAtTile(this.enemies[1].actor.getX(), this.enemies[1].actor.getY())) {
            if (!GameScreen.stopped && !this.enemies[3].escaping && questionCount < 2) {
                this.enemies[3].markTrail(this.map.getMap());
            }

            Random random = new Random();
            System.out.println("Interrogante Puesto");
            questionAppearDelay = (5 + trapDelaySeconds * 2 + Math.abs(random.nextInt() % (20 + trapDelaySeconds * 2 - (5 + trapDelaySeconds * 2) + 1))) * 1000;
            System.out.println("TiempoApareceInterrogante " + questionAppearDelay);
            questionAppearTime = System.currentTimeMillis() + questionAppearDelay;
        }

        if (this.enemies[3].escaping) {
            this.enemies[3].unmarkTrail(this.map.getMap());
        }

        // The event is handled before the move check below, because it can change the player's
        // mode, lives and position.
        this.handleEvent(event);
        // moveResult still holds last frame's result here. If the player was blocked, it turns to
        // the requested direction at once.
        if (this.getMoveResult() == 1) {
            this.turnPlayer(this.requestedDirection);
        }

        // On a tile, the player stops when the cell ahead is value 1. It takes the requested
        // direction whenever that neighbour is not value 1, and that neighbour becomes the new
        // moveResult.
        if (this.map.isAtTile(this.playerManager.entity.getX(), this.playerManager.entity.getY())) {
            this.moveResult = this.playerManager.peekNeighbour(this.map.getMap(), this.playerManager.entity.getDirection());
            if (this.moveResult == 1) {
                this.movePlayer(0);
            }

            if (this.playerManager.entity.getDirection() != this.requestedDirection) {
                int sideResult = this.playerManager.peekNeighbour(this.map.getMap(), this.requestedDirection);
                if (sideResult != 1) {
                    this.turnPlayer(this.requestedDirection);
                    this.movePlayer(this.requestedDirection);
                    this.moveResult = sideResult;
                }
            }
        } else {
            this.checkTurnPossible();
        }

        // The default of 3 means keep going; only enemies on a tile get a real look-ahead below.
        this.enemyStates[0] = 3;
        this.enemyStates[1] = 3;
        this.enemyStates[2] = 3;
        this.enemyStates[3] = 3;
        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            if (!boobyTrapped) {
                // Unless trapped, each enemy writes itself into the occupancy grid.
                this.enemies[i].buildWall(this.map.getOccupancy());
            }

            if (this.playerManager.entity.overlapsLoose(this.enemies[i].actor)) {
                this.handleEnemyCollision(this.enemies[i], i);
            }

            if (this.map.isAtTile(this.enemies[i].actor.getX(), this.enemies[i].actor.getY())) {
                this.enemyStates[i] = this.enemies[i].peekAhead(this.map.getMap());
            }
        }

    }

    /**
     * Handles contact with an enemy that is not escaping. In power mode a frightened enemy is
     * eaten for 100 coins and sent home in mode 3. The case then falls through to default, where
     * mode 3 skips the life loss. Otherwise, unless an earlier hit already paused play, the player
     * loses a life and 150 coins and the enemies return to their spawns. Play then stays paused
     * until updateGameStates() handles mode 0, and the life flash blocks for two seconds.
     */
    private void handleEnemyCollision(Pacman enemy, int index) {
        if (!enemy.escaping) {
            switch(this.playerManager.getMode()) {
                case 1:
                    if (enemy.getMode() == 2) {
                        this.playerManager.addCoins(100);
                        enemy.setMode(3);
                    }
                default:
                    if (enemy.getMode() != 3 && !Settings.paused) {
                        this.playerManager.loseLife();
                        this.playerManager.spendCoins(150);

                        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
                            if (!this.enemies[i].escaping) {
                                this.enemies[i].placeAt(this.enemyPositions[i], this.map.getMap());
                            }
                        }

                        this.updateEnemyStates();
                        Settings.paused = true;
                        // The lose sound plays only while lives remain; losing the last life is
                        // handled by checkGameEnd().
                        if (this.playerManager.getLives() != 0) {
                            musicPlayer.stop();
                            musicPlayer.play(SOUND_GAME_OVER, 1);
                        }

                        this.playerManager.setMode(3);
                        GameState.mapDirty = true;
                        if (enemy.getMode() != 3) {
                            this.runLifeFlash();
                        }
                    }
            }

        }
    }

    /**
     * Runs at the start of each update. A cleared board (hostsEaten equal to the dot total)
     * requests a restart and plays the win sound. On level 10 it also shows the end screen as a
     * win. Zero or fewer lives shows the end screen as a loss and plays the kill sound. The two
     * checks are independent and can both act in one call.
     */
    public void checkGameEnd() {
        if (this.map.getTotalDots() == this.playerManager.getHostsEaten()) {
            this.screen.restartRequested = true;
            boobyTrapped = false;
            GameState.mapDirty = true;
            if (this.level == 10) {
                this.gameCanvas.loadImages();
                this.gameCanvas.resetMenu(false);
                this.screen.exitRequested = true;
                this.gameCanvas.showEndScreen();
                this.midlet.setScreen(this.gameCanvas);
                Settings.gameWon = true;
                this.gameCanvas.repaint();
                this.gameCanvas.serviceRepaints();
            }

            musicPlayer.stop();
            musicPlayer.play(SOUND_WIN, 1);   
        }
        if (this.playerManager.getLives() <= 0) {
            
            this.gameCanvas.loadImages();
            this.gameCanvas.resetMenu(false);
            this.screen.exitRequested = true;
            this.gameCanvas.showEndScreen();
            this.midlet.setScreen(this.gameCanvas);

            Settings.gameWon = false;
            this.gameCanvas.repaint();
            this.gameCanvas.serviceRepaints();
            
            musicPlayer.stop();
            musicPlayer.play(SOUND_KILL, 1);  
           
        }
    }

    /**
     * Paints the map, the enemies, the player, the shot while it is in ANIMATE, FIRED or WAIT, and
     * the life text while showLife is set. While trapped, each drawn frame sets clearScreen so the
     * next frame is black, giving the sequence scene, black, scene, black.
     */
    public void render(Graphics graphics) {
        if (!this.clearScreen) {
            if (boobyTrapped) {
                this.clearScreen = true;
            }
            this.map.draw(graphics);

            for(int i = 0; i <= this.lastEnemyIndex; ++i) {
                this.enemySprites[i].paint(graphics);
            }

            this.playerSprite.paint(graphics);
            if (this.shotState.getState() != ShotState.STATE_FIRED && this.shotState.getState() != ShotState.STATE_WAIT) {
                if (this.shotState.getState() == ShotState.STATE_ANIMATE) {
                    this.shotSprite.paint(graphics);
                }
            } else {
                this.shotSprite.paint(graphics);
            }

            if (this.showLife) {
                this.drawLifeText(graphics);
            }

        } else {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight);
            this.clearScreen = false;
        }
    }

    /**
     * Applies the cell event under the player. Values 0 and 4 add 10 coins and one eaten host.
     * Value 2 counts a host and starts power mode, frightening every enemy that is neither
     * escaping nor returning. Value 9 costs a life, sends enemies home and puts the player at x =
     * 12 on the second-to-last row. Value 10 starts a 5000 ms booby trap, and 11 rolls a level
     * change. Any other value, including -1, does nothing.
     */
    private void handleEvent(int event) {
        switch(event) {
            case 0:
            case 4:
                this.playerManager.addCoins(10);
                this.playerManager.addHost();
                break;
            case 2:
            musicPlayer.stop();
            musicPlayer.play(MUSIC_POWER, 1);  

                this.playerManager.setMode(1);
                this.playerManager.addHost();
                this.eatenCount = 0;

                for(int i = 0; i <= this.lastEnemyIndex; ++i) {
                    if (this.enemies[i].getMode() != 3 && !this.enemies[i].escaping) {
                        this.enemies[i].setMode(2);
                        this.enemies[i].actor.show();
                    }
                }
            break;
            case 9:
                // Mode 3 makes the next updateGameStates() calls pass the player through mode 0,
                // which resets it.
                this.playerManager.setMode(3);
                this.playerManager.loseLife();
                GameState.mapDirty = true;

                for(int i = 0; i <= this.lastEnemyIndex; ++i) {
                    if (!this.enemies[i].escaping) {
                        this.enemies[i].placeAt(this.enemyPositions[i], this.map.getMap());
                    }
                }

                this.runLifeFlash();
                this.playerManager.entity.setX(12);
                this.playerManager.entity.setY((GameState.ROWS - 2) * Actor.TILE);
                this.updateEnemyStates();

                if (this.playerManager.getLives() != 0) {
                    musicPlayer.stop();
                    musicPlayer.play(SOUND_GAME_OVER, 1);  
                    
                }
            break;
            case 10:
            boobyTrapped = true;
            boobyTrapEndTime = System.currentTimeMillis() + boobyTrapDuration;
            break;
            case 11:
                Random random = new Random();
                int minValue = 1;
                // nextInt() % 12 lies in -11..11, so the roll is 1 to 12. Rolls of 1 to 6 (half of
                // them) move down a level, and 7 to 12 move up unless already at level 10.
                this.randomEvent = minValue + Math.abs(random.nextInt() % (12 - minValue + 1));

                // Resultado aleatorio: retrocede de nivel o avanza al siguiente
                if (this.randomEvent >= 1 && this.randomEvent <= 6) {
                    if (this.level > 1) {
                        // Lowers the level by two, or from 1 to 0.
                        this.level -= 2;
                    } else if (this.level == 1) {
                        --this.level;
                    }

                    System.out.println("Numero de Mapa(Execute Reaction): " + this.level);
                    // Setting hostsEaten to the dot total makes the next checkGameEnd() see a
                    // cleared board. Settings.levelChange records the direction: 2 for down, 1 for
                    // up.
                    this.playerManager.hostsEaten = this.map.getTotalDots();
                    musicPlayer.stop();
                    musicPlayer.play(SOUND_GAME_OVER, 1);  

                    this.screen.restartRequested = true;
                    Settings.levelChange = 2;
                    System.out.println("Disminuye nivel");
                } else if (this.level != 10) {
                     musicPlayer.stop();
                     musicPlayer.play(SOUND_WIN, 1);  

                     this.playerManager.hostsEaten = this.map.getTotalDots();
                     this.screen.restartRequested = true;
                     Settings.levelChange = 1;
                     System.out.println("Aumenta nivel");
                 }
        }

    }

    /**
     * One game step, and the order matters. Game end is checked on the state left by the previous
     * step, and collisions set moveResult before the player moves. moveResult then gates both the
     * move and firing. The frame counter rises by one per call.
     */
    public void update() {
        this.checkGameEnd();
        this.updateCollisions();
        this.animatePlayer();
        this.blinkScaredEnemies();
        this.movePlayer(this.playerManager.entity.getDirection());
        this.tryFireShot();
        this.updateShot();
        this.updateEnemyMoves();
        this.updateGameStates();
        if (boobyTrapped) {
            this.checkBoobyTrapEnd();
        }

        ++this.frame;
    }

    private int getMoveResult() {
        return this.moveResult;
    }

    public int getLives() {
        return this.playerManager.getLives();
    }

    public int getScore() {
        return this.playerManager.getCoins();
    }

    /**
     * Builds a session and must run once before loadImages(), update() or render(). enemyCount
     * must be 1 to 4 to fit the enemy arrays. Sprites are created before the Shooter and Pacman
     * objects because their constructors take them. The map comes next, and the timers are derived
     * from its level number.
     */
    public void init(int enemyCount, int lives, int levelNumber) {
        musicPlayer = new SoundPlayer();
        musicPlayer.load(SOUND_GAME_OVER, GameBoard.MID_LOSE);
        musicPlayer.load(SOUND_WIN, GameBoard.MID_WIN);
        musicPlayer.load(SOUND_KILL, GameBoard.MID_KILL);
        musicPlayer.load(MUSIC_POWER, GameBoard.MID_POWER);
        musicPlayer.load(GameMenuCanvas.SOUND_COMER_ID, GameMenuCanvas.MUSIC_COMER_PATH);
        System.out.println("Cargando SpritePlayer.... ");

        this.playerSprite = new Actor(1);
        System.out.println("Cargando SpritesEnemigos.... ");

        this.lastEnemyIndex = enemyCount - 1;

        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemySprites[i] = new Actor(1);
        }

        System.out.println("Cargando SpriteDisparo.... ");
        this.shotSprite = new Actor(1);
        // The first swap between enemy modes 0 and 1 comes ten seconds after init.
        this.tickDeadline = System.currentTimeMillis() + TEN_SECONDS_MS;
        Random random = new Random();
        System.out.println("Created Mapa. OK.");
        this.map = new GameState(levelNumber);
        switch(this.map.getLevelNumber()) {
            case 1:
                this.trapDelaySeconds = 60;
                difficultyDuration = 4000;
                break;
            case 2:
                this.trapDelaySeconds = 50;
                difficultyDuration = 4500;
                break;
            case 3:
                this.trapDelaySeconds = 40;
                difficultyDuration = 5000;
                break;
            case 4:
                this.trapDelaySeconds = 30;
                difficultyDuration = 5500;
                break;
            case 5:
                this.trapDelaySeconds = 20;
                difficultyDuration = 6000;
                break;
            case 6:
                this.trapDelaySeconds = 15;
                difficultyDuration = 7000;
                break;
            case 7:
                this.trapDelaySeconds = 10;
                difficultyDuration = 9000;
                break;
            case 8:
                this.trapDelaySeconds = 4;
                difficultyDuration = 11000;
                break;
            case 9:
                this.trapDelaySeconds = 2;
                difficultyDuration = 13000;
                break;
            case 10:
                this.trapDelaySeconds = 1;
                difficultyDuration = 15000;
        }

        shotAppearDelay = (5 + Math.abs(random.nextInt() % 16)) * 1000;
        System.out.println("TiempoApareceDisparo " + shotAppearDelay);
        shotAppearTime = System.currentTimeMillis() + shotAppearDelay;
        poisonAppearDelay = (5 + this.trapDelaySeconds + Math.abs(random.nextInt() % (20 + this.trapDelaySeconds - (5 + this.trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceVeneno " + poisonAppearDelay);
        poisonAppearTime = System.currentTimeMillis() + poisonAppearDelay;
        // Unlike resetLevel(), the first burn comes 5 to 8 seconds out, because the modulus here
        // is 4.
        burnAppearDelay = (5 + Math.abs(random.nextInt() % 4)) * 1000;
        System.out.println("TiempoApareceeQuemada " + burnAppearDelay);
        burnAppearTime = System.currentTimeMillis() + burnAppearDelay;
        burnEndTime = System.currentTimeMillis() + burnAppearDelay + difficultyDuration;
        blinkAppearDelay = (5 + this.trapDelaySeconds + Math.abs(random.nextInt() % (20 + this.trapDelaySeconds - (5 + this.trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceParpadeo " + blinkAppearDelay);
        blinkAppearTime = System.currentTimeMillis() + blinkAppearDelay;
        questionAppearDelay = (5 + this.trapDelaySeconds + Math.abs(random.nextInt() % (20 + this.trapDelaySeconds - (5 + this.trapDelaySeconds) + 1))) * 1000;
        System.out.println("TiempoApareceInterrogante " + questionAppearDelay);
        questionAppearTime = System.currentTimeMillis() + questionAppearDelay;
        System.out.println("Created Player. OK.");
        this.playerManager = new Shooter(lives, this.playerSprite, this.shotSprite);
        this.playerManager.reset(false);
        System.out.println("Dispraprpr");
        // shotState is taken from the player, so it can only be read after playerManager exists.
        this.shotState = this.playerManager.getState();
        System.out.println("Created Enemies. OK.");
        this.enemyPositions = this.map.getStartPositions();

        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemies[i] = new Pacman(6, this.enemySprites[i]);
            this.enemies[i].placeAt(this.enemyPositions[i], this.map.getMap());
            // Each enemy starts facing an exit chosen from its spawn cell, with 6 given as the
            // current direction.
            this.enemies[i].actor.setDirection(this.enemies[i].chooseExit(this.map.getMap(), 6));
        }

        this.updateEnemyStates();
        this.requestedDirection = 5;
    }

    private void updateShot() {
        this.shotState.update();
    }

    /**
     * Each enemy keeps its current direction unless it is on a tile with a look-ahead other than
     * 3. In that case its mode picks one: 0 chooses an exit, 1 moves toward the player, 2 moves
     * away from the player, and 3 uses pickNext. A result of 0 falls back to chooseExit, and
     * move() is then called for every enemy.
     */
    private void updateEnemyMoves() {
        for(int i = 0; i <= this.lastEnemyIndex; ++i) {
            this.enemyMoves[i] = this.enemies[i].actor.getDirection();
            if (this.enemyStates[i] != 3) {
                switch(this.enemies[i].getMode()) {

                    case 0:
                        this.enemyMoves[i] = this.enemies[i].chooseExit(this.map.getMap(), this.enemies[i].actor.getDirection());
                        break;
                    case 1:
                        this.enemyMoves[i] = this.enemies[i].pickToward(this.playerManager.entity.getX(), this.playerManager.entity.getY(), this.map.getMap());
                        break;
                    case 2:
                        this.enemyMoves[i] = this.enemies[i].pickAway(this.playerManager.entity.getX(), this.playerManager.entity.getY(), this.map.getMap());
                        break;
                    case 3:
                        this.enemyMoves[i] = this.enemies[i].pickNext(this.map.getMap());
                }
            }

            if (this.enemyMoves[i] == 0) {
                this.enemyMoves[i] = this.enemies[i].chooseExit(this.map.getMap(), this.enemies[i].actor.getDirection());
            }

            this.enemies[i].actor.setDirection(this.enemyMoves[i]);
            this.enemies[i].move(this.enemyMoves[i]);
        }

    }

    /**
     * Moves the player only when the last look-ahead was not blocked (value 1).
     */
    private void movePlayer(int direction) {
        if (this.moveResult != 1) {
            this.playerManager.move(direction);
        }

    }
}
