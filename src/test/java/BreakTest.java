import static org.junit.Assert.assertEquals;

import base.status;

import org.junit.Test;

public class BreakTest {
    @Test
    public void accBreakFiresBesideAPcBreak() {
	KUE k = Sim.kue();
	// LD ACC,#00; loop: ADD ACC,#01; BA 02
	Sim.load(0x62, 0x00, 0xB2, 0x01, 0x30, 0x02);
	status.doBreakPC = true;
	status.breakPC = 0x50;
	status.doBreakACC = true;
	status.breakACC = 3;
	Sim.menu("Break point on");
	Sim.run(k.Bss);
	assertEquals("BREAK", k.Tstate.getText());
	assertEquals(3, status.ACC);
    }
}
