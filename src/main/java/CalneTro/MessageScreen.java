package CalneTro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen is used to display different types
 * of messages to the user.
 * This screen is shown when a level is completed,
 * when the user completes the game or when the user dies.
 *
 */
public class MessageScreen {
    // Attributes
    /**
     * The line positions on screen.
     */
    private int line1Y, line2Y, line3Y, line4Y;

    /**
     * The lines of the screen.
     * 4 lines can be stored.
     */
    private String line1, line2, line3, line4 = " ";


    private String imagePath;
    private Image background;

    private BitmapFont fuente = null;

    private int textWidth;


    /**
     * Intializes a blank screen at the 4th
     * line position.
     *
     * @param imgPath The path to the images (background).
     */


    public MessageScreen(String imgPath) {
        // line1 to line3 stay null until setText runs, and draw then fails on them, so setText
        // must come before any draw.
        this.line4Y = 0;
        imagePath = imgPath;
    }


    /**
     * Draws the screen to the canvas.
     *
     * @param g The game's graphics object.
     */
    public void drawAndClear(Graphics g) {
        // Fills the screen first so any area outside the centered background has a solid color.
        g.setColor(50, 80, 50);
        g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight);
        g.drawImage(background, Settings.screenWidth / 2, Settings.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        // Centers each line horizontally at screenWidth / 2 - textWidth / 2. Example: screen 176
        // and text 60 give x = 88 - 30 = 58.
        textWidth = fuente.measureWidth(line1.toCharArray());
        fuente.drawText(line1, Settings.screenWidth / 2 - textWidth / 2, line1Y, g);
        // line2 and line3 are skipped only when they hold the " " literal itself. line1 and line4
        // are always drawn.
        if (!(line2 == " ")) {
            textWidth = fuente.measureWidth(line2.toCharArray());
            fuente.drawText(line2, Settings.screenWidth / 2 - textWidth / 2, line2Y, g);
        }
        if (!(line3 == " ")) {
            textWidth = fuente.measureWidth(line3.toCharArray());
            fuente.drawText(line3, Settings.screenWidth / 2 - textWidth / 2, line3Y, g);
        }

        textWidth = fuente.measureWidth(line4.toCharArray());
        fuente.drawText(line4, Settings.screenWidth / 2 - textWidth / 2, line4Y, g);

        // clear drops the image and the font, so another setText must run before the next draw or
        // drawAndClear.
        clear();

    }

    public void draw(Graphics g) {
        g.setColor(50, 80, 50);
        g.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight);

        g.drawImage(background, Settings.screenWidth / 2, Settings.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        textWidth = fuente.measureWidth(line1.toCharArray());
        fuente.drawText(line1, Settings.screenWidth / 2 - textWidth / 2, line1Y, g);
        if (!(line2 == " ")) {
            textWidth = fuente.measureWidth(line2.toCharArray());
            fuente.drawText(line2, Settings.screenWidth / 2 - textWidth / 2, line2Y, g);
        }
        if (!(line3 == " ")) {
            textWidth = fuente.measureWidth(line3.toCharArray());
            fuente.drawText(line3, Settings.screenWidth / 2 - textWidth / 2, line3Y, g);
        }

        textWidth = fuente.measureWidth(line4.toCharArray());
        fuente.drawText(line4, Settings.screenWidth / 2 - textWidth / 2, line4Y, g);
    }

    /**
     * Releases the background and the font so their memory can be reclaimed while no message is
     * shown.
     */
    public void clear() {
        System.out.println("--->Limpio Mensaje");
        this.background = null;
        fuente = null;
        System.gc();
    }

    /**
     * Sets the lines and y positions of the screen.
     *
     * @param l1  Line 1 string.
     * @param l1y Line 1 y position.
     * @param l2  Line 2 string.
     * @param l2y Line 2 y position.
     * @param l3  Line 3 string.
     * @param l3y Line 3 y position.
     * @param l4  Line 4 string.
     * @param l4y Line 4 y position.
     */
    public void setText(String l1, int l1y, String l2, int l2y, String l3, int l3y, String l4, int l4y) {
        this.line1 = l1;
        this.line2 = l2;
        this.line3 = l3;
        this.line4 = l4;
        this.line1Y = l1y;
        this.line2Y = l2y;
        this.line3Y = l3y;
        this.line4Y = l4y;

        // Reloads the background and the font on every setText, which restores what clear
        // released.
        loadImage();
    }//Fin setText

    private void loadImage() {
        System.out.println("--->Cargo Mensaje");
        try {
            // On IOException the background stays as it was, which is null after clear.
            background = Image.createImage(imagePath);
        } catch (IOException e) {
        }
        fuente = new BitmapFont("/FuenteAzul.png");
    }

}// Fin MessageScreen
