/*
 * Runs jump instructions using the shared status state. phase2 points MAR at the target byte after
 * the opcode and advances PC, wrapping it at 0x100. phase3 loads that target into PC only when the
 * opcode's flag test holds, and then ends the instruction. The flags are only read here and never
 * written, so they come from whichever instruction ran before.
 */
package inst;

import base.status;

public class BLANCH implements InstSet{

	static final boolean output = false;
	static final boolean outputErr = false;

	/**
	 * All branch opcodes share this step, so it has no switch on Inst.
	 */
	public void phase2() {
		status.MAR = status.PC;
		status.PC++;
		if(status.PC==0x100){ status.PC = 0x00; }
		status.phase += 1;
		status.iState = false;
	}

	public void phase3() {
		switch(status.Inst){
		case 0b0000:
			// Unconditional: PC always takes the target.
			status.PC = status.Mem.read(status.MAR);
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0001:
			// Jumps only when ZF is clear.
			if(status.ZF!=1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0010:
			// Jumps when the result was zero or when NF is clear.
			if(status.ZF==1||status.NF!=1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0011:
			if(!(status.NF == 1)&&!(status.ZF == 1)){ status.PC = status.Mem.read(status.MAR);}
			status.phase = 0;
			status.iState = true;
			break;
		// Opcodes 0b0100 and 0b1100 do not branch.
		case 0b0100:
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0101:
			if(!(status.CF==1)){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0110:
			// Jumps when NF equals VF. For example, VF = 1 and NF = 1 jumps, while VF = 1 and NF =
			// 0 falls through.
			if(status.VF==1 && status.NF==1){ status.PC = status.Mem.read(status.MAR); }
			if(status.VF==0 && status.NF==0){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0111:
			// Same as the NF-equals-VF test, but also requires ZF to be clear.
			if(status.VF==0 && status.NF==0 && status.ZF==0){ status.PC = status.Mem.read(status.MAR); }
			if(status.VF==1 && status.NF==1 && status.ZF==0){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1000:
			if(status.VF==1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1001:
			if(status.ZF==1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1010:
			if(status.NF==1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1011:
			if(status.NF == 1 || status.ZF == 1){ status.PC = status.Mem.read(status.MAR);}
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1100:
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1101:
			if(status.CF==1){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1110:
			// Jumps when NF and VF differ.
			if(status.VF==0 && status.NF==1){ status.PC = status.Mem.read(status.MAR); }
			if(status.VF==1 && status.NF==0){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1111:
			// Any one of the three tests is enough. If several hold, PC just gets the same target
			// again.
			if(status.ZF==1){ status.PC = status.Mem.read(status.MAR); }
			if(status.VF==0 && status.NF==1){ status.PC = status.Mem.read(status.MAR); }
			if(status.VF==1 && status.NF==0){ status.PC = status.Mem.read(status.MAR); }
			status.phase = 0;
			status.iState = true;
			break;
		}
	}

	/**
	 * Every case in phase3 already reset phase, so this step only sets iState.
	 */
	public void phase4() {
		status.iState = true;
	}
}
