package inst;

import base.status;

// Carry flag instructions: opcode 0 clears CF, opcode 15 sets CF.
public class SRCF implements InstSet {
    final static boolean output= false, outputErr= false;

    /**
     * Both opcodes complete in a single phase, so phase is reset to 0 at once.
     */
    public void phase2() {
        switch(status.Inst) {
            case 0b0000: // clear CF
                status.CF= 0;
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1111: // set CF
                status.CF= 1;
                status.phase= 0;
                status.iState= true;
                break;
        }
    }

    /**
     * Later phases only raise iState. The instruction already ended in phase 2.
     */
    public void phase3() {
        switch(status.Inst) {
            case 0b0000: // clear CF
                status.iState= true;
                break;
            case 0b1111: // set CF
                status.iState= true;
                break;
        }
    }

    public void phase4() {
        switch(status.Inst) {
            case 0b0000: // clear CF
                status.iState= true;
                break;
            case 0b1111: // set CF
                status.iState= true;
                break;
        }
    }
}
