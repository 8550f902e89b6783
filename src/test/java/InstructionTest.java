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
    /**
     * status is static and shared with every other test class, so each test starts from a cleared
     * machine.
     */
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
	// The low nibble goes to Inst and the high nibble picks the InstSet, so 67h runs inst[6] with
	// Inst 7.
	int op = status.Mem.read(status.PC);
	status.Inst = op & 0x0F;
	KUE.phase0();
	KUE.phase1();
	InstSet inst = InstructionSet.inst[op >> 4];
	inst.phase2();
	// Phases 3 and 4 are skipped once iState is set.
	if (status.iState) return;
	inst.phase3();
	if (status.iState) return;
	inst.phase4();
    }

    @Test
    public void branchTargetsAbove7FStayPositive() {
	// The operand 90h has bit 7 set. PC must take it as 90h, not as a sign-extended negative.
	run(0x30, 0x90);
	assertEquals(0x90, status.PC);
    }

    @Test
    public void bniAndBnoEndAtPhase0() {
	// With all flags cleared neither branch is taken: PC steps past both bytes to 2, and phase is
	// back at 0.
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
	// IX holds FFh as the signed byte -1. Plus 01h, that must give offset 00h of the (..) bank,
	// which is 100h.
	run(0x67, 0x01);   // LD ACC,(IX+01h)
	assertEquals(0x5A, status.ACC);
	status.IX = (byte)0xFF;
	// FFh plus 00h stays FFh in the [..] bank. A sign-extended -1 would miss it.
	run(0x66, 0x00);   // LD ACC,[IX+00h]
	assertEquals(0x3C, status.ACC);
	// IX 7Fh plus 91h is 10h: ACC 0Fh with [10h] = 01h, never with [110h] = 40h
	status.Mem.write(0x110, (byte)0x40);
	// Each pair is an opcode and its result with ACC 0Fh and [10h] = 01h. ADD gives 10h, SUB 0Eh,
	// AND 01h and OR 0Fh. ST is checked in memory.
	int[][] forms = {{0xB6, 0x10}, {0x96, 0x10}, {0xA6, 0x0E}, {0x86, 0x0E},
			 {0xE6, 0x01}, {0xD6, 0x0F}, {0x76, 0x0F}};   // ADD ADC SUB SBC AND OR ST
	for (int[] f : forms) {
	    status.Mem.write(0x10, (byte)0x01);
	    // These are reset on each pass, so every form starts from the same ACC, IX and CF.
	    status.ACC = 0x0F; status.IX = 0x7F; status.CF = 0;
	    run(f[0], 0x91);
	    assertEquals(Integer.toHexString(f[0]), f[1], f[0] == 0x76 ? status.Mem.read(0x10) : status.ACC);
	}
	status.Mem.write(0x10, (byte)0x01);
	status.IX = 0x7F;
	// 7Fh minus [10h] = 01h gives 7Eh, although IX is also the base of the address it reads
	// through.
	run(0x8E, 0x91);   // SBC IX,[IX+91h]
	assertEquals(0x7E, status.IX);
    }

    @Test
    public void adcAndSbcSetCarryAddAndSubLeaveIt() {
	status.ACC = (byte)0xFF;
	// FFh plus 01h is 100h: the carry goes to CF and the zero result sets ZF.
	run(0x92, 0x01);   // ADC ACC,#01
	assertEquals(0, status.ACC);
	assertEquals(1, status.CF);
	assertEquals(1, status.ZF);
	status.ACC = 0x10; status.CF = 0;
	// 10h minus 20h borrows, giving F0h with CF set.
	run(0x82, 0x20);   // SBC ACC,#20
	assertEquals((byte)0xF0, status.ACC);
	assertEquals(1, status.CF);
	status.ACC = (byte)0xFF; status.CF = 0;
	// FFh plus 01h carries out, yet ADD leaves CF at 0.
	run(0xB2, 0x01);   // ADD ACC,#01
	assertEquals(0, status.ACC);
	assertEquals(0, status.CF);
	status.CF = 1;
	run(0xA2, 0x01);   // SUB ACC,#01
	assertEquals((byte)0xFF, status.ACC);
	assertEquals(1, status.CF);
    }

    @Test
    public void signedOverflowSetsVf() {
	status.ACC = 0x7F;
	// 7Fh plus 01h is 80h: two positives give a negative, so both VF and NF are set.
	run(0xB2, 0x01);   // ADD ACC,#01
	assertEquals(1, status.VF);
	assertEquals(1, status.NF);
	status.ACC = (byte)0x80;
	// 80h minus 01h is 7Fh: the sign flips from negative to positive, which is an overflow.
	run(0xA2, 0x01);   // SUB ACC,#01
	assertEquals(0x7F, status.ACC);
	assertEquals(1, status.VF);
	// 7Fh minus 01h is 7Eh with no overflow, so VF clears.
	run(0xA2, 0x01);
	assertEquals(0, status.VF);
    }

    @Test
    public void cmpSetsFlagsOnlyAndLogicalOpsClearVf() {
	status.ACC = 5; status.IX = 3;
	// CMP subtracts only for the flags: 5 - 5 sets ZF, and 3 - 5 is negative, which sets NF.
	run(0xF2, 0x05);   // CMP ACC,#05
	assertEquals(1, status.ZF);
	run(0xFA, 0x05);   // CMP IX,#05
	assertEquals(0, status.ZF);
	assertEquals(1, status.NF);
	assertEquals(5, status.ACC);
	assertEquals(3, status.IX);
	// ACC is reset to F3h on each pass. AND gives 03h, OR FFh and EOR FCh.
	for (int op : new int[] {0xE2, 0xD2, 0xC2}) {   // AND, OR, EOR ACC,#0F
	    status.VF = 1;
	    status.ACC = (byte)0xF3;
	    run(op, 0x0F);
	    assertEquals(0, status.VF);
	}
	// Only the last pass, EOR, is left in ACC.
	assertEquals((byte)0xFC, status.ACC);
    }

    @Test
    public void shiftsAndRotates() {
	status.ACC = 0x40;
	// 40h shifted left is 80h, which changes the sign and sets VF.
	run(0x41);   // SLA ACC: the sign changes
	assertEquals((byte)0x80, status.ACC);
	assertEquals(1, status.VF);
	// SRA copies bit 7 down, so 80h becomes C0h, and bit 0 (0) goes to CF.
	run(0x40);   // SRA ACC keeps the sign
	assertEquals((byte)0xC0, status.ACC);
	assertEquals(0, status.CF);
	status.ACC = 0x02; status.CF = 1;
	run(0x44);   // RRA ACC: CF goes in at bit 7, bit 0 out to CF
	assertEquals((byte)0x81, status.ACC);
	assertEquals(0, status.CF);
	status.ACC = (byte)0x80;
	// CF is 0 from RRA. Bit 7 of 80h goes out to CF, leaving 0.
	run(0x45);   // RLA ACC: CF goes in at bit 0
	assertEquals(0, status.ACC);
	assertEquals(1, status.CF);
	status.ACC = 0x01; status.CF = 0;
	run(0x46);   // RRL ACC: bit 0 comes back at bit 7
	assertEquals((byte)0x80, status.ACC);
	status.ACC = (byte)0x81; status.CF = 0;
	run(0x47);   // RLL ACC: bit 7 comes back at bit 0
	assertEquals(0x03, status.ACC);
    }

    @Test
    public void branchConditions() {
	status.VF = 0; status.NF = 0;
	run(0x36, 0x40);   // BGE taken
	assertEquals(0x40, status.PC);
	run(0x3E, 0x40);   // BLT not taken
	assertEquals(2, status.PC);
	status.ZF = 1;
	run(0x39, 0x40);   // BZ taken
	assertEquals(0x40, status.PC);
	run(0x31, 0x40);   // BNZ not taken
	assertEquals(2, status.PC);
    }
}
