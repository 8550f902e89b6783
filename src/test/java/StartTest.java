/*
 * Checks that start-up loads every image without error, builds six menus and keeps the menu window
 * 550 pixels wide.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {
    @Test
    public void initLoadsEveryImageAndKeepsTheMenuWindowWide() {
	KUE k = Sim.kue();
	assertFalse(k.mt.isErrorAny());
	assertEquals(550, k.menuWindow.getWidth());
	assertEquals(6, k.menuWindow.getMenuBar().getMenuCount());
    }
}
