package CalneTro;

/**
 * The class represents a piece on the game board.
 *
 */
class Position {
    // Attributes

    /**
     * The piece's column on the board.
     */
    private int x;

    /**
     * The piece's row on the board.
     */
    private int y;

    /**
     * The piece's direction.
     */
    private int direction;

    /**
     * Creates a new Position and takes in it's coordinate values.
     */
    public Position(int x, int y, int direction) {
        this.x = x;
        this.y = y;
        this.setDirection(direction);
    }

    /**
     * Defaults to column 2, row 2, facing 5, which the game's direction codes treat as right.
     */
    public Position() {
        this.x = 2;
        this.y = 2;
        this.setDirection(5);
    }

    public int getDirection() {
        return direction;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
