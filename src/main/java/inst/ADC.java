/*
 * Runs add-with-carry one phase at a time on the shared state in status, with status.Inst choosing
 * the operand form. phase2 finishes register-only forms at once; otherwise it steps PC onto an
 * operand byte. phase3 either adds that byte or turns it into an address in MAR, and phase4 reads
 * memory there and adds.
 */
package inst;

import base.status;

public class ADC implements InstSet {
	static final boolean output=false;
	static final boolean outputErr=false;
	//带进位加法，设置CF、VF、NF、ZF
	byte alu(byte a,byte b,byte CF){
		// c wraps to 8 bits; CF tests the operands as 0..255 and VF their signed sum, so 255+1
		// with carry 0 gives c 0, CF 1, VF 0, ZF 1, while 127+1 gives -128 with VF 1, NF 1, CF 0.
		byte c=(byte)(a+b+CF);
		int ta;
		if(a<0)
			ta=a+256;
		else
			ta=a;
		int tb;
		if(b<0)
			tb=b+256;
		else
			tb=b;
		// The old carry is already in the sum, so overwriting status.CF here is safe for this
		// call.
		if(ta+tb+CF>255){
			status.CF=1;
		}
		else
			status.CF=0;
		if(a+b+CF<-128||a+b+CF>127){
			status.VF=1;
		}
		else
			status.VF=0;
		if(c<0){
			status.NF=1;
		}
		else
			status.NF=0;
		if(c==0){
			status.ZF=1;
		}
		else
			status.ZF=0;
		return c;
	}
	
	/**
	 * Points MAR at the byte under PC, then moves PC past it, wrapping 255 to 0.
	 */
	void incpc(){
		status.MAR=status.PC;
		status.PC++;
		if(status.PC==256){
			status.PC=0;
		}
	}
	public void phase2(){
		switch(status.Inst){
		case 0:
				status.ACC=alu(status.ACC,status.ACC,status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 1:
				status.ACC=alu(status.ACC,status.IX,status.CF);
				status.phase=0;
				status.iState=true;
				break;
		// Memory forms only fetch here and leave the work to the next phase.
		case 2:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 4:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 5:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 6:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 7:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		// Cases 8 and up store the result in IX instead of ACC.
		case 8:status.IX=alu(status.IX,status.ACC,status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 9:
				status.IX=alu(status.IX,status.IX,status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 10:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 12:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 13:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 14:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		case 15:
				incpc();
				status.phase++;
				status.iState=false;
				break;
		}
	}
	public void phase3(){
		switch(status.Inst){
		// Register forms already finished in phase2, so these cases only mark the instruction
		// done.
		case 0:
				status.iState=true;
				break;
		case 1:
				status.iState=true;
				break;
		// The 0..255 read is cast back to a signed byte before adding.
		case 2:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		// The operand byte becomes an address in 0..255 for phase4.
		case 4:
				status.MAR=status.Mem.read(status.MAR);
				status.phase++;
				status.iState=false;
				break;
		case 5:
				status.MAR=status.Mem.read(status.MAR);
				status.phase++;
				status.iState=false;
				break;
		case 6:
				// IX is signed and the sum is kept to 8 bits, so an IX of -1 with an operand of 0
				// gives MAR 0xFF.
				status.MAR=(status.IX+status.Mem.read(status.MAR))&0xFF;//变址寄存器直接加。。。
				status.phase++;
				status.iState=false;
				break;
		case 7:
				status.MAR=(status.IX+status.Mem.read(status.MAR))&0xFF;//变址寄存器直接加。。。
				status.phase++;
				status.iState=false;
				break;
		case 8:
				status.iState=true;
				break;
		case 9:
				status.iState=true;
				break;
		case 10:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 12:
				status.MAR=status.Mem.read(status.MAR);
				status.phase++;
				status.iState=false;
				break;
		case 13:
				status.MAR=status.Mem.read(status.MAR);
				status.phase++;
				status.iState=false;
				break;
		case 14:
				status.MAR=(status.IX+status.Mem.read(status.MAR))&0xFF;//变址寄存器直接加。。。
				status.phase++;
				status.iState=false;
				break;
		case 15:
				status.MAR=(status.IX+status.Mem.read(status.MAR))&0xFF;//变址寄存器直接加。。。
				status.phase++;
				status.iState=false;
				break;
		}
	}
	public void phase4(){
		switch(status.Inst){
		case 0:
				status.iState=true;
				break;
		case 1:
				status.iState=true;
				break;
		case 2:
				status.iState=true;
				break;
		case 4:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 5:
				// Odd cases read from the upper 256 cells via MAR+256, even cases from the lower
				// 256.
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR+256),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 6:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 7:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR+256),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 8:
				status.iState=true;
				break;
		case 9:
				status.iState=true;
				break;
		case 10:
				status.iState=true;
				break;
		case 12:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 13:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR+256),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 14:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		case 15:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR+256),status.CF);
				status.phase=0;
				status.iState=true;
				break;
		}
	}
}
