/*
 * Exercises Shooter.checkCell on one maze cell, pinning down what it returns and how it changes
 * that cell and the hit count over successive calls.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShooterTest {

    @Test
    public void checkCellTakesTwoPassesOverABurntHostAndNoneOffATileCorner() {
        int[][] maze = new GameState(1).getMap();
        Shooter beatus = new Shooter(3, new Actor(), new Actor());
        beatus.entity.setX(24);
        beatus.entity.setY(180);
        maze[15][2] = 8;
        assertEquals(8, beatus.checkCell(maze));
        assertEquals(0, maze[15][2]);
        assertEquals(0, beatus.hits);
        assertEquals(0, beatus.checkCell(maze));
        assertEquals(3, maze[15][2]);
        assertEquals(1, beatus.hits);

        maze[15][2] = 0;
        // Shifting x from 24 to 27 must leave the same cell at 0 and the hit count still at 1.
        beatus.entity.setX(27);
        beatus.checkCell(maze);
        assertEquals(0, maze[15][2]);
        assertEquals(1, beatus.hits);
    }
}
