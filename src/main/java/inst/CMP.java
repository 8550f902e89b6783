package inst;

import base.status;

/**
 * Executes the compare instructions. These set VF, NF and ZF from a subtraction but never write
 * ACC or IX.
 */
public class CMP implements InstSet{

	static final boolean output = false;
	static final boolean outputErr = false;

	// Arithmetic-Unit cmp
	byte alu( byte a, byte b, byte c){
		// Computes a minus b minus c and sets flags from it. CF is not changed.
		byte o = 0;

		o = (byte)(a-b-c);

		// Overflow is judged on the signed int difference before truncation. For example, 100 -
		// (-100) = 200 is outside the byte range, so VF is set.
		if((a-b-c)>=-128 && (a-b-c)<=127) status.VF = 0;
		else status.VF = 1;

		// NF reflects the truncated byte. Because VF is set in the 200 example, the wrapped result
		// -56 sets NF.
		if(o<0) status.NF = 1; else status.NF = 0;
		if(o==0) status.ZF = 1; else status.ZF = 0;

		return o;
	}

	/**
	 * Points MAR at the operand byte and steps PC, wrapping 0xFF to 0x00.
	 */
	void incpc(){
		status.MAR = status.PC;
		status.PC++;
		if(status.PC==0x100){ status.PC = 0x00; }
	}

	public void phase2() {
		switch(status.Inst){
		case 0b0000:	// cmp ACC ACC
			// Comparing a register with itself always sets ZF, clears NF and clears VF.
			alu( status.ACC, status.ACC, (byte)0);	
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0001:	// cmp ACC IX
			alu( status.ACC, status.IX, (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0010:	// cmp ACC imm
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0100:	// cmp ACC dir
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0101:	// cmp ACC dir
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0110:	// cmp ACC ind
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0111:	// cmp ACC ind
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1000:	// cmp IX ACC
			alu( status.IX, status.ACC, (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1001:	// cmp IX IX
			alu( status.IX, status.IX, (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1010:	// cmp IX immediate
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1100:	// cmp IX direct
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1101:	// cmp IX direct
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1110:	// cmp IX indirect
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1111:	// cmp IX indirect
			incpc();
			
			status.phase ++;
			status.iState = false;
			break;
		}
	}

	public void phase3() {
		switch(status.Inst){
		case 0b0000: //cmp ACC ACC
			status.iState = true;
			break;
		case 0b0001: //cmp ACC IX
			status.iState = true;
			break;
		case 0b0010: //cmp ACC immediate
			alu( status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0100: //cmp ACC direct
			status.MAR = status.Mem.read(status.MAR);
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0101: //cmp ACC direct
			status.MAR = status.Mem.read(status.MAR);
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0110: //cmp ACC indirect
			// IX is added as a signed value, so an IX with its top bit set lowers the effective
			// address.
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b0111: //cmp ACC indirect
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1000: //cmp IX ACC
			status.iState = true;
			break;
		case 0b1001: //cmp IX IX
			status.iState = true;
			break;
		case 0b1010: //cmp IX immediate
			alu(status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1100: //cmp IX direct
			status.MAR = status.Mem.read(status.MAR);
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1101: //cmp IX direct
			status.MAR = status.Mem.read(status.MAR);
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1110: //cmp IX indirect
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			
			status.phase ++;
			status.iState = false;
			break;
		case 0b1111: //cmp IX indirect
			status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
			
			status.phase ++;
			status.iState = false;
			break;
		}
	}

	public void phase4() {
		switch(status.Inst){
		case 0b0000: //cmp ACC ACC
			status.iState = true;
			break;
		case 0b0001: //cmp ACC IX
			status.iState = true;
			break;
		case 0b0010: //cmp ACC immediate
			status.iState = true;
			break;
		case 0b0100: //cmp ACC direct
			alu( status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0101: //cmp ACC direct
			// Odd addressing codes read the operand from the upper 256-byte area at MAR + 0x100.
			alu(status.ACC, (byte)status.Mem.read(status.MAR+0b100000000), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0110: //cmp ACC indirect
			alu( status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b0111: //cmp ACC indirect
			alu(status.ACC, (byte)status.Mem.read(status.MAR+0b100000000), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1000: //cmp IX ACC
			status.iState = true;
			break;
		case 0b1001: //cmp IX IX
			status.iState = true;
			break;
		case 0b1010: //cmp IX immediate
			status.iState = true;
			break;
		case 0b1100: //cmp IX direct
			alu( status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1101: //cmp IX direct
			alu(status.IX, (byte)status.Mem.read(status.MAR+0b100000000), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1110: //cmp IX indirect
			alu( status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		case 0b1111: //cmp IX indirect
			alu(status.IX, (byte)status.Mem.read(status.MAR+0b100000000), (byte)0);
			
			status.phase = 0;
			status.iState = true;
			break;
		}
	}
}
