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
    public void flagLedClickToggles() {
	Sim.kue();
	int cf = status.CF;
	Sim.click(375, 215);   // CF LED
	assertEquals(1 - cf, status.CF);
	Sim.click(375, 215);
	assertEquals(cf, status.CF);
    }
}
