package CalneTro;

/**
 * This class represents the player.
 * The shooter uses an Actor to draw its image.
 *
 */
public class Shooter {
    // Atributos
    //Retardo entre movimientos
    private static final long MOVE_DELAY_MS = 40;

    //Atributo para controlar la velocidad
    private long nextMoveTime;

    public int hostsEaten;
    private int mode, speed;
    //Movimiento
    private int dx, dy;

    //Contadores de las imagenes PEntity
    private int frameRed1, frameRed2, frameRed3, frameRed4, frameBlue1, frameBlue2, frameBlue3, frameBlue4;

    //Cuenta las celdas marcadas
    int hits;

    //Disparo
    private ShotState state;

    //Lives, coins
    public int lives, coins;

    //The shot's sprite
    public Actor shotSprite = null;
    public Actor entity = null;

    public Shooter(int aLives, Actor anEntity, Actor aShotSprite) {
        this.shotSprite = aShotSprite;
        state = null;
        this.entity = anEntity; // set the entity to be the shooter
        state = new ShotState(aShotSprite); // set the shot

        hostsEaten = 0; // counter of the hosts eaten
        lives = aLives; // set the number of lives
        coins = 0; // set the number of coins

        // Creating a Shooter through either constructor resets the global score.
        Settings.score = 0; // reset the score


        nextMoveTime = System.currentTimeMillis() + MOVE_DELAY_MS;
    }

    /**
     * This constructor leaves state and shotSprite null, so activate, fire and aimShot need the
     * other constructor.
     */
    public Shooter(Actor anEntity) {
        this.entity = anEntity; // set the entity to be the shooter
        coins = 0; // set the number of coins

        Settings.score = 0; // reset the score
    }

    /**************************************************************************/

    /**
     * Activa el CAÑON
     */
    public void activate() {
        state.setState(ShotState.STATE_ARMED); //Disparo

    }

    /**
     * Copies the entity's direction onto the shot's sprite.
     *
     */

    public void aimShot() {
        shotSprite.setDirection(entity.getDirection());
    }

    /**************************************************************************/

    public void fire() {

        //Disparo
        if (state.getState() == ShotState.STATE_ARMED) {  // Si esta armada la cereza
            state.entity.setX(entity.getX()); // disparamos en la posicion del objecto
            state.entity.setY(entity.getY());

            state.setState(ShotState.STATE_FIRED);
            System.out.println(" Estado Disparo -> DISPARADO ");
        }
    }

    /**
     * Animates the Player by repainting the Player sprite
     * based on the Player's current direction.
     */

    public void animate() {
        // Mode 2 uses the blue frames and mode 1 the red ones. Each direction alternates between
        // two frame indices, for example up in blue goes 4, 5, 4. In mode 0, which reset sets, the
        // sprite is not animated.
        if (mode == 2) {
            switch (entity.getDirection()) {
                case 0:          //Stop
                    //Do Nothing
                    break;
                case 1:         //Up
                    entity.setPixelX(entity.toPixels(frameBlue1));
                    frameBlue1++;
                    if (frameBlue1 > 5) //Back To First Frame
                        frameBlue1 = 4;
                    break;
                case 2:         //Left
                    entity.setPixelX(entity.toPixels(frameBlue2));
                    frameBlue2++;
                    if (frameBlue2 > 3) //Back To First Frame
                        frameBlue2 = 2;
                    break;
                case 5:         //Right
                    entity.setPixelX(entity.toPixels(frameBlue3));
                    frameBlue3++;
                    if (frameBlue3 > 1) //Back To First Frame
                        frameBlue3 = 0;

                    break;
                case 6:         //Down
                    entity.setPixelX(entity.toPixels(frameBlue4));
                    frameBlue4++;
                    if (frameBlue4 > 7) //Back To First Frame
                        frameBlue4 = 6;
                    break;
                default:        //Stop
                    //Do Nothing
                    break;
            }
        }//Fin if de modo de color

        else if (mode == 1) {
            switch (entity.getDirection()) {
                case 0:          //Stop
                    //Do Nothing
                    break;
                case 1:         //Up
                    entity.setPixelX(entity.toPixels(frameRed1));
                    frameRed1++;
                    if (frameRed1 > 13) //Back To First Frame
                        frameRed1 = 12;
                    break;
                case 2:         //Left
                    entity.setPixelX(entity.toPixels(frameRed2));
                    frameRed2++;
                    if (frameRed2 > 11) //Back To First Frame
                    {
                        frameRed2 = 10;
                    }
                    break;
                case 5:         //Right
                    entity.setPixelX(entity.toPixels(frameRed3));
                    frameRed3++;
                    if (frameRed3 > 9) //Back To First Frame
                    {
                        frameRed3 = 8;
                    }
                    break;
                case 6:         //Down
                    entity.setPixelX(entity.toPixels(frameRed4));
                    frameRed4++;
                    if (frameRed4 > 15) //Back To First Frame
                        frameRed4 = 14;
                    break;
                default:        //Stop
                    //Do Nothing
                    break;
            }
        }//Fin if de modo de color

    }//Fin metodo animate

    /**
     * Checks the cell of the player's location for any
     * items to pick up.
     *
     * @return An int specifying which item was picked up from the cell.
     */

    public int checkCell(int[][] maze) {
        // The cell is read at the tile containing the entity's pixel position. The maze is indexed
        // [row][column].
        int anItemPickedUp = -1;
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        int digit = maze[row][column];

        //Controla que sea un lugar donde caiga el disparo
        if (((entity.getX() % Actor.TILE) == 0) && ((entity.getY() % Actor.TILE) == 0)) {
            switch (digit) {
                case 8:
                    maze[row][column] = 0;
                    break;
                case 2:
                    maze[row][column] = 3;
                    hits++;
                    break;
                case 0:
                    maze[row][column] = 3;
                    hits++;
                    break;
            }
        } //Fin del If de la posicion del disparo
        anItemPickedUp = digit;

        return anItemPickedUp;
    }

    public void removeHost() {
        hostsEaten--;
    }

    public void loseLife() {
        lives--;
        // Lives never go below zero.
        if (lives < 0) {
            lives = 0;
        }
    }

    public void spendCoins(int anAmount) {
        // If there are not enough coins, nothing is deducted and the caller is not told.
        if ((coins - anAmount) >= 0) {
            coins -= anAmount;
        }
    }

    public void addHost() {
        hostsEaten++;
    }

    public void gainLife() {
        lives++;
    }

    public void addCoins(int anAmount) {
        coins += anAmount;
    }

    public void move(int aDir) {
        //Desplazamiento
        if (System.currentTimeMillis() > nextMoveTime) {
            switch (aDir) {
                case 0:
                    dy = 0;
                    dx = 0;
                    break;
                case 1:
                    dy = -getSpeed();
                    dx = 0;
                    break;
                case 2:
                    dx = -getSpeed();
                    dy = 0;
                    break;
                case 5:
                    dx = getSpeed();
                    dy = 0;
                    break;
                case 6:
                    dy = getSpeed();
                    dx = 0;
                    break;
            }
            // A step is taken only if both new coordinates stay above 0. The delay restarts even
            // when the step is refused.
            if ((entity.getX() + dx > 0) && (entity.getY() + dy > 0)) {
                entity.setX(entity.getX() + dx);
                entity.setY(entity.getY() + dy);
            }

            nextMoveTime = System.currentTimeMillis() + MOVE_DELAY_MS;
        }
    }//Fin metodo move

    /**
     * Up and down mark the current cell and the one below it. Left and right mark the current cell
     * and the one to its right. The caller must keep row + 1 and column + 1 inside the maze.
     */
    public void markCells(int[][] maze) {
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        switch (entity.getDirection()) {
            case 0: //Stop
                break;
            case 1:         //Up
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row + 1][column] = 1;
                break;
            case 2:          //Left
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row][column + 1] = 1;
                break;
            case 5:         //Right
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row][column + 1] = 1;
                break;
            case 6:         //Down
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row + 1][column] = 1;
                break;
        }

    }


    //Metodo para borrar la marca
    public void eraseMark(int[][] maze) {
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        //Marco el disparo en el mapa
        int digit = maze[row][column];
        // Only a cell holding 8 is cleared. Every other value is left alone.
        if (digit == 8) {
            maze[row][column] = 0;
        }
    }

    /**
     * Returns 1 if the neighbour in aDir holds 1, and 3 for anything else, including direction 0.
     * Looking past the maze edge throws.
     */
    public int peekNeighbour(int[][] maze, int aDir) {
        int anItemPickedUp = 3;
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        switch (aDir) {
            case 0: //Stop

                break;
            case 1:         //Up
                anItemPickedUp = maze[row - 1][column];
                break;
            case 2:          //Left
                anItemPickedUp = maze[row][column - 1];
                break;
            case 5:         //Right
                anItemPickedUp = maze[row][column + 1];
                break;
            case 6:         //Down
                anItemPickedUp = maze[row + 1][column];
                break;
        }
        if (anItemPickedUp != 1) {
            anItemPickedUp = 3;
        }

        return anItemPickedUp;
    }

    /**
     * Gets the Player's direction.
     *
     * @return The direction of the Player.
     */

    public int getDirection() {
        return entity.getDirection();
    }

    public ShotState getState() {
        return state;
    }

    public int getHostsEaten() {
        return hostsEaten;
    }

    public int getLives() {
        return lives;
    }

    public int getCoins() {
        return coins;
    }


    public int getMode() {
        return mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void reset(boolean aNew) {
        mode = 0;
        dx = 0;
        dy = 0;
        // Restarts the player at pixel (12, 180) facing right with speed 3. Each frame counter
        // goes back to the first of its pair.
        entity.setX(12);
        entity.setY(180);
        entity.setDirection(5);
        speed = 3;

        frameBlue1 = 4;
        frameBlue4 = 6;
        frameBlue2 = 2;
        frameBlue3 = 0;

        frameRed1 = 12;
        frameRed4 = 14;
        frameRed2 = 10;
        frameRed3 = 8;


        // hostsEaten is cleared only for a new game, so it survives a plain reset.
        if (aNew) {
            hostsEaten = 0; // no host eaten yet
        }
    }

    //Setters y Getters
    //Number of lives of the player.

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

}// Fin de la clase Shooter
