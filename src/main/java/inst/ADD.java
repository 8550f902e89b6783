/*
 * Runs plain addition one phase at a time on the shared state in status, adding into ACC or IX and
 * passing 0 as the carry. status.Inst chooses the form: phase2 finishes register-only forms,
 * otherwise it steps PC onto an operand byte. phase3 adds that byte or makes it an address in MAR,
 * and phase4 reads memory there and adds.
 */
package inst;

import base.status;

public class ADD implements InstSet {
	static final boolean output=false;
	static final boolean outputErr=false;
	//加法，设置VF、NF、ZF，不改变CF
	byte alu(byte a,byte b,byte CF){
		// Every caller passes 0 here, so CF is ignored; 100+50 wraps to -106 and sets VF 1, NF 1,
		// ZF 0.
		byte c=(byte)(a+b+CF);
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
	 * MAR takes the address of the operand byte before PC moves on; PC 255 wraps to 0.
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
				status.ACC=alu(status.ACC,status.ACC,(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 1:
				status.ACC=alu(status.ACC,status.IX,(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		// Memory forms only fetch here, so the addition happens in a later phase.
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
		// Cases 8 and up write the sum to IX, not ACC.
		case 8:status.IX=alu(status.IX,status.ACC,(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 9:
				status.IX=alu(status.IX,status.IX,(byte)0);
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
		// Register forms already ended in phase2; these only set iState again.
		case 0:
				status.iState=true;
				break;
		case 1:
				status.iState=true;
				break;
		// The read is cast to byte so values 128..255 add as negative numbers.
		case 2:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		// Memory.read gives 0..255, so the operand becomes an address in the lower half.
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
				// IX is added as a signed value and the sum is kept to 8 bits.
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
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),(byte)0);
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
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 5:
				// Odd cases take the operand from the upper 256 cells by adding 256 to MAR.
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR+256),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 6:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 7:
				status.ACC=alu(status.ACC,(byte)status.Mem.read(status.MAR+256),(byte)0);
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
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 13:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR+256),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 14:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		case 15:
				status.IX=alu(status.IX,(byte)status.Mem.read(status.MAR+256),(byte)0);
				status.phase=0;
				status.iState=true;
				break;
		}
	}
}
