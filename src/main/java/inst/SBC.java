/*
 * Carries out subtract-with-borrow on the shared status registers with the same phase scheme as
 * OR. phase2 runs the register forms (0, 1, 8, 9) or points MAR at the operand through incpc.
 * phase3 finishes the immediate forms (2, 10) or computes the effective address, and phase4
 * finishes the direct and indexed forms. Every subtraction goes through alu, which computes
 * destination minus operand minus CF and sets CF, VF, NF and ZF. Inst values 3 and 11 match no
 * case.
 */
package inst;

import base.status;

/*************************
 Execution of each instruction
*************************/

public class SBC implements InstSet{
	final static boolean output=false, outputErr=false;

	/* acc - val - carry; CF from the unsigned result, VF from the signed result */
	byte alu(byte acc, byte val, byte carry){
		byte res;
		int uacc, uval;	
		// carry is subtracted as a borrow-in, so with CF 1 the result is one lower; the cast wraps
		// it to 8 bits.
		res = (byte)(acc - val - carry);
		// Bytes are signed, so negatives are mapped to 0..255 by adding 256, e.g. 0x80 (-128)
		// becomes 128.
		if ( acc < 0 ) uacc = 256 + acc; else uacc = acc;
		if ( val < 0 ) uval = 256 + val; else uval = val;
		// CF 1 means a borrow: for acc 0x10, val 0x20, carry 0, unsigned 16 - 32 is negative, so
		// CF is 1, and the result 0xF0 sets NF.
		if (uacc - uval - carry < 0 ) status.CF = 1; 
		else status.CF = 0;
		// VF uses the signed difference before wrapping: acc 0x80 (-128) minus 1 gives -129, so VF
		// is 1, while the byte result wraps to 127.
		if ( acc - val - carry < -128 || acc - val - carry > 127) status.VF = 1;
		else status.VF = 0;
		if (res < 0) status.NF = 1; else status.NF = 0;
		if ( res == 0) status.ZF = 1; else status.ZF = 0;
		return res;
	}	
	
	/**
	 * Points MAR at the operand byte and advances PC past it, wrapping 255 to 0; used by every
	 * form that carries an operand byte.
	 */
	void incpc(){
		status.MAR = status.PC;
		status.PC = status.PC + 1;
		if(status.PC == 256) status.PC = 0;
	}
	
	/* Phase 2: register operations, or point the MAR at the operand byte */
	public void phase2(){			
		switch (status.Inst){	
			/* operand fetch: set the MAR to the PC and advance the PC */
			case 2: case 4: case 5: case 6: case 7: case 10: case 12: case 13: case 14: case 15:				
				incpc();
				status.phase = status.phase + 1;	
				status.iState = false;
				break;
			case 0:
				// ACC minus itself minus CF: with CF 0 the result is 0 and ZF 1; with CF 1 it is
				// 0xFF with NF 1 and CF 1, since unsigned 0 - 0 - 1 is negative.
				status.ACC= alu(status.ACC, status.ACC, status.CF);
				status.phase = 0;
				status.iState = true;
				break;	
			case 1:
				status.ACC = alu(status.ACC, status.IX, status.CF);
				status.phase = 0;
				status.iState = true;
				break;	
			/* (8) (9) 終了 */			
			case 8:
				// Result goes to IX; the flags describe IX minus ACC.
				status.IX = alu(status.IX, status.ACC, status.CF);
				status.phase = 0;
				status.iState = true;
				break;		
			case 9:
				status.IX = alu(status.IX, status.IX, status.CF);
				status.phase = 0;
				status.iState = true;
				break;	
		}			
	}
	
	/* Phase 3: use an immediate operand, or compute the effective address */
	public void phase3(){			
		switch (status.Inst){	
			case 0:
				status.iState = true;
				break;
			case 1:
				status.iState = true;
				break;					
			/* (2) 終了 */			
			case 2:
				// Immediate form: the operand byte itself is subtracted and the instruction ends
				// in this phase.
				status.ACC = alu(status.ACC, (byte)status.Mem.read(status.MAR), status.CF); 
				status.phase = 0;
				status.iState = true;
				break;
			case 4:
				// Direct form: the operand byte becomes the address read in phase4.
				status.MAR = status.Mem.read(status.MAR);
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 5:
				status.MAR = status.Mem.read(status.MAR);
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 6:
				// Indexed form: IX plus the operand, masked to 8 bits, e.g. IX 0x10 and operand
				// 0xF8 give 264, so MAR is 8.
				status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 7:
				status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			/* (8) (9) 処理終了 */			
			case 8:
				status.iState = true;
				break;
			case 9:
				status.iState = true;
				break;
			/* (10) 終了 */			
			case 10:
				status.IX = alu(status.IX, (byte)status.Mem.read(status.MAR), status.CF);
				status.phase = 0;
				status.iState = true;
				break;
			/* (12) (13) (14) (15)*/			
			case 12:
				// Cases 12 to 15 compute addresses like 4 to 7; phase4 subtracts into IX instead
				// of ACC.
				status.MAR = status.Mem.read(status.MAR);
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 13:
				status.MAR = status.Mem.read(status.MAR);
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 14:
				status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
			case 15:
				status.MAR = (status.IX + status.Mem.read(status.MAR)) & 0xFF;
				status.phase = status.phase + 1;	
				status.iState = false;
				break;	
		}			
	}
	

	/* Phase 4: operate on the value at the effective address (+256 for the data area) */
	public void phase4(){			
		switch (status.Inst){	
			case 0:
				status.iState = true;
				break;
			case 1:
				status.iState = true;
				break;
			case 2:
				status.iState = true;
				break;
			case 4:
				// Cases 4 and 6 read MAR itself, while 5 and 7 read MAR + 256, so MAR 8 reads
				// location 264.
				status.ACC = alu(status.ACC, (byte)status.Mem.read(status.MAR), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 5:
				status.ACC = alu(status.ACC, (byte)status.Mem.read(status.MAR + 256), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 6:
				status.ACC = alu(status.ACC, (byte)status.Mem.read(status.MAR), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 7:
				status.ACC = alu(status.ACC,(byte)status.Mem.read(status.MAR+256), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 8:
				status.iState = true;
				break;
			case 9:
				status.iState = true;
				break;
			case 10:
				status.iState = true;
				break;
			case 12:
				// Same split for IX: 12 and 14 read MAR, 13 and 15 read MAR + 256.
				status.IX = alu(status.IX, (byte)status.Mem.read(status.MAR), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 13:
				status.IX = alu(status.IX, (byte)status.Mem.read(status.MAR + 256), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 14:
				status.IX = alu(status.IX, (byte)status.Mem.read(status.MAR), status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
			case 15:
				status.IX = alu(status.IX, (byte)status.Mem.read(status.MAR + 256),status.CF);
				status.phase = 0;
				status.iState = true;
				break;			
		}			
	}
	
	
}
