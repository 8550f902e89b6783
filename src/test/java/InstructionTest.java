import static org.junit.Assert.assertEquals;

import base.status;

import inst.InstSet;

import main.InstructionSet;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs instructions phase by phase in the order KUE.run calls them, without the worker thread.
 */
public class InstructionTest {
    @Before
    public void clear() {
	InstructionSet.init();
	KUE.memoryReset();
	status.PC = 0; status.phase = 0;
	status.ACC = 0; status.IX = 0;
	status.CF = 0; status.VF = 0; status.NF = 0; status.ZF = 0;
    }

    /** Writes the bytes at address 0 and runs one instruction from PC 0. */
    static void run(int... bytes) {
	for (int i = 0; i < bytes.length; i++)
	    status.Mem.write(i, (byte)bytes[i]);
	status.PC = 0;
	int op = status.Mem.read(status.PC);
	status.Inst = op & 0x0F;
	KUE.phase0();
	KUE.phase1();
	InstSet inst = InstructionSet.inst[op >> 4];
	inst.phase2();
	if (status.iState) return;
	inst.phase3();
	if (status.iState) return;
	inst.phase4();
    }

    @Test
    public void branchTargetsAbove7FStayPositive() {
	run(0x30, 0x90);
	assertEquals(0x90, status.PC);
    }

    @Test
    public void bniAndBnoEndAtPhase0() {
	run(0x34, 0x10);
	assertEquals(0, status.phase);
	assertEquals(2, status.PC);
	run(0x3C, 0x10);
	assertEquals(0, status.phase);
    }

    @Test
    public void indexedAddressesStayIn8Bits() {
	status.Mem.write(0x100, (byte)0x5A);
	status.Mem.write(0xFF, (byte)0x3C);
	status.IX = (byte)0xFF;
	run(0x67, 0x01);   // LD ACC,(IX+01h)
	assertEquals(0x5A, status.ACC);
	status.IX = (byte)0xFF;
	run(0x66, 0x00);   // LD ACC,[IX+00h]
	assertEquals(0x3C, status.ACC);
    }
}
