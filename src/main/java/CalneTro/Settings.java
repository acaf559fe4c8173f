/*
 * Holds game-wide constants and mutable static fields that other classes read and write without
 * any instance. Beatus fills highScore and levelReached from the record store at startup and
 * refreshes highScore after each saved value.
 */
package CalneTro;

public class Settings {
    /**
     * Same code that Pacman.markBonus writes into the map.
     */
    public final static int TILE_BONUS = 8;
    /**
     * The non-final fields are shared mutable state; any class may change them, and nothing here
     * resets them between games.
     */
    public static boolean gameWon = false;
    public static int levelChange = 0;
    public static boolean paused = false;
    public static int score = 0;
    public static int levelReached = 1;
    /**
     * Stays 0 until Beatus reads the stored score.
     */
    public static int highScore;
    public static final int DIR_UP_CODE = 0;
    public static boolean musicOn = true;
    
    /**
     * Order matters: MENU_PLAY, MENU_RECORD and MENU_EXIT index into this array as 0, 1 and 5.
     */
    public static final String[] MENU_ITEMS = //Menu labels
    {"play","record","level","sound","help","exit"};
    public static final String LABEL_CONTINUE = "continue";
    
    public static final int SCREEN_GAME = 1;   
    public final static int SCREEN_PAUSE = 2;
    
    public final static int MENU_PLAY = 0;
    public final static int MENU_RECORD = 1;
    public final static int MENU_EXIT = 5;      
    public static final String LABEL_OFF = "off";  
    public static final int FRAME_DELAY = 20;
    public static final int LIVES_START = 3;
    public static final int DIR_NONE_CODE = 0;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final String LABEL_ON = "on";    
    public final static int TILE_SIZE_HALF = 40;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public final static int TILE_GHOST_HOME = 9;
    public final static int MAX_GHOSTS = 5;
    public final static int TILE_POWER_TIME = 10;
    public static int ghostsEaten = 0;   
    public final static int TILE_SIZE_MAX = 60;
    public static final int TILE_BLOCK_MAX = 6;
    public final static int TILE_MAX = 11;
    public static final int TILE_EMPTY = 0;
    public static final int DIR_UP = 1;
    public final static int DIR_LEFT = 4;
    public final static int DIR_RIGHT = 5;
    public final static int DIR_NONE = 0;
    public static final int DIR_DOWN = 2;
    public static int currentLevel = 1; //level being played
    public static int startLevel = 1; //level chosen in the menu
    public static final int LEVEL_START = 1;
    public static final int LEVEL_MAX = 1;
}
