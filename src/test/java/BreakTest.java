/*
 * Checks the breakpoint controls. Breakpoints are armed through the shared status fields or
 * through the panel and menu, then the worker is run and the stop state and register values are
 * read back. A PC break and an ACC break armed together must still stop on the ACC value. Two hex
 * keys set a break field and '-' clears it. A MAR break must not change the painted ADDRESS
 * digits.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.status;

import java.awt.image.BufferedImage;

import main.MenuWindow;

import org.junit.Test;

public class BreakTest {
    @Test
    public void accBreakFiresBesideAPcBreak() {
	// The program loads 0 and then loops on ADD #01 at 02. PC never reaches 50h, so only the ACC
	// break at 3 can stop it, after the third ADD.
	KUE k = Sim.kue();
	// LD ACC,#00; loop: ADD ACC,#01; BA 02
	Sim.load(0x62, 0x00, 0xB2, 0x01, 0x30, 0x02);
	status.doBreakPC = true;
	status.breakPC = 0x50;
	status.doBreakACC = true;
	status.breakACC = 3;
	status.doBreak = true;
	Sim.run(k.Bss);
	// The state label reads BREAK, not STOP, so the run ended on the breakpoint and not on an HLT.
	assertEquals("BREAK", k.Tstate.getText());
	assertEquals(3, status.ACC);
    }

    @Test
    public void breakFieldIsSetByTwoKeysAndClearedByMinus() {
	Sim.kue();
	Sim.click(170, 50);   // PC break digits
	Sim.key('1');
	Sim.key('2');
	assertTrue(status.doBreakPC);
	assertEquals(0x12, status.breakPC);
	Sim.click(170, 50);
	Sim.key('-');
	assertFalse(status.doBreakPC);
    }

    @Test
    public void addressShowsMarBesideAMarBreak() {
	KUE k = Sim.kue();
	status.MAR = 0x12;
	status.doBreakMAR = false;
	int[] off = address(k);
	status.doBreakMAR = true;
	status.breakMAR = 0x34;
	int[] on = address(k);
	// status is shared by every test in the JVM, so the MAR break is switched off again before the
	// compare can fail.
	status.doBreakMAR = false;
	assertArrayEquals(off, on);
    }

    /** The two MAR digits of the panel's ADDRESS, as painted. */
    static int[] address(KUE k) {
	BufferedImage img = new BufferedImage(500, 320, BufferedImage.TYPE_INT_RGB);
	k.mainCanvas.paint(img.getGraphics());
	// Takes a 66 by 44 pixel block at (418,144), the area this test treats as the MAR digits, so
	// the two paints can be compared pixel for pixel.
	return img.getRGB(418, 144, 66, 44, null, 0, 66);
    }

    @Test
    public void controlMenuTurnsBreakpointsOnAndOff() {
	Sim.menu("Break point on");
	assertTrue(status.doBreak);
	assertEquals("Break point off", MenuWindow.mi_break.getLabel());
	Sim.menu("Break point off");
	assertFalse(status.doBreak);
	assertEquals("Break point on", MenuWindow.mi_break.getLabel());
    }
}
