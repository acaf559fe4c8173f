package CalneTro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a sheet: one row of glyphs of the same width, in the
 * order of GLYPHS. A character that the sheet lacks, the space among them,
 * only moves the pen on.
 */
public class BitmapFont {
    private static final String GLYPHS = "abcdefghijklmnopqrstuvwxyz0123456789.,:<>";

    private Image sheet;
    private int glyphWidth;
    private int glyphHeight;

    /**
     * Loads the font sheet from the given resource path.
     */
    public BitmapFont(String path) {
        try {
            sheet = Image.createImage(path);
            glyphWidth = sheet.getWidth() / GLYPHS.length();
            glyphHeight = sheet.getHeight();
        } catch (IOException e) {
            System.err.println("Can`t load the font " + path);
        }
    }

    /**
     * Returns the width of the text in pixels.
     */
    public int measureWidth(char[] text) {
        return text.length * glyphWidth;
    }

    /**
     * Draws the text with its top left corner at x, y.
     */
    public void drawText(String text, int x, int y, Graphics g) {
        for (int i = 0; i < text.length(); i++) {
            int glyph = GLYPHS.indexOf(text.charAt(i));
            if (glyph >= 0) {
                // Each glyph sets its own clip: one left by Actor.paint would hide it.
                g.setClip(x, y, glyphWidth, glyphHeight);
                g.drawImage(sheet, x - glyph * glyphWidth, y, Graphics.TOP | Graphics.LEFT);
            }
            x += glyphWidth;
        }
    }
}
