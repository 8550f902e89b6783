/*
 * Runs the AND instruction family as a step-by-step state machine over the static registers and
 * flags in status. Each phase method switches on status.Inst. A case that finishes the instruction
 * sets phase to 0 and iState to true, and a case that needs another step adds 1 to phase and sets
 * iState to false. Register forms finish in phase2, immediate forms in phase3, and direct and
 * indexed forms in phase4. Opcodes with bit 3 set write the result to IX, and the others write it
 * to ACC.
 */
package inst;

import base.status;

public class AND implements InstSet{

	static final boolean output = false;
	static final boolean outputErr = false;

	/**
	 * First step after the opcode. Register-to-register forms finish here. Every form that takes
	 * an operand byte only points MAR at that byte and moves PC past it.
	 */
	public void phase2() {
		switch(status.Inst){
		case 0b0000:
			// ANDing ACC with itself leaves ACC unchanged, so this form only refreshes the flags.
			status.ACC = (byte)(status.ACC&status.ACC);
			// The result sets three flags, and CF is not changed. VF is cleared, NF copies bit 7
			// of the result, and ZF is set when the result is zero. For example, ACC = 0xF0 AND IX
			// = 0x8F gives 0x80, so NF = 1 and ZF = 0. The mask test works on the sign-extended
			// byte.
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			// Resetting phase and setting iState marks the instruction as complete.
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0001:
			status.ACC = (byte)(status.ACC&status.IX);
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0010:
			// MAR takes the address of the operand byte, and PC wraps so it stays in 0..0xFF. For
			// example, PC = 0xFF leaves MAR = 0xFF and PC = 0x00.
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0100:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0101:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0110:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0111:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1000:
			// Same as the ACC forms, but the result and the flags come from IX.
			status.IX = (byte)(status.IX&status.ACC);
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1001:
			status.IX = (byte)(status.IX&status.IX);
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1010:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1100:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1101:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1110:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1111:
			status.MAR = status.PC;
			status.PC++;
			if(status.PC==0x100){ status.PC = 0x00; }
			status.phase += 1;
			status.iState = false;
			break;
		}
	}

	/**
	 * Second step. Immediate forms finish here using the byte at MAR. Direct and indexed forms
	 * replace MAR with the effective address and continue to phase4.
	 */
	public void phase3() {
		switch(status.Inst){
		case 0b0000:
			// Register forms already finished in phase2. Here they only set iState, and the
			// registers and flags stay as they are.
			status.iState = true;
			break;
		case 0b0001:
			status.iState = true;
			break;
		case 0b0010:
			// MAR still holds the address of the byte after the opcode, so that byte is the
			// immediate operand.
			status.ACC = (byte)(status.ACC&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0100:
			// Direct form: the operand byte is itself the address of the data.
			status.MAR = status.Mem.read(status.MAR);
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0101:
			status.MAR = status.Mem.read(status.MAR);
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0110:
			// The indexed forms add IX to the operand. Because IX is a signed byte, an IX with its
			// top bit set lowers the address. For example, IX = -1 and an operand of 0x10 give
			// 0x0F. The sum is kept to 8 bits.
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			status.phase += 1;
			status.iState = false;
			break;
		case 0b0111:
			// Same indexed calculation as above, for the form that phase4 reads with the 0x100
			// offset.
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1000:
			status.iState = true;
			break;
		case 0b1001:
			status.iState = true;
			break;
		case 0b1010:
			// Immediate AND into IX, with the same flag rules as ACC.
			status.IX = (byte)(status.IX&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1100:
			status.MAR = status.Mem.read(status.MAR);
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1101:
			status.MAR = status.Mem.read(status.MAR);
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1110:
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			status.phase += 1;
			status.iState = false;
			break;
		case 0b1111:
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			status.phase += 1;
			status.iState = false;
			break;
		}
	}

	/**
	 * Final step for direct and indexed forms: MAR now holds the effective address. Cases that
	 * finished earlier only set iState.
	 */
	public void phase4() {
		switch(status.Inst){
		case 0b0000:
			status.iState = true;
			break;
		case 0b0001:
			status.iState = true;
			break;
		case 0b0010:
			status.iState = true;
			break;
		case 0b0100:
			status.ACC = (byte)(status.ACC&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0101:
			// Adding 0x100 moves the read into the next 256 bytes. For MAR = 0x20, the data comes
			// from 0x120.
			status.ACC = (byte)(status.ACC&status.Mem.read((status.MAR+0b100000000)));
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0110:
			status.ACC = (byte)(status.ACC&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0111:
			status.ACC = (byte)(status.ACC&status.Mem.read((status.MAR+0b100000000)));
			status.VF = 0;
			if((status.ACC&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.ACC==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1000:
			status.iState = true;
			break;
		case 0b1001:
			status.iState = true;
			break;
		case 0b1010:
			status.iState = true;
			break;
		case 0b1100:
			status.IX = (byte)(status.IX&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1101:
			// IX counterpart of the offset read, with the result and flags taken from IX.
			status.IX = (byte)(status.IX&status.Mem.read((status.MAR+0b100000000)));
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1110:
			status.IX = (byte)(status.IX&status.Mem.read(status.MAR));
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1111:
			status.IX = (byte)(status.IX&status.Mem.read((status.MAR+0b100000000)));
			status.VF = 0;
			if((status.IX&0b1000_0000)!=0){ status.NF = 1;}
			else{ status.NF = 0; }
			if(status.IX==0){ status.ZF = 1; }
			else{ status.ZF = 0; }
			status.phase = 0;
			status.iState = true;
			break;
		}
	}
}
