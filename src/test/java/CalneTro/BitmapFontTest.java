/*
 * Starts the emulator so that lcdui images can be made, then checks that widths count every
 * character, the space included, and that drawText paints glyphs through a clip the caller left.
 * One glyph cell and the space's cell are sampled.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest {

    @Test
    public void widthsFitTheHelpTextAndGlyphsDrawDespiteAnotherClip() {
        Host.start();
        BitmapFont font = new BitmapFont("/FuenteAzul.png");
        int glyph = font.measureWidth("a".toCharArray());
        assertTrue(glyph > 0 && glyph <= 7);
        // "survive.the third" has 17 characters, and the '.' and the space each count as one glyph
        // width.
        assertEquals(glyph * 17, font.measureWidth("survive.the third".toCharArray()));
        assertEquals(glyph * 3, font.measureWidth("a a".toCharArray()));

        Image image = Image.createImage(60, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 60, 20);
        // A 1 by 1 clip far from the text at (10, 5); drawText must set its own clip, or nothing
        // would show.
        g.setClip(0, 0, 1, 1);
        font.drawText("a a", 10, 5, g);
        int[] rgb = new int[3];
        image.getRGB(rgb, 0, 3, 10, 5, 1, 1);
        image.getRGB(rgb, 1, 3, 10 + glyph, 5, 1, 1);
        image.getRGB(rgb, 2, 3, 10 + 2 * glyph, 5, 1, 1);
        // The alpha byte is masked off so that only the colour is compared with black.
        assertNotEquals(0, rgb[0] & 0xFFFFFF);
        assertEquals("a space is left blank", 0, rgb[1] & 0xFFFFFF);
        assertNotEquals(0, rgb[2] & 0xFFFFFF);
    }
}
