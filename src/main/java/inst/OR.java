/*
 * Carries out the bitwise OR instructions on the shared status registers, one phase per call.
 * phase2, phase3 and phase4 each switch on status.Inst and either finish the instruction, by
 * resetting phase to 0 and setting iState, or increment phase and clear iState so the next phase
 * method picks up the work. Register forms (0, 1, 8, 9) finish in phase2 and immediate forms (2,
 * 10) in phase3. Direct and indexed forms finish in phase4, after phase3 has loaded MAR with the
 * operand address. Results go to ACC or IX, VF is cleared, NF and ZF follow the result, and CF is
 * never touched.
 */
package inst;

import base.status;

/*************************
  Execution of each instruction
*************************/

public class OR implements InstSet{
	final static boolean output=false, outputErr=false;

	/* Phase 2: register operations, or point the MAR at the operand byte */
	public void phase2(){			
		// Inst values 3 and 11 match no case in any of the three phases, so for them these methods
		// change no state.
		switch (status.Inst){	
			/* operand fetch: set the MAR to the PC and advance the PC */
			case 2: case 4: case 5: case 6: case 7: case 10: case 12: case 13: case 14: case 15:				
				// MAR captures the operand's address before PC moves past it; PC wraps from 255 to
				// 0 so it stays in 0..255.
				status.MAR = status.PC;
				status.PC = status.PC + 1;
				if(status.PC == 256) status.PC = 0;
				status.phase = status.phase + 1;	
				status.iState = false;
				break;
			case 0:
				// OR-ing ACC with itself leaves the value unchanged, so the only effect is the
				// flag update below.
				status.ACC = (byte)(status.ACC | status.ACC);
				// VF is cleared for every OR result, since OR cannot overflow.
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;	
			case 1:
				status.ACC = (byte)(status.ACC | status.IX);
				status.VF = 0;
				// NF copies bit 7 of the result, e.g. ACC 0x01 OR IX 0x80 gives 0x81 and NF 1; ZF
				// is 1 only when every bit of the result is 0.
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;	
			/* (8) (9) 終了 */			
			case 8:
				// Same as case 1 with the roles swapped: the result lands in IX and the flags
				// follow IX.
				status.IX = (byte)(status.IX | status.ACC);
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;		
			case 9:
				// As in case 0, IX keeps its value and only the flags are refreshed.
				status.IX =(byte)(status.IX | status.IX );
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;	
		}			
	}
	
	/* Phase 3: use an immediate operand, or compute the effective address */
	public void phase3(){			
		switch (status.Inst){	
			// Register forms already finished in phase2; this only sets iState again and leaves
			// phase as it is.
			case 0:
				status.iState = true;
				break;
			case 1:
				status.iState = true;
				break;					
			/* (2) 終了 */			
			case 2:
				// Immediate form: MAR was pointed at the operand byte in phase2, so that byte
				// itself is OR-ed in and the instruction ends here.
				status.ACC = (byte)(status.ACC | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;
			case 4:
				// Direct form: the operand byte is an address, which becomes MAR for phase4.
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
				// Indexed form: IX plus the operand byte, masked to 8 bits so the address stays in
				// 0..255, e.g. IX 0x10 and operand 0xF8 sum to 264, giving MAR 8.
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
				// Immediate form for IX, mirroring case 2.
				status.IX = (byte)(status.IX | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;
			/* (12) (13) (14) (15)*/			
			case 12:
				// Cases 12 to 15 form addresses exactly as 4 to 7 do; only the destination
				// register in phase4 differs.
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
				// Cases 4 and 6 read MAR itself, while 5 and 7 read MAR + 256, so MAR 0x10 reads
				// location 272.
				status.ACC = (byte)(status.ACC | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 5:
				status.ACC = (byte)(status.ACC | (byte)status.Mem.read(status.MAR + 256));
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 6:
				status.ACC = (byte)(status.ACC | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 7:
				status.ACC = (byte)(status.ACC | (byte)status.Mem.read(status.MAR + 256));
				status.VF = 0;
				if ( (status.ACC & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.ACC == 0 ) status.ZF = 1; else status.ZF = 0;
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
				status.IX = (byte)(status.IX | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 13:
				status.IX = (byte)(status.IX | (byte)status.Mem.read(status.MAR + 256));
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 14:
				status.IX = (byte)(status.IX | (byte)status.Mem.read(status.MAR));
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
			case 15:
				status.IX = (byte)(status.IX | (byte)status.Mem.read(status.MAR + 256));
				status.VF = 0;
				if ( (status.IX & 0x80) != 0 ) status.NF = 1; else status.NF = 0;
				if ( status.IX == 0 ) status.ZF = 1; else status.ZF = 0;
				status.phase = 0;
				status.iState = true;
				break;			
		}			
	}
	
	
}
