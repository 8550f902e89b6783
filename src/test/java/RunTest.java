/*
 * Runs a short program through the control buttons. SS runs it to HLT, SI runs one instruction and
 * ends at phase 0, and RESET after a single-phase stop starts again from a fetch.
 */
import static org.junit.Assert.assertEquals;

import base.status;

import org.junit.Test;

public class RunTest {
    // LD ACC,#05; ADD ACC,#03; ST ACC,[80]; HLT
    static final int[] PROGRAM = {0x62, 0x05, 0xB2, 0x03, 0x74, 0x80, 0x0F};

    @Test
    public void ssRunsAProgramUntilHlt() {
	Sim.load(PROGRAM);
	Sim.run(Sim.kue().Bss);
	// 05 + 03 stored at 80h gives 08.
	assertEquals(0x08, status.Mem.read(0x80));
	assertEquals("STOP", Sim.kue.Tstate.getText());
    }

    @Test
    public void siDoesExactlyOneInstruction() {
	Sim.load(PROGRAM);
	Sim.run(Sim.kue().Bsi);
	assertEquals(1, status.totalInst);
	assertEquals(2, status.PC);
	assertEquals(5, status.ACC);
	assertEquals(0, status.phase);
    }

    @Test
    public void resetAfterAStoppedPhaseStartsAgainWithAFetch() {
	Sim.load(PROGRAM);
	// Bsp stops partway through the first instruction. RESET must drop that state, or SS would go
	// on from the stopped phase.
	Sim.run(Sim.kue().Bsp);
	Sim.press(Sim.kue.Breset);
	Sim.run(Sim.kue.Bss);
	assertEquals(0x08, status.Mem.read(0x80));
    }
}
