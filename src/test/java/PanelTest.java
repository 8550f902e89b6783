/*
 * Checks the register panel. Clicks at fixed panel coordinates select a register or flag LED, and
 * typed hex keys fill the selected register two digits at a time.
 */
import static org.junit.Assert.assertEquals;

import base.status;

import org.junit.Test;

public class PanelTest {
    @Test
    public void registerTakesTwoHexKeys() {
	Sim.kue();
	Sim.click(100, 220);   // ACC digits
	Sim.key('3');
	Sim.key('F');
	assertEquals(0x3F, status.ACC);
    }

    @Test
    public void aClickOnAnotherRegisterCancelsTheFirstSelection() {
	Sim.kue();
	int pc = status.PC;
	Sim.click(100, 50);    // PC digits
	Sim.click(100, 100);   // IR digits: cancels
	Sim.click(100, 220);   // ACC digits
	Sim.key('1');
	Sim.key('2');
	assertEquals(0x12, status.ACC);
	// The PC selection was cancelled by the second click, so PC keeps its value.
	assertEquals(pc, status.PC);
    }

    @Test
    public void flagLedClickToggles() {
	Sim.kue();
	int cf = status.CF;
	Sim.click(375, 215);   // CF LED
	// 1 - cf flips 0 to 1 and 1 to 0, so the second click must restore the flag.
	assertEquals(1 - cf, status.CF);
	Sim.click(375, 215);
	assertEquals(cf, status.CF);
    }
}
