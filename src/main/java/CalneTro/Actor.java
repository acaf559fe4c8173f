package CalneTro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents an actor able to move, show up, disappear and check if it overlaps
 * with another actor.
 */
class Actor extends Position {
    /**
     * Pixels per map tile. Every tile-to-pixel conversion here uses it, and so does the one-tile
     * collision size.
     */
    protected static final int TILE = 12;
    private Image image;
    private boolean visible = true;
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = TILE;
    private int height = TILE;
    private int unused;
    private int speed = 2;
    private int col;
    private int unusedOffset;
    public Actor(int column) {
        col = column;
    }
    public Actor() {
        col = 0;
    }
    /**
     * Free image.
     */
    void releaseImage() {
        image = null;
    }
    public int toPixels(int tiles) {
        return tiles * TILE;
    }
    public int toTiles(int pixels) {
        // Integer division truncates toward zero. For example, pixel 25 gives tile 2, and pixels
        // -11 to 11 all give tile 0.
        return pixels / TILE;
    }
    /**
     * Loads an image from the given resource path.
     */
    public void loadImage(String path) {
        // If loading fails, the previous image is kept and only a message is printed.
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            System.err.println("Can`t load the image " + path + ": ");
        }
    }
    /**
     * Each actor's far edge must pass the other's midpoint on both axes, so 12-pixel actors must
     * overlap by more than 6 pixels. For example, x1=0 and x2=5 overlaps; x2=6 does not, since 12
     * > 12 is false.
     */
    boolean overlapsLoose(Actor another) {
        int thisWidth;
        int thisHeight;
        int anotherWidth;
        int anotherHeight;
    
        thisWidth = toPixels(1);
        thisHeight = toPixels(1);
        anotherWidth = toPixels(1);
        anotherHeight = toPixels(1);
           
        int x1 = getX();
        int y1 = getY();
        int x2 = another.getX();
        int y2 = another.getY();
        if ((x1 + thisWidth > x2 + (anotherWidth / 2)) &&
            (y1 + thisHeight > y2 + (anotherHeight / 2)) &&
            (x2 + anotherWidth > x1 + (thisWidth / 2)) &&
            (y2 + anotherHeight > y1 + (thisHeight / 2))) {
            return true;
        }
        return false;
    }
    /**
     * Any shared pixel counts. Actors that only touch edges, as with x2 = x1 + 12, do not overlap.
     */
    boolean overlapsStrict(Actor another) {
        int thisWidth;
        int thisHeight;
        int anotherWidth;
        int anotherHeight;
    
        // Both sprites are one tile wide and high.
        thisWidth = toPixels(1);
        thisHeight = toPixels(1);
        anotherWidth = toPixels(1);
        anotherHeight = toPixels(1);
        // Check if this sprite overlaps another.
        int x1 = getX();
        int y1 = getY();
        int x2 = another.getX();
        int y2 = another.getY();
        if ((x1 + thisWidth > x2) &&
            (y1 + thisHeight > y2) &&
            (x2 + anotherWidth > x1) &&
            (y2 + anotherHeight > y1)) {
            return true;
        }
        return false;
    }
    /**
     * Shifting by the negative offset puts the chosen frame of the sheet at getX(), getY(). The
     * clip, in shifted coordinates, then shows only a width-by-height window of it. The clip stays
     * set after painting.
     */
    public void paint(Graphics g) {
        // Paint only if the sprite is visible.
    	  if (isVisible()) {
    		  // Translate matrix of 'g'.
              g.translate(-offsetX, -offsetY);
              // Defines the draw zone.
              g.setClip(getX() + offsetX, getY() + offsetY, width, height);
              // Draws the sprite.
              g.drawImage(image, getX(), getY(), Graphics.TOP | Graphics.LEFT);
              
              // Remade the matrix of 'g'.
              g.translate(offsetX, offsetY);
          }
      }
    int getImageHeight() {
        return image.getHeight();
    }
    /**
     * Returns sprite x offsets.
     */
    public int getOffsetX() {
        return offsetX;
    }
    /**
     * Returns sprite y offsets.
     */
    public int getOffsetY() {
        return offsetY;
    }
    public int getSpeed() {
        return speed;
    }
    int getImageWidth() {
        return image.getWidth();
    }
    public boolean isVisible() {
        return visible;
    }
    /**
     * Hide the sprite (used to remove it for example).
     */
    public void hide() {
        visible = false;
    }
    public void show() {
        visible = true;
    }
  
    /**
     * Selects the frame by its x offset; offsets past the image width wrap
     * to the lower half of the image.
     */
    public void setPixelX(int x) {
        // Needs an image set, because the image size is read. Example: with width 96, x=108
        // becomes offsetX 12 with offsetY at half height. Only one wrap is applied.
        this.offsetX = x;
        if(this.offsetX >= getImageWidth()) {
        	this.offsetX = this.offsetX - getImageWidth();
        	this.offsetY = getImageHeight()/2;
        }else {
        	this.offsetY = 0;
        }
    }
    /**
     * Sets the width of the drawn area.
     */
    public void setWidth(int w) {
        this.width = w;
    }
    /**
     * Sets the height of the drawn area.
     */
    public void setHeight(int h) {
        this.height = h;
    }
    public void setImage(Image image) {
        this.image = image;
    }

    public void setOffsetY(int pixelY) {
        this.offsetY = pixelY;
    }
    /**
     * Modify the current sprite speed.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }  
    
}
