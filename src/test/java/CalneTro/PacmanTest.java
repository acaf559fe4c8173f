/*
 * Checks two rules of a devil's behaviour on the real level maps: chooseExit never reverses its
 * heading or steps into a wall, and each mark method lays its trap only on the right tile while
 * its unmark method clears only that trap. Each check calls the method several times with the same
 * input.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.function.ToIntFunction;

import org.junit.Test;

public class PacmanTest {

    /**
     * Sets pixels directly to tile coordinates; no placeAt and no home cell are needed for these
     * calls.
     */
    private static Pacman devilAt(int col, int row) {
        Pacman devil = new Pacman(6, new Actor());
        devil.actor.setX(col * 12);
        devil.actor.setY(row * 12);
        return devil;
    }

    @Test
    public void chooseExitNeverTurnsBackNorIntoAWall() {
        int[] directions = {1, 2, 5, 6};
        // backs[d] is the reverse of directions[d]: up 1 pairs with down 6, and left 2 pairs with
        // right 5.
        int[] backs = {6, 5, 2, 1};
        for (int level = 1; level <= 10; level++) {
            int[][] map = new GameState(level).getMap();
            for (int row = 1; row < 16; row++) {
                for (int col = 1; col < 13; col++) {
                    if (map[row][col] == 1) {
                        continue;
                    }
                    Pacman devil = devilAt(col, row);
                    for (int d = 0; d < 4; d++) {
                        for (int i = 0; i < 8; i++) {
                            int exit = devil.chooseExit(map, directions[d]);
                            assertNotEquals(backs[d], exit);
                            // Reads the tile the exit leads to: 1 the cell above, 6 below, 2 to
                            // the left, and any other value the cell to the right.
                            int next = exit == 1 ? map[row - 1][col] : exit == 6 ? map[row + 1][col]
                                    : exit == 2 ? map[row][col - 1] : map[row][col + 1];
                            assertNotEquals("level " + level + " at " + row + "," + col, 1, next);
                        }
                    }
                }
            }
        }
    }

    /** Lays on a tile of the kind it needs, nowhere else; a saint clears only its own. */
    private static void trap(ToIntFunction<int[][]> lay, ToIntFunction<int[][]> clear, int from, int laid, int cleared) {
        // from is the tile set first, laid is what lay must leave, and cleared is what clear must
        // then leave. For markBonus these are 0, 8 and back to 0.
        int[][] map = new GameState(1).getMap();
        map[3][3] = from;
        lay.applyAsInt(map);
        assertEquals(laid, map[3][3]);
        clear.applyAsInt(map);
        assertEquals(cleared, map[3][3]);
        // The wrong kind of tile (empty when a host is needed, a host otherwise) must stay as it
        // is.
        map[3][3] = from == 0 ? 3 : 0;
        lay.applyAsInt(map);
        assertEquals(from == 0 ? 3 : 0, map[3][3]);
        // Another trap (8 when 9 is laid, else 9) must survive the clear.
        map[3][3] = laid == 9 ? 8 : 9;
        clear.applyAsInt(map);
        assertEquals(laid == 9 ? 8 : 9, map[3][3]);
    }

    @Test
    public void eachDevilLaysItsTrapAndClearsItAsASaint() {
        Pacman devil = devilAt(3, 3);
        trap(devil::markBonus, devil::unmarkBonus, 0, 8, 0);
        // Each laying of poison, blink and trail raises its GameBoard counter by exactly one.
        int poison = GameBoard.poisonCount;
        trap(devil::markPoison, devil::unmarkPoison, 3, 9, 3);
        assertEquals(poison + 1, GameBoard.poisonCount);
        int blink = GameBoard.blinkCount;
        trap(devil::markBlink, devil::unmarkBlink, 3, 11, 3);
        assertEquals(blink + 1, GameBoard.blinkCount);
        int question = GameBoard.questionCount;
        trap(devil::markTrail, devil::unmarkTrail, 3, 10, 3);
        assertEquals(question + 1, GameBoard.questionCount);

        int[][] map = new GameState(1).getMap();
        // Row 15 is Beatus's start row and column 1 his start column; poison must not land on
        // either of them.
        map[15][3] = 3;
        map[5][1] = 3;
        devilAt(3, 15).markPoison(map);
        devilAt(1, 5).markPoison(map);
        assertEquals("no poison on Beatus's start row", 3, map[15][3]);
        assertEquals("no poison on Beatus's start column", 3, map[5][1]);
    }
}
