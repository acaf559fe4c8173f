package CalneTro;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class represents the game's Splash Screen.
 * When the game first starts up, this class is shown
 * before the main menu is shown.
 *
 */
public class SplashScreen extends FullCanvas implements Runnable {

    // Atributos

    /**
     * Current screen being displayed.
     */
    private boolean showingLogo1;
    private boolean showingLogo2;

    /**
     * Time thats been consumed for the screen.
     */
    private long startTime;
    private long deadline = 0;
    private boolean done;

    /**
     * Splash Screen 1.
     */
    private Image imgLogo1 = null;

    /**
     * Splash Screen 2.
     */
    private Image imgLogo2 = null;

    /**
     * Pointer to the main Midlet.
     */
    private Beatus parentMIDlet;
    BitmapFont fuente;

    /**
     * Initializes the Splash Screen.
     * Initializes screen state variables and loads the
     * required graphics.
     *
     * @param midlet The parent Beatus.
     */

    public SplashScreen(Beatus midlet) {
        startTime = 0;
        done = false;
        showingLogo1 = true;
        showingLogo2 = false;

        // The font is needed only for the second screen's text, and finishLogo releases it.
        fuente = new BitmapFont("/FuenteAzul.png");

        parentMIDlet = midlet;
        showFirstLogo();
    }

    /**
     * Loads an image from the JAR file.
     *
     * @param imageName The relative path of the image.
     */
    public void loadLogo1(String imageName) {
        try {
            imgLogo1 = Image.createImage(imageName);
        } catch (IOException e) {
            System.err.print("Las imagenes del menu no se cargan bien");
        }
    }

    public void loadLogo2(String imageName) {
        try {
            imgLogo2 = Image.createImage(imageName);
        } catch (IOException e) {
            System.err.print("Las imagenes del menu no se cargan bien");
        }
    }

    /**
     * Drops the local reference to an image.
     *
     * @param anImage The image reference.
     */
    public void clearImage(Image anImage) {
        anImage = null;
    }

    /**
     * Opens the menu and drops the font before the forced collection.
     */
    private void finishLogo() {
        parentMIDlet.showMenu();
        fuente = null;
        System.gc();
    }

    private void showFirstLogo() {
        startTime = 0;
        done = false;

        System.out.println("Cargo Logo1");
        loadLogo1("/Pas1.png");
    }

    /**
     * Draws the current screen to the screen.
     * In this class, it draws either the splash
     * screen 1 or splash screen 2 to the screen.
     *
     * @param g The game's graphics object.
     */
    public void paint(Graphics g) {
        // Fill background with solid blue
        g.setColor(73, 89, 108);
        g.fillRect(0, 0, getWidth(), getHeight());

        //If we are showing logo 1, draw it onto the screen
        if (showingLogo1) {
            g.drawImage(imgLogo1, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (showingLogo2) {
            // The second screen draws the image now held in imgLogo1 to the left of center, offset
            // by its own width, and imgLogo2 25 pixels right of center.
            g.drawImage(imgLogo1, getWidth() / 2 - imgLogo1.getWidth(), 40,
                    Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(imgLogo2, getWidth() / 2 + 25, 40,
                    Graphics.HCENTER | Graphics.VCENTER);

            fuente.drawText("www.gamestudio.example", 45, 160,g);
        }
    } // Fin paint

    /**
     * The run method is called every frame to update and
     * repaint the screens' components.
     */
    public void run() {
        // Update Screen
        if (showingLogo1) {
            clearImage(imgLogo1);
            System.out.println("Tiempo inicio");
            this.waitMillis(3000);
            System.out.println("Tiempo Fin");

            showingLogo1 = false;
            showingLogo2 = true;

            System.out.println("Limpio Logo1");
            // imgLogo1 is reused for the second screen's left image, so the first image is no
            // longer held.
            loadLogo1("/Pas22.png");
            System.out.println("Cargo Logo21");
            loadLogo2("/Pas21.png");
            System.out.println("Cargo Logo22");
        }
        if (showingLogo2) {

            System.out.println("Redibuja");
            // serviceRepaints makes the second screen appear before the wait, which blocks this
            // thread for 3 seconds.
            repaint();
            serviceRepaints();
            clearImage(imgLogo1);
            clearImage(imgLogo2);
            System.out.println("Time inicio2");
            this.waitMillis(3000);
            System.out.println("Time Fin2");
            System.out.println("Limpio Logo2");

            finishLogo();
            parentMIDlet.setScreen(parentMIDlet.menu);
        }
    }

    /**
     * Spins on the clock, without sleeping, until the current time is strictly past the deadline.
     * startTime holds the latest clock reading.
     */
    private void waitMillis(int millis) {
        done = false;

        deadline = System.currentTimeMillis() + millis;

        while (!done) {
            startTime = System.currentTimeMillis();
            if (startTime > deadline)
                done = true;
        }
    }

}
