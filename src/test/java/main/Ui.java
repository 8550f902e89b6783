/*
 * Test helpers that poll a condition until it holds or 10 seconds pass, search a container tree
 * for a button by label, and reach the memory editor cell that shows an address.
 */
package main;

import cell.WordCell;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Test helpers: waiting for the AWT threads, finding a button, reaching a memory editor cell. */
public class Ui {
    public static void waitFor(BooleanSupplier done) {
	// Polls every 5 ms and fails after 10 s. An interrupt ends the wait early without failing.
	long end = System.currentTimeMillis() + 10000;
	while (!done.getAsBoolean()) {
	    if (System.currentTimeMillis() > end)
		fail("timed out");
	    try { Thread.sleep(5); } catch (InterruptedException e) { return; }
	}
    }

    /**
     * Depth first through nested containers. Returns the first button with the label, or null if
     * there is none.
     */
    public static Button button(Container c, String label) {
	for (Component x : c.getComponents()) {
	    if (x instanceof Button && label.equals(((Button)x).getLabel()))
		return (Button)x;
	    if (x instanceof Container) {
		Button b = button((Container)x, label);
		if (b != null)
		    return b;
	    }
	}
	return null;
    }

    public static WordCell cell(EditFrame f, int addr) {
	EditCanvas c = f.editCanvas;
	// The row is the address's place within the page divided by col, and the column is the address
	// modulo col. This is the same arithmetic MemoryEditorTest.click uses for coordinates.
	return c.wordCells[(addr % (c.row * c.col)) / c.col][addr % c.col];
    }
}
