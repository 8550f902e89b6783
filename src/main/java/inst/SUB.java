package inst;

import base.status;

// Subtraction instructions: opcodes 0-7 subtract into ACC, 8-15 into IX.
// Odd memory opcodes read from the upper 256-byte page, opcodes 6, 7,
// 14 and 15 add IX to the address.
public class SUB implements InstSet {
    final static boolean output= false, outputErr= false;
    // returns a-b-carry and sets VF, NF and ZF
    byte alu(byte a, byte b, byte carry) {
        byte temp;
        temp= (byte)(a-b-carry);
        if((a-b-carry<Byte.MIN_VALUE)||(a-b-carry>Byte.MAX_VALUE)) {
            status.VF= 1;
        } else {
            status.VF= 0;
        }
        if(temp<0) {
            status.NF= 1;
        } else {
            status.NF= 0;
        }
        if(temp==0) {
            status.ZF= 1;
        } else {
            status.ZF= 0;
        }
        return temp;
    }
    // point MAR at the next program byte and advance PC, wrapping at 256
    void incpc() {
        status.MAR= status.PC;
        status.PC++;
        if(status.PC==256) {
            status.PC= 0;
        }
    }
    public void phase2() {
        switch(status.Inst) {
            case 0b0000: // ACC= ACC-ACC
                // Register-to-register forms complete in one phase. Subtracting ACC from itself
                // always yields 0 with ZF 1, VF 0 and NF 0.
                status.ACC= alu(status.ACC, status.ACC, (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0001: // ACC= ACC-IX
                status.ACC= alu(status.ACC, status.IX, (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            // Immediate forms take two phases: fetch the operand address here, then subtract the
            // byte read at MAR in phase 3.
            case 0b0010: // ACC minus immediate byte
                incpc();
                status.phase++;
                status.iState= false;
                break;
            // Memory forms take three phases: operand address, then target address, then the
            // subtraction in phase 4.
            case 0b0100: // ACC minus memory
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b0101: // ACC minus memory, upper page
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b0110: // ACC minus memory, indexed
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b0111: // ACC minus memory, indexed, upper page
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b1000: // IX= IX-ACC
                status.IX= alu(status.IX, status.ACC, (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1001: // IX= IX-IX
                status.IX= alu(status.IX, status.IX, (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1010: // IX minus immediate byte
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b1100: // IX minus memory
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b1101: // IX minus memory, upper page
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b1110: // IX minus memory, indexed
                incpc();
                status.phase++;
                status.iState= false;
                break;
            case 0b1111: // IX minus memory, indexed, upper page
                incpc();
                status.phase++;
                status.iState= false;
                break;
        }
    }
    public void phase3() {
        switch(status.Inst) {
            case 0b0000: // ACC= ACC-ACC
                status.iState= true;
                break;
            case 0b0001: // ACC= ACC-IX
                status.iState= true;
                break;
            case 0b0010: // ACC minus immediate byte
                // The memory value is cast to a byte, so values 128 and above subtract as
                // negatives.
                status.ACC= alu(status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0100: // ACC minus memory
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b0101: // ACC minus memory, upper page
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b0110: // ACC minus memory, indexed
                // As in the store path, IX is a signed byte, so values 0x80 and above make the
                // index offset negative.
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b0111: // ACC minus memory, indexed, upper page
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b1000: // IX= IX-ACC
                status.iState= true;
                break;
            case 0b1001: // IX= IX-IX
                status.iState= true;
                break;
            case 0b1010: // IX minus immediate byte
                status.IX= alu(status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1100: // IX minus memory
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b1101: // IX minus memory, upper page
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b1110: // IX minus memory, indexed
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b1111: // IX minus memory, indexed, upper page
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
        }
    }
    /**
     * Only the memory forms do work here. The cases for opcodes that finished earlier just raise
     * iState.
     */
    public void phase4() {
        switch(status.Inst) {
            case 0b0000: // ACC= ACC-ACC
                status.iState= true;
                break;
            case 0b0001: // ACC= ACC-IX
                status.iState= true;
                break;
            case 0b0010: // ACC minus immediate byte
                status.iState= true;
                break;
            case 0b0100: // ACC minus memory
                status.ACC= alu(status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0101: // ACC minus memory, upper page
                // The upper page is reached by adding 256 to the address computed in phase 3.
                status.ACC= alu(status.ACC, (byte)status.Mem.read(status.MAR+256), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0110: // ACC minus memory, indexed
                status.ACC= alu(status.ACC, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0111: // ACC minus memory, indexed, upper page
                status.ACC= alu(status.ACC, (byte)status.Mem.read(status.MAR+256), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1000: // IX= IX-ACC
                status.iState= true;
                break;
            case 0b1001: // IX= IX-IX
                status.iState= true;
                break;
            case 0b1010: // IX minus immediate byte
                status.iState= true;
                break;
            case 0b1100: // IX minus memory
                status.IX= alu(status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1101: // IX minus memory, upper page
                status.IX= alu(status.IX, (byte)status.Mem.read(status.MAR+256), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1110: // IX minus memory, indexed
                status.IX= alu(status.IX, (byte)status.Mem.read(status.MAR), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1111: // IX minus memory, indexed, upper page
                status.IX= alu(status.IX, (byte)status.Mem.read(status.MAR+256), (byte)0);
                status.phase= 0;
                status.iState= true;
                break;
        }
    }
}
