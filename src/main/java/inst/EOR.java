package inst;

import static base.status.*;

/**
 * Executes EOR instructions phase by phase; Inst selects the form, and every path ending the
 * instruction resets phase to 0 and sets iState true.
 */
public class EOR implements InstSet {

	final static boolean
	output = false,
	outputErr = false;

	/** フェーズ2 */
	public void phase2() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// SEOR r 0000 rx
			// XOR of ACC with itself always yields 0, so ZF always ends 1 and NF 0 here.
			ACC ^= ACC; VF = 0;
			// Bit 7 is the sign bit of the 8-bit result; VF is always cleared because XOR cannot
			// overflow.
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 1:	// REOR rx00
			ACC ^= IX; VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 2:	// #EOR Data ・・・・:: AC
			// Operand byte follows the opcode; MAR takes its address before PC advances past it.
			MAR = PC; PC++;
			// PC wraps from 255 to 0 so it stays within the 8-bit address range.
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 4:	// ABSEOR rx010::AA
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 5:	// EEOR rx011
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 6:	// IXEOR rx100
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 7:	// IXEEOR rx101
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 8:	// SEOR i 1000 0000
			IX ^= ACC; VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 9:	// REOR r00
			// XOR of IX with itself always yields 0, so ZF always ends 1.
			IX ^= IX; VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 10:	// #EOR Data ・・・1010:: IX
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 12:	// ABSEOR ri110::AA
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 13:	// EEOR ri111
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 14:	// IXEOR ri1100
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		case 15:	// IXEEOR ri1101
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;
			}
			phase++;
			iState = false;
			break;
		}
	}


	/** フェーズ3 */
	public void phase3() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// SEOR r 0000 rx
			iState = true;
			break;
		case 1:	// REOR rx00
			iState = true;
			break;
		case 2:	// #EOR Data :::::00:: AC
			// The cast to byte sign-extends, so a stored 0x80 becomes -128 and the 0x80 test below
			// still sees bit 7.
			ACC ^= (byte) Mem.read(MAR); VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			// ZF compares the whole int; this relies on ACC staying in byte range, which the casts
			// on memory reads keep.
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 4:	// ABSEOR rx010::AA
			// The operand byte is itself the address of the data, read in the next phase.
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 5:	// EEOR rx011
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 6:	// IXEOR rx100
			// Indexed forms add IX to the operand; the sum is kept to 8 bits, so the address stays
			// in 0 to 255.
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 7:	// IXEEOR rx101
			// Extended indexed form: the same sum, offset by a further 256 when read in phase 4.
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 8:	// SEOR i 1000 0000
			iState = true;
			break;
		case 9:	// REOR r00
			iState = true;
			break;
		case 10:	// #EOR Data ・・・1010:: IX
			IX ^= (byte) Mem.read(MAR); VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 12:	// ABSEOR ri110::AA
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 13:	// EEOR ri111
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 14:	// IXEOR ri1100
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 15:	// IXEEOR ri1101
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		}
	}


	/** フェーズ4 */
	public void phase4() {
		switch (Inst) {	// 命令種別に分岐
		// Forms finished in earlier phases only set iState here and leave phase untouched.
		case 0:	// SEOR r 0000 rx
			iState = true;
			break;
		case 1:	// REOR rx00
			iState = true;
			break;
		case 2:	// #EOR Data :::::00:: AC
			iState = true;
			break;
		case 4:	// ABSEOR rx010::AA
			ACC ^= (byte) Mem.read(MAR); VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 5:	// EEOR rx011
			// Extended forms read from the upper 256-byte area by adding 256 to MAR, e.g. operand
			// 0x10 reads location 272.
			ACC ^= (byte) Mem.read(MAR + 256); VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 6:	// IXEOR rx100
			ACC ^= (byte) Mem.read(MAR); VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 7:	// IXEEOR rx101
			ACC ^= (byte) Mem.read(MAR + 256); VF = 0;
			if ((ACC & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (ACC == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 8:	// SEOR i 1000 0000
			iState = true;
			break;
		case 9:	// REOR r00
			iState = true;
			break;
		case 10:	// #EOR Data ・・・1010:: IX
			iState = true;
			break;
		case 12:	// ABSEOR ri110::AA
			IX ^= (byte) Mem.read(MAR); VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 13:	// EEOR ri111
			IX ^= (byte) Mem.read(MAR + 256); VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 14:	// IXEOR ri1100
			IX ^= (byte) Mem.read(MAR); VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		case 15:	// IXEEOR ri1101
			IX ^= (byte) Mem.read(MAR + 256); VF = 0;
			if ((IX & 0x80) != 0) {
				NF = 1;
			} else {
				NF = 0;
			}
			if (IX == 0) {
				ZF = 1;
			} else {
				ZF = 0;
			}
			phase = 0;
			iState = true;
			break;
		}
	}
}
