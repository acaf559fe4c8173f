/*
 * Turns the ten layout strings into an integer tile grid, counts the hosts and records the devils'
 * four start cells, then paints that grid onto a Graphics. setLevel rebuilds the grid in place;
 * the constructor calls it, so a new GameState is always loaded before draw. Other code moves
 * sprites and marks the cells they cover with 1 in the grid from getOccupancy; draw repaints only
 * those cells and clears every mark, unless the static mapDirty flag asks for the whole board.
 * getMap and getOccupancy hand out the live arrays, so writes through them change this board
 * directly.
 */
package CalneTro;

import javax.microedition.lcdui.Graphics;

/**
 * The maze of the current level: its tiles, the devils' start cells and the
 * grid of the tiles that the sprites cover, which draw(Graphics) paints again.
 * Tiles: 0 a host, 1 a wall, 2 a power host, 3 empty; the devils lay 8 (a
 * burnt host), 9 (poison), 10 and 11 on them.
 */
public class GameState {
    /**
     * Must match the layouts: each level has exactly 17 strings of 14 characters, and setLevel
     * reads every one of them.
     */
    public static final int ROWS = 17;
    public static final int COLS = 14;
    /**
     * Pixel side of a tile; the cell at column c, row r covers x c*12 to c*12+11. The board is 168
     * by 204 pixels.
     */
    private static final int TILE = 12;

    /**
     * Set when the next draw(Graphics) must draw the whole board.
     */
    public static boolean mapDirty = true;

    /**
     * Set while the menu is shown.
     */
    public static boolean isMenuMode = false;

    /**
     * The tile of each layout character: '.' a host, '#' a wall, 'o' a power
     * host, ' ' empty; 'D', a devil's start, is a host.
     */
    private static final String TILES = ".#o ";

    /**
     * Colour and size of what stands on each tile.
     */
    private static final int[] DOT_COLOURS = {0xFFFFFF, 0, 0xFFFFFF, 0, 0, 0, 0, 0, 0xA05000, 0x00C000, 0xC000C0, 0x00C0C0};
    /**
     * Indexed by tile value, like DOT_COLOURS, so both need an entry for every value up to 11. A
     * wall has size 0 and shows only its blue fill. Values 4 to 7 draw nothing on the black fill.
     * A host, size 2, sits at offset (12-2)/2 = 5 inside its tile.
     */
    private static final int[] DOT_SIZES = {2, 0, 6, 0, 0, 0, 0, 0, 4, 6, 6, 6};

    /**
     * One layout a level, from 1 to 10.
     */
    private static final String[][] LEVELS = {
        {
            "##############",
            "#o..........o#",
            "#.###.##.###.#",
            "#...#.##.#...#",
            "#.#.#.##.#.#.#",
            "#.#...##...#.#",
            "#.###.##.###.#",
            "#....D..D....#",
            "#.#.#.##.#.#.#",
            "#....D##D....#",
            "#.#.#.##.#.#.#",
            "#...#.##.#...#",
            "#.#.#.##.#.#.#",
            "#o#........#o#",
            "#.###.##.###.#",
            "# ....##.....#",
            "##############"
        },
        {
            "##############",
            "#o....##....o#",
            "#.#.#.##.#.#.#",
            "#.....##.....#",
            "#####.##.#####",
            "#.....##.....#",
            "#.###.##.###.#",
            "#....D..D....#",
            "#.#.#.##.#.#.#",
            "#.#.#D..D#.#.#",
            "#.#.#.##.#.#.#",
            "#.#...##...#.#",
            "#.###.##.###.#",
            "#o..#....#..o#",
            "#.#.#.##.#.#.#",
            "# ....##.....#",
            "##############"
        },
        {
            "##############",
            "#o..........o#",
            "#.###.##.###.#",
            "#.#...##...#.#",
            "#.#.######.#.#",
            "#.....##.....#",
            "#.#.#.##.#.#.#",
            "#....D..D....#",
            "#.###.##.###.#",
            "#.#..D##D..#.#",
            "#.#.#....#.#.#",
            "#.#...##...#.#",
            "#.#.#.##.#.#.#",
            "#o..#....#..o#",
            "#.###.##.###.#",
            "# ....##.....#",
            "##############"
        },
        {
            "##############",
            "#o..........o#",
            "#.##########.#",
            "#.....##.....#",
            "#####.##.#####",
            "#...#....#...#",
            "#.#.#.##.#.#.#",
            "#....D##D....#",
            "#.##.####.##.#",
            "#....D##D....#",
            "#.###....###.#",
            "#.....##.....#",
            "#.###.##.###.#",
            "#o#........#o#",
            "#.#.#.##.#.#.#",
            "# ..#....#...#",
            "##############"
        },
        {
            "##############",
            "#o....##....o#",
            "#.###.##.###.#",
            "#...#....#...#",
            "###.#.##.#.###",
            "#.....##.....#",
            "#.###.##.###.#",
            "#.#..D..D..#.#",
            "#.#.#.##.#.#.#",
            "#...#D##D#...#",
            "#####.##.#####",
            "#...#.##.#...#",
            "#.#.#.##.#.#.#",
            "#o#........#o#",
            "#.###.##.###.#",
            "# ...........#",
            "##############"
        },
        {
            "##############",
            "#o....##....o#",
            "#.#.#.##.#.#.#",
            "#.....##.....#",
            "#.###.##.###.#",
            "#.#...##...#.#",
            "#.#.#.##.#.#.#",
            "#.#.#D..D#.#.#",
            "#.#.#.##.#.#.#",
            "#...#D..D#...#",
            "#####.##.#####",
            "#............#",
            "#.#.#.##.#.#.#",
            "#o..#.##.#..o#",
            "#.#.#.##.#.#.#",
            "# ..#....#...#",
            "##############"
        },
        {
            "##############",
            "#o..........o#",
            "#.###.##.###.#",
            "#............#",
            "#.#.#.##.#.#.#",
            "#.#...##...#.#",
            "#.###.##.###.#",
            "#.#..D..D..#.#",
            "#.#.#.##.#.#.#",
            "#.#..D##D..#.#",
            "#.###....###.#",
            "#.....##.....#",
            "##.##.##.##.##",
            "#o..#.##.#..o#",
            "#.#.#.##.#.#.#",
            "# ....##.....#",
            "##############"
        },
        {
            "##############",
            "#o..........o#",
            "#.#.#.##.#.#.#",
            "#...#.##.#...#",
            "#.###.##.###.#",
            "#.#...##...#.#",
            "#.#.#.##.#.#.#",
            "#.#.#D..D#.#.#",
            "#.#.#.##.#.#.#",
            "#.#..D..D..#.#",
            "#.###.##.###.#",
            "#............#",
            "#.###.##.###.#",
            "#o..#.##.#..o#",
            "#.#.#.##.#.#.#",
            "# ...........#",
            "##############"
        },
        {
            "##############",
            "#o....##....o#",
            "#.###.##.###.#",
            "#...#.##.#...#",
            "#.#.#.##.#.#.#",
            "#.#...##...#.#",
            "#.#.#.##.#.#.#",
            "#.#..D..D..#.#",
            "#.###.##.###.#",
            "#....D..D....#",
            "#.###.##.###.#",
            "#...#.##.#...#",
            "#.#.#.##.#.#.#",
            "#o#.#....#.#o#",
            "#.#.#.##.#.#.#",
            "# ...........#",
            "##############"
        },
        {
            "##############",
            "#o....##....o#",
            "#.#.#.##.#.#.#",
            "#............#",
            "#.#.#.##.#.#.#",
            "#...#.##.#...#",
            "###.#.##.#.###",
            "#....D##D....#",
            "#.###.##.###.#",
            "#...#D##D#...#",
            "###.#.##.#.###",
            "#...#....#...#",
            "#.#.#.##.#.#.#",
            "#o..#.##.#..o#",
            "#.#.#.##.#.#.#",
            "# ..#....#...#",
            "##############"
        }
    };

    /**
     * Index into LEVELS plus one, as last passed to setLevel.
     */
    private int levelNumber;
    /**
     * Hosts and power hosts at load time, start cells included; setLevel sets it and no code here
     * lowers it.
     */
    private int totalDots;
    private int[][] map = new int[ROWS][COLS];
    /**
     * 1 marks a cell for repaint by the next draw; draw resets every cell to 0.
     */
    private int[][] occupancy = new int[ROWS][COLS];
    /**
     * Filled in reading order, row by row and left to right. A layout with more than four 'D'
     * would overrun it; each shown layout has exactly four.
     */
    private Position[] startPositions = new Position[4];

    public GameState(int level) {
        setLevel(level);
    }

    /**
     * Loads a fresh copy of the given level's layout.
     */
    public void setLevel(int level) {
        // Levels run from 1 to 10; any other value throws ArrayIndexOutOfBoundsException.
        String[] layout = LEVELS[level - 1];
        int devils = 0;
        levelNumber = level;
        totalDots = 0;
        // Every cell is overwritten, so traps the devils laid on the old board are gone after a
        // reload.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // '.' gives 0, '#' 1, 'o' 2 and ' ' 3. Any other character gives -1 and is read as
                // a devil's start cell.
                int tile = TILES.indexOf(layout[row].charAt(col));
                if (tile < 0) {
                    // The post-increment fills slots 0 to 3 in the order the start cells are met.
                    // The arguments are the column, then the row.
                    startPositions[devils++] = new Position(col, row, 6);
                    // A start cell becomes a host so that it is counted just below and can be
                    // eaten.
                    tile = 0;
                }
                if (tile == 0 || tile == 2) {
                    totalDots++;
                }
                map[row][col] = tile;
            }
        }
    }

    /**
     * Tells whether a sprite at these pixels stands exactly on a tile.
     */
    public boolean isAtTile(int x, int y) {
        // Both coordinates must be multiples of 12. For example, (24, 180) is on a tile, while
        // (30, 180) is between two tiles.
        return x % TILE == 0 && y % TILE == 0;
    }

    /**
     * Draws the whole board when mapDirty is set, else only the tiles marked
     * in the occupancy grid; the marks are cleared.
     */
    public void draw(Graphics g) {
        // Widens the clip to the whole screen first, because a caller may leave a smaller one,
        // such as a glyph's or the 1 by 1 clip in the test, that would hide the tiles.
        g.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
        if (mapDirty) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight);
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Only the value 1 counts as a mark.
                if (mapDirty || occupancy[row][col] == 1) {
                    drawTile(g, row, col);
                }
                // Marks are cleared on every cell, drawn or not, so a mark lasts one frame only.
                occupancy[row][col] = 0;
            }
        }
        // The flag is static, so one full redraw clears it for every instance.
        mapDirty = false;
    }

    private void drawTile(Graphics g, int row, int col) {
        int tile = map[row][col];
        int size = DOT_SIZES[tile];
        // The tile's full square is filled first, blue for a wall and black otherwise, which wipes
        // what a sprite left there before the dot goes on top.
        g.setColor(tile == 1 ? 0x0000A0 : 0);
        g.fillRect(col * TILE, row * TILE, TILE, TILE);
        g.setColor(DOT_COLOURS[tile]);
        // The dot is a square centred in the tile. A power host of size 6 starts 3 pixels in, and
        // a burnt host of size 4 starts 4 pixels in.
        g.fillRect(col * TILE + (TILE - size) / 2, row * TILE + (TILE - size) / 2, size, size);
    }

    /**
     * The next draw(Graphics) draws the whole board.
     */
    public void reset() {
        // mapDirty is static, so this forces a full redraw whatever instance draws next.
        mapDirty = true;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * The live grid: a value written here is what draw paints and what a reload discards.
     */
    public int[][] getMap() {
        return map;
    }

    public int[][] getOccupancy() {
        return occupancy;
    }

    public Position[] getStartPositions() {
        return startPositions;
    }

    public int getTotalDots() {
        return totalDots;
    }
}
