/*
 * Writes ACC or IX to memory over three steps that share MAR, PC and Mem through the static status
 * fields. phase2 points MAR at the operand byte that follows the opcode and moves PC past it.
 * phase3 turns that operand into the target address, adding IX when indexing. phase4 performs the
 * write and ends the instruction with phase 0 and iState true. Each step relies on MAR as the
 * previous one left it, so they must run in that order.
 */
package inst;

import base.status;

// Store instructions: opcodes 4-7 store ACC, 12-15 store IX.
// Opcodes 6, 7, 14 and 15 add IX to the address; odd opcodes
// write into the upper 256-byte page.
public class ST implements InstSet
{
    final static boolean output= false, outputErr= false;

    /**
     * All eight opcodes share this step: MAR takes the current PC, the address of the operand
     * byte, and PC wraps to stay within 0-255. With PC = 255 the operand is read from 255 and PC
     * becomes 0.
     */
    public void phase2() {
        switch(status.Inst) {
            case 0b0100: // mem location= ACC
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0101: // mem location= ACC
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0110: // mem location= ACC
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0111: // mem location= ACC
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1100: // mem location= Index Register
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1101: // mem location= Index Register
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1110: // mem location= Index Register
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1111: // mem location= Index Register
                status.MAR= status.PC;
                status.PC++;
                if(status.PC==256) {
                    status.PC= 0;
                }
                status.phase++;
                status.iState= false;
                break;
        }
    }

    /**
     * MAR is overwritten with the operand read from the address phase2 left in it, so the
     * operand's own location is no longer held after this step.
     */
    public void phase3() {
        switch(status.Inst) {
            case 0b0100: // mem location= ACC
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b0101: // mem location= ACC
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b0110: // mem location= ACC
                // The sum is masked to 8 bits, so indexing wraps within 256 bytes. IX is signed,
                // so IX = 0xFE (-2) with operand 3 gives 1. IX = 0x10 with an operand value of 248
                // gives 264 & 0xFF = 8.
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b0111: // mem location= ACC
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b1100: // mem location= Index Register
                // Direct modes use the operand unchanged as the address, with no masking.
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b1101: // mem location= Index Register
                status.MAR= status.Mem.read(status.MAR);
                status.phase++;
                status.iState= false;
                break;
            case 0b1110: // mem location= Index Register
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
            case 0b1111: // mem location= Index Register
                status.MAR= (status.IX + status.Mem.read(status.MAR)) & 0xFF;
                status.phase++;
                status.iState= false;
                break;
        }
    }

    /**
     * Odd opcodes add 256 after phase3 has formed the address, so the page offset is applied after
     * any index wrap. Opcode 0b0111 with IX = 0x10 and an operand value of 248 writes at 8 + 256 =
     * 264.
     */
    public void phase4() {
        switch(status.Inst) {
            case 0b0100:
                status.Mem.write(status.MAR, status.ACC);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0101:
                status.Mem.write(status.MAR+256, status.ACC);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0110:
                status.Mem.write(status.MAR, status.ACC);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0111:
                status.Mem.write(status.MAR+256, status.ACC);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1100:
                // For opcodes 0b1100-0b1111 the stored value is IX rather than ACC. The addressing
                // is the same as for the ACC opcode with bit 3 clear, so bit 3 only chooses the
                // source register.
                status.Mem.write(status.MAR, status.IX);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1101:
                status.Mem.write(status.MAR+256, status.IX);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1110:
                status.Mem.write(status.MAR, status.IX);
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1111:
                status.Mem.write(status.MAR+256, status.IX);
                status.phase= 0;
                status.iState= true;
                break;
        }
    }
}
