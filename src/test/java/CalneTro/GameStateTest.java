/*
 * Checks every level's layout for walls, dead ends and reachability, and checks that a caught
 * devil's own steering reaches each start cell. It also checks that setLevel reloads and that draw
 * repaints fully or only at marks. The numbers 17, 14 and 12 repeat GameState's ROWS, COLS and
 * TILE.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameStateTest {
    /**
     * Row and column offsets of the four neighbours of a cell.
     */
    private static final int[][] SIDES = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
    /**
     * Magenta; no tile colour in GameState equals it, so any repaint changes a pixel that was
     * filled with it.
     */
    private static final int BLANK = 0xFF00FF;

    @Test
    public void everyLevelIsWalledHasNoDeadEndAndReachesEveryHost() {
        for (int level = 1; level <= 10; level++) {
            GameState state = new GameState(level);
            int[][] map = state.getMap();
            int dots = 0;
            int open = 0;
            for (int row = 0; row < 17; row++) {
                for (int col = 0; col < 14; col++) {
                    // Walled borders also keep the neighbour reads at the next lines inside the
                    // array.
                    boolean border = row == 0 || row == 16 || col == 0 || col == 13;
                    if (border || map[row][col] == 1) {
                        assertTrue("level " + level, map[row][col] == 1);
                        continue;
                    }
                    open++;
                    dots += map[row][col] == 0 || map[row][col] == 2 ? 1 : 0;
                    int ways = 0;
                    for (int[] side : SIDES) {
                        // Counts open neighbours; two or more means that a sprite entering the
                        // cell can leave it by another side.
                        ways += map[row + side[0]][col + side[1]] != 1 ? 1 : 0;
                    }
                    assertTrue("dead end in level " + level + " at " + row + "," + col, ways >= 2);
                }
            }
            assertEquals(dots, state.getTotalDots());
            // Starts at row 15, column 1, Beatus's start at (12, 180). The fill writes -1 into the
            // map, so it runs after the host count; the start check below still passes, since -1
            // is not a wall.
            assertEquals("every open tile reached from Beatus's start", open, reached(map, 15, 1));
            Set<Integer> starts = new HashSet<>();
            for (Position start : state.getStartPositions()) {
                assertNotEquals(1, map[start.getY()][start.getX()]);
                // The cell is encoded as row*14+col, so a set of four means four distinct cells.
                starts.add(start.getY() * 14 + start.getX());
            }
            assertEquals(4, starts.size());
        }
    }

    /**
     * A caught devil walks home as GameBoard moves it in mode 3: at each tile
     * pickNext, or chooseExit where pickNext gives 0. From every open tile
     * and heading it must reach each start cell within 200 tiles, in each of
     * five tries.
     */
    @Test
    public void aCaughtDevilFindsEachStartCellFromEveryTile() {
        // The moves as walkHome applies them: 1 up, 6 down, 2 left, 5 right.
        int[] headings = {1, 2, 5, 6};
        for (int level = 1; level <= 10; level++) {
            GameState state = new GameState(level);
            int[][] map = state.getMap();
            for (Position start : state.getStartPositions()) {
                Pacman devil = new Pacman(6, new Actor());
                devil.placeAt(start, map);
                for (int row = 1; row < 16; row++) {
                    for (int col = 1; col < 13; col++) {
                        if (map[row][col] == 1) {
                            continue;
                        }
                        for (int heading : headings) {
                            for (int i = 0; i < 5; i++) {
                                assertTrue("level " + level + ": from " + col + "," + row + " heading " + heading
                                        + " never reached " + start.getX() + "," + start.getY(),
                                        walkHome(devil, map, col, row, heading) <= 200);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves one whole tile per step. It returns 201 when the devil is still away from homeX and
     * homeY after 200 tiles, which fails the caller's check.
     */
    private static int walkHome(Pacman devil, int[][] map, int col, int row, int heading) {
        Actor actor = devil.actor;
        actor.setX(col * 12);
        actor.setY(row * 12);
        actor.setDirection(heading);
        int tiles = 0;
        while (tiles <= 200 && (actor.getX() != devil.homeX || actor.getY() != devil.homeY)) {
            int move = devil.pickNext(map);
            // A 0 from pickNext means no choice, so the devil keeps going through chooseExit with
            // its current heading.
            if (move == 0) {
                move = devil.chooseExit(map, actor.getDirection());
            }
            actor.setDirection(move);
            actor.setX(actor.getX() + (move == 5 ? 12 : move == 2 ? -12 : 0));
            actor.setY(actor.getY() + (move == 6 ? 12 : move == 1 ? -12 : 0));
            tiles++;
        }
        return tiles;
    }

    /**
     * A recursive flood fill that marks visited cells with -1 and counts each one once. The walled
     * border stops it, and its depth is at most the number of open cells, 180 or fewer.
     */
    private static int reached(int[][] map, int row, int col) {
        if (map[row][col] == 1 || map[row][col] == -1) {
            return 0;
        }
        map[row][col] = -1;
        int count = 1;
        for (int[] side : SIDES) {
            count += reached(map, row + side[0], col + side[1]);
        }
        return count;
    }

    @Test
    public void setLevelLoadsAFreshCopy() {
        GameState state = new GameState(3);
        int dots = state.getTotalDots();
        // Tile 9 on a cell that is '.' in level 3's layout; the reload must bring back the host
        // (0).
        state.getMap()[15][2] = 9;
        state.setLevel(3);
        assertEquals(0, state.getMap()[15][2]);
        assertEquals(dots, state.getTotalDots());
        assertEquals(3, state.getLevelNumber());
    }

    @Test
    public void drawPaintsTheWholeBoardWhenDirtyElseOnlyTheMarkedTiles() {
        Host.start();
        Settings.screenWidth = 176;
        Settings.screenHeight = 208;
        Image image = Image.createImage(176, 208);
        Graphics g = image.getGraphics();
        GameState state = new GameState(1);

        blank(g);
        // Leaves a 1 by 1 clip so the test also checks that draw widens it.
        g.setClip(0, 0, 1, 1);
        GameState.mapDirty = true;
        state.draw(g);
        assertFalse(GameState.mapDirty);
        assertNotEquals(BLANK, pixel(image, 1, 1));
        // Row 15, column 12, the opposite corner from (1, 1), shows the whole board was drawn.
        assertNotEquals(BLANK, pixel(image, 15, 12));

        blank(g);
        // Marks only Beatus's start cell. Its neighbour at column 2 must keep the magenta, because
        // mapDirty is now false.
        state.getOccupancy()[15][1] = 1;
        state.draw(g);
        assertNotEquals(BLANK, pixel(image, 15, 1));
        assertEquals(BLANK, pixel(image, 15, 2));
        assertEquals("marks cleared", 0, state.getOccupancy()[15][1]);
    }

    private static void blank(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(BLANK);
        g.fillRect(0, 0, 176, 208);
    }

    private static int pixel(Image image, int row, int col) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, col * 12, row * 12, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
