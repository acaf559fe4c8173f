/*
 * Drives one maze character by wrapping an Actor, which holds its pixel position, direction, speed
 * and sprite frame, while the int[][] map is indexed as map[row][col] with tiles of Actor.TILE
 * pixels. Callers pick a direction with pickToward, pickAway, pickNext or chooseExit, then pass it
 * to move, which steps the actor by its speed once the shared delay has elapsed and updates the
 * sprite frame. The mark and unmark methods rewrite the tile under the actor between paired codes
 * and return the tile found before the change, and several bump counters on GameBoard. Direction
 * codes are 1 up, 2 left, 5 right and 6 down throughout, with 0 meaning no move.
 */
package CalneTro;

import java.util.Random;

public class Pacman {
    public Actor actor; 
    /**
     * Pixel position given to placeAt; pickNext steers back toward it.
     */
    protected int homeX; 
    protected int homeY; 
    protected int startDirection; 
    /**
     * Selects the animation in move: 3 cycles frames 4 and 5, 2 shows frame 6, and any other value
     * keeps the frame set by the last step.
     */
    private int mode; 
    private int frame;
    public boolean escaping = false;
    /**
     * Milliseconds between steps, held in a static field and so shared by every Pacman.
     */
    private static long delay = 0; 
    /**
     * Earliest time in milliseconds after which move may step again.
     */
    private long nextMoveTime;
    
    /**
     * Position is not set here, so placeAt or the Actor's own setters must place it; the first
     * step waits one delay from construction.
     */
    public Pacman(int direction, Actor actor) {    	
        this.actor = actor;
        nextMoveTime = System.currentTimeMillis() + delay;
        actor.setSpeed(3);        
        actor.setWidth(12);
        actor.setHeight(12);        
        this.startDirection = direction;
        this.mode = 0;
        actor.setDirection(direction);
        this.frame = 4;
        actor.show();
    }
    /**
     * Builds a stationary character (speed 0) at tile (1,1), pixel (12,12), facing right;
     * nextMoveTime stays 0, so the first move call steps at once, though speed 0 leaves the
     * position unchanged.
     */
    public Pacman(Actor actor) {
        this.actor = actor;
        actor.setWidth(12);
        actor.setHeight(12);        
        this.startDirection = 5;
        actor.setSpeed(0);
        this.mode = 0;
        actor.setX(actor.toPixels(1));
        actor.setY(actor.toPixels(1));
        actor.setDirection(5);            
        this.frame = 5;
        actor.show();               
    }
    
    /**
     * Tile coordinates come from pixel / 12, truncated, so x = 30 lies in column 2; the returned
     * tile is the one found before clearing, so 8 tells the caller a bonus was taken.
     */
    public int unmarkBonus(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 8) {
            map[row][col] = 0;
        }
        return tile;
    }
    public int unmarkPoison(int[][] map)
    {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 9) {
            map[row][col] = 3;
        }
        return tile;
    }
    public int markBonus(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 0) {
            map[row][col] = 8;
        }
        return tile;
    }
    public int markPoison(int[][] map)
    {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        // Both tests must pass, so every tile in row 15 and every tile in column 1 is excluded,
        // not just tile (15,1); the counter rises only when a tile is actually rewritten.
        if (tile == 3 && row != 15 && col != 1) {
            map[row][col] = 9;
            GameBoard.poisonCount++;
        }
        return tile;
    }    
    /**
     * Position is given in tiles: (3,4) puts the actor at pixel (36,48), which also becomes home.
     * chooseExit with 5 rules out starting to the left.
     */
    public void placeAt(Position position, int[][] map)
    {
        actor.setX(actor.toPixels(position.getX()));
        actor.setY(actor.toPixels(position.getY()));
        this.homeX = actor.getX();
        this.homeY = actor.getY();
        actor.setDirection(chooseExit(map, 5));
        this.mode = 0;
    }

    /**
     * The count is raised here, but unmarkBlink restores the tile without lowering it.
     */
    public int markBlink(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 3) {
            map[row][col] = 11;
            GameBoard.blinkCount++;
        }
        return tile;
    }
    /**
     * Moves one step in the given direction once the delay has passed, then
     * updates the animation frame.
     */
    public void move(int direction) {
        // The step and the timer reset happen only after the delay, but the frame update below
        // runs on every call.
        if (System.currentTimeMillis() > nextMoveTime) {
            switch (direction) {
            case 1:
                moveUp();
                break;
            case 2:
                moveLeft();
                break;
            case 5:
                moveRight();
                break;
            case 6:
                moveDown();
                break;
            default:
                break;
            }
            // Restarts from the current time rather than the old deadline, so late calls do not
            // queue up catch-up steps.
            nextMoveTime = System.currentTimeMillis() + delay;
        }
        if (!escaping) {
            if (this.mode == 3) {
                // setPixelX takes a pixel offset: frame 4 gives 48 and frame 5 gives 60,
                // alternating on each call.
                actor.setPixelX(actor.toPixels(frame));
                frame++;
                if (frame > 5) {
                    frame = 4;
                }
            }
            else if (this.mode == 2) {
                actor.setPixelX(actor.toPixels(6));
            }            
        }
    }
    /**
     * Differences are actor position minus target, so a target to the right gives a negative dfx.
     */
    public int pickToward(int fx, int fy, int[][] map) {
        return chooseMove(actor.getX() - fx, actor.getY() - fy, map);
    }
    public int pickNext(int[][] map) {
        return chooseMove(actor.getX() - homeX, actor.getY() - homeY, map);
    }
    public int pickAway(int fx, int fy, int[][] map) {
        return chooseMoveAway(actor.getX() - fx, actor.getY() - fy, map);        
    }
    private void moveDown()
    {
        if (!escaping)
        {
            // Frame column 3 (offset 36) normally and column 10 (offset 120) while escaping;
            // setPixelX wraps offsets past the image width to its lower half.
            actor.setPixelX(actor.toPixels(3));
        }
        else
        {
            actor.setPixelX(actor.toPixels(10));
        }
        actor.setY(actor.getY() + actor.getSpeed());
        actor.setX(actor.getX());
    }
    /**
     * Offers each direction that shrinks the distance on its axis, whose neighbour is not tile 1
     * and that does not reverse the current heading. Example: actor at (24,24) heading up, target
     * at (60,24): dfx = -36 and dfy = 0, so only right (5) can be offered, if map[2][3] is not 1.
     */
    private int chooseMove(int dfx, int dfy, int[][] map)
    {
        int count = 0;
        int[] options = {-1, -1, -1, -1};
        int[] choices = {2, 5, 1, 6};
        int last = 3;
        int current = actor.getDirection();
        // The neighbour reads assume the actor is not on the map's outer ring, or the index leaves
        // the array.
        int row = actor.toTiles(actor.getY());
        int col = actor.toTiles(actor.getX());

        if ((dfx < 0) && (map[row][col + 1] != 1) && (current != 2)) {
            options[0] = 5;
        }
        if ((dfx > 0) && (map[row][col - 1] != 1) && (current != 5)) {
            options[1] = 2;
        }
        if ((dfy > 0) && (map[row - 1][col] != 1) && (current != 6)) {
            options[2] = 1;
        }
        if ((dfy < 0) && (map[row + 1][col] != 1) && (current != 1)) {
            options[3] = 6;
        }

        // Si no se mueve en 'x' no se puede mover a la izquierda o derecha
        if (dfx == 0)
        {
            options[0] = -1;
            options[1] = -1;
        }
        else if (dfy == 0)
        {
            options[2] = -1;
            options[3] = -1;
        }
        // Packs offered directions into the front of choices in the order right, left, up, down;
        // only the first count entries are read afterwards.
        for (int i = 0; i <= last; i++) {
            if (options[i] != -1) {
                choices[count] = options[i];
                count++;
            }
        }

        int result;
        if (count == 0) {
            // 0 is no direction, which move ignores.
            result = 0;
        }
        else if (count == 1) {
            result = choices[0];
        }
        else {
            Random random = new Random();
            // The remainder of a possibly negative int lies in (-count, count); Math.abs maps it
            // into 0..count-1.
            result = choices[Math.abs(random.nextInt() % count)];
            random = null;
        }
        return result;
    }
    private void moveLeft()
    {
        if (!escaping)
        {
            actor.setPixelX(actor.toPixels(1));
        }
        else  
        {
            actor.setPixelX(actor.toPixels(8));
        }
        actor.setX(actor.getX() - actor.getSpeed());
        actor.setY(actor.getY());
    }
    private void moveRight()
    {
        if (!escaping)
        {
            actor.setPixelX(actor.toPixels(0));
        }
        else  
        {
            actor.setPixelX(actor.toPixels(7));
        }
        actor.setX(actor.getX() + actor.getSpeed());
        actor.setY(actor.getY());
    }
    /**
     * Each option widens the gap on its axis, so a target to the right (dfx < 0) offers left;
     * unlike chooseMove, reversing the current heading is allowed.
     */
    private int chooseMoveAway(int dfx, int dfy, int[][] map)
    {
        int count = 0;
        int[] options = {-1, -1, -1, -1};
        int[] choices = {2, 5, 1, 6};
        int last = 3;
        int row = actor.toTiles(actor.getY());
        int col = actor.toTiles(actor.getX());
        if ((dfx < 0) && (map[row][col - 1] != 1))
        {
            options[0] = 2;
        }        
        if ((dfx > 0) && (map[row][col + 1] != 1))
        {
            options[1] = 5;
        }
        if ((dfy > 0) && (map[row + 1][col] != 1))
        {
            options[2] = 6;
        }        
        if ((dfy < 0) && (map[row - 1][col] != 1))
        {
            options[3] = 1;
        }
        
        for (int i = 0; i <= last; i++) {
            if (options[i] != -1) {
                choices[count] = options[i];
                count++;
            }
        }        	
        int result;
        if (count == 0) {        		
            result = 0;        		
        }
        else if (count == 1) {        		
            result = choices[0];        		
        }
        else {        		
            Random random = new Random();
            result = choices[Math.abs(random.nextInt() % count)];
            random = null;      		
        }      
        return result;
    }
    private void moveUp()
    {
        if (!escaping)
        {
            actor.setPixelX(actor.toPixels(2));
        }
        else  
        {
            actor.setPixelX(actor.toPixels(9));
        }
        actor.setY(actor.getY() - actor.getSpeed());
        actor.setX(actor.getX());
    }
    public int unmarkBlink(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 11)
        {
            map[row][col] = 3;
        }
        return tile;
    }
    public int unmarkTrail(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 10)
        {
            map[row][col] = 3;
        }
        return tile;
    }
    public int markTrail(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        int tile = map[row][col];
        if (tile == 3)
        {
            map[row][col] = 10;
            GameBoard.questionCount++;
        }
        return tile;
    }
    /**
     * Determina en que direcciones se puede mover el pacman y elige una al
     * azar, sin volver hacia saliDireccion.
     */
    public int chooseExit(int[][] map, int saliDireccion)
    {
        int last = 3;
        int count = 0;
        int[] options = {-1,-1,-1,-1};
        int[] choices = {2, 5, 1, 6};

        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());

        if (map[row][col + 1] != 1 && saliDireccion != 2)
        {       	
            options[0] = 5;
        }       
        if (map[row][col - 1] != 1 && saliDireccion != 5)
        {
            options[1] = 2;           
        }
        if (map[row - 1][col] != 1 && saliDireccion != 6)
        {
            options[2] = 1;          
        }
        if (map[row + 1][col] != 1 && saliDireccion != 1)
        {
            options[3] = 6;
        }
        for (int i = 0; i <= last; i++) {
            if (options[i] != -1) {
                choices[count] = options[i];
                count++;
            }
        }
        
        Random random = new Random();
        // At least one neighbour must be open and allowed; with count 0 the modulo divides by zero
        // and throws ArithmeticException.
        int saliDireccionAleatoria = choices[Math.abs(random.nextInt() % count)];
        random = null;
        return saliDireccionAleatoria;
    }
    
    /**
     * Turns the current tile and the neighbouring one into walls.
     */
    public void buildWall(int[][] map) {
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        switch (actor.getDirection()) {
        case 1:
            map[row][col] = 1;
            map[row + 1][col] = 1;
            break;
        case 2:
            map[row][col] = 1;
            map[row][col + 1] = 1;
            break;
        case 5:
            map[row][col] = 1;
            map[row][col + 1] = 1;
            break;
        case 6:
            map[row][col] = 1;
            map[row + 1][col] = 1;
            break;
        default:
            break;
        }
    }
    /**
     * Only tiles 0 and 2 ahead count as open; a direction outside 1, 2, 5 and 6 keeps the default
     * 3 and so returns false.
     */
    public boolean canAdvance(int[][] map) {
        int tile = 3;
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        switch (actor.getDirection()) {
        case 1:
            tile = map[row - 1][col];
            break;
        case 2:
            tile = map[row][col - 1];
            break;
        case 5:
            tile = map[row][col + 1];
            break;
        case 6:
            tile = map[row + 1][col];
            break;
        default:
            break;
        }
        if ((tile != 0) && (tile != 2)) {
            return false;
        }
        return true;
    }
    public int peekAhead(int[][] map) {
        int tile = 3;
        int walls = 0;
        int col = actor.toTiles(actor.getX());
        int row = actor.toTiles(actor.getY());
        switch (actor.getDirection()) {
        case 1:
            tile = map[row - 1][col];
            if (tile == 1) {
                walls++;
            }
            break;
        case 2:
            tile = map[row][col - 1];
            if (tile == 1) {
                walls++;
            }
            break;
        case 5:
            tile = map[row][col + 1];
            if (tile == 1) {
                walls++;
            }
            break;
        case 6:
            tile = map[row + 1][col];
            if (tile == 1) {
                walls++;
            }
            break;
        default:
            break;
        }
        if (walls <= 1) {
            tile = 4;
        }
        return tile;
    }
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;		
	}    
	/**
	 * The new value takes effect for each instance once its current nextMoveTime has passed.
	 */
	public void setDelay(long delay){
		Pacman.delay = delay;
	}
}
