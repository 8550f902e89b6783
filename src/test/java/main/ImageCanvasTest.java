/*
 * Draws phase 4 of ST IX,[IX+d] onto an image with red set, then reads pixels to check that the
 * gate above IX is lit and the one above ACC is not.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import base.status;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageCanvasTest {
    @Test
    public void storeFromIxLightsTheIxGate() {
	BufferedImage img = new BufferedImage(548, 330, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.red);
	status.BInst = 7;
	status.BOp = 14;   // ST IX,[IX+d]
	// The canvas is built with a null argument. drawPhase4 paints onto the given Graphics, so lit
	// gates come out in the red already set.
	new ImageCanvas(null).drawPhase4(g);
	assertEquals(Color.red.getRGB(), img.getRGB(72, 70));      // gate 4, above IX
	assertNotEquals(Color.red.getRGB(), img.getRGB(120, 70));  // gate 3, above ACC
    }
}
