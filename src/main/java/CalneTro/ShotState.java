package CalneTro;

/**
 * Movimiento basado en Entity.
 * Logica miscelanea adicional a ser aplicada
 * al Actor y re-usada.
 *
 */

public class ShotState {
    /**
     * States of the shot: IDLE 0, ARMED 1, FIRED 2, WAIT 3, ANIMATE 4, CAUGHT 5, INITIAL 6.
     */
    public static final int   STATE_ARMED    = 1;
    public static final int	 STATE_FIRED     = 2;
    public static final int	 STATE_WAIT      = 3;
    public static final int	 STATE_ANIMATE  =  4;
    public static final int	 STATE_CAUGHT    = 5;
    public static final int	 STATE_INITIAL   = 6;
    public static final int   STATE_IDLE     = 0;
    protected int dx, dy;
    private int stepX,stepY;
    private boolean finished;
    private int step;

    /**
     * Estado de la cereza.
     */
    private int state;

    public int shotsLeft;

    /**
     * Static, so setDelay changes the move interval of every shot. At 0 a fired shot moves on
     * every update after the clock advances.
     */
    private static long delayMs = 0;
    private long nextTime;

    protected int moveCount;
    private int animFrame;

    //Actor asociado a la cereza
    public Actor entity = null;

    /**
     * Starts with 2 shots, a 12x12 sprite and INITIAL state. The first update parks the sprite at
     * (0, 0) and hides it.
     */
    public ShotState(Actor anEntity) {
        this.shotsLeft = 2;
        this.finished = false;
        this.entity = anEntity;
        this.animFrame = 0;
        this.stepX = 0;
        this.stepY = 0;
        this.step = 3;

        nextTime = System.currentTimeMillis() + delayMs;

        //Dimensiones
        this.entity.setWidth(12);
        this.entity.setHeight(12);

        //Estado inicial
        state = STATE_INITIAL;
        System.out.println(" Estado Disparo -> INICIAL ");

        entity.show();

    }

    /**
     * Only INITIAL, ANIMATE, CAUGHT and FIRED do anything. WAIT, ARMED and IDLE leave the sprite
     * unchanged.
     */
    public void update() {
        //Dependiendo del estado controlamos las salidas
        if (state == STATE_INITIAL) {
            this.entity.setX(0);
            this.entity.setY(0);
            entity.hide();
        } else if (state == STATE_ANIMATE) {
            entity.show();
            this.entity.setPixelX(this.entity.toPixels(animFrame));
            animFrame++;
            if (animFrame > 1) //Back To First Frame
                animFrame = 0;
            //Cuando es COGIDA
        } else if (state == STATE_CAUGHT) {
            // CAUGHT lasts one update and then becomes IDLE.
            this.setState(STATE_IDLE);
            System.out.println("Estado Disparo -> COGIDO ");
        }
        //Cuando es DISPARADA
        else if (state == STATE_FIRED) {
            // A fired shot moves 3 pixels per interval in its sprite's direction. Its frame still
            // flips between 0 and 1 on every update.
            if (System.currentTimeMillis() > nextTime) {

                switch (this.entity.getDirection()) {
                    case 0://Stop

                        this.stepY = 0;
                        this.stepX = 0;
                        break;
                    case 1://Up
                        this.stepY = -this.getStep();
                        this.stepX = 0;
                        break;

                    case 2://Left
                        this.stepY = 0;
                        this.stepX = -this.getStep();
                        break;

                    case 6: //Down
                        this.stepY = getStep();
                        this.stepX = 0;

                        break;
                    case 5: //Right
                        this.stepY = 0;
                        this.stepX = getStep();
                        break;

                } //FIN SWITCH

                // A step that would take x or y to 0 or below is skipped, and the shot stays in
                // FIRED where it is.
                if ((this.entity.getX() + this.stepX > 0) && (this.entity.getY() + this.stepY > 0)) {
                    this.entity.setX(this.entity.getX() + this.stepX);
                    this.entity.setY(this.entity.getY() + this.stepY);
                }//FIN IF POSICION EN PANTALLA

                //Tiempo
                nextTime = System.currentTimeMillis() + delayMs;
            }

            //Dibujando
            this.entity.setPixelX(this.entity.toPixels(animFrame));
            animFrame++;
            if (animFrame > 1) //Back To First Frame
                animFrame = 0;

            //IDLE no esta disparada
        } else if (state == STATE_IDLE) {
            //nada
        }
    } // FIN METODO UPDATE

    /**
     * Marks cells the same way as Shooter.markCells, using the shot's direction. row + 1 and
     * column + 1 must be inside the maze.
     */
    public void markCells(int[][] maze) {
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        switch (this.entity.getDirection()) {
            case 0: //Stop
                break;

            case 1://Up
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row + 1][column] = 1;
                break;
            case 2://Left
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row][column + 1] = 1;
                break;

            case 6: //Down
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row + 1][column] = 1;
                break;
            case 5: //Right
                maze[row][column] = 1;      //Marca la posicion del disparo en el laberinto
                maze[row][column + 1] = 1;
                break;

        }
    }

    /**
     * Returns 1 if the neighbouring cell in the shot's direction holds 1, and 3 otherwise. At the
     * maze edge the lookup throws.
     */
    public int neighbourCell(int[][] maze) {
        int anItemPickedUp = 3;
        int column = entity.toTiles(entity.getX());
        int row = entity.toTiles(entity.getY());

        switch (this.entity.getDirection()) {
            case 0:          //Stop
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

        if(anItemPickedUp != 1){ //Reviso si hay algo antes
                anItemPickedUp = 3; //No hay nada
        }

        return anItemPickedUp;
    }


    public int getState() {
        return this.state;
    }


    public int getStep() {
        return step;
    }

    public void setState(int aState) {
        this.state = aState;

    }

    public void setDelay(long aD) {
        delayMs = aD;

    }
}// fin clase
