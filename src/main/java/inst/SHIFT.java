/*
 * Carries out the shift and rotate group as a two-step sequence on the shared static registers in
 * status, with status.Inst choosing both the operation and the register. The first step rewrites
 * ACC or IX and parks the outgoing bit in TCF, then advances phase with iState false. The second
 * step commits that parked bit and the rewritten register to the flags, then ends the instruction
 * by setting phase back to 0 with iState true. The steps must run in that order: the flag step
 * reads TCF and the new register value, and the rotate-through-carry step needs CF not yet
 * overwritten.
 */
package inst;

import base.status;

// Shift and rotate instructions: opcodes 0-7 work on ACC, 8-15 on IX.
// Phase 2 shifts the register and keeps the bit shifted out in TCF,
// phase 3 moves TCF into CF and updates VF, NF and ZF.
public class SHIFT implements InstSet {
    final static boolean output= false, outputErr= false;

    /**
     * Every case reads the outgoing bit before shifting, because the shift destroys it. ACC and IX
     * act as signed 8-bit values, since SUB passes them straight into byte parameters. Each
     * compound shift therefore promotes to int, sign-extends, shifts and narrows back to 8 bits,
     * so logical and rotate variants must fix bit 7 explicitly.
     */
    public void phase2() {
        switch(status.Inst) {
            case 0b0000: // ACC arithmetic shift right
                // Bit 0 is the bit shifted out to the right.
                if((status.ACC&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                // Sign extension refills bit 7 with its old value: ACC = 0xFA (-6) becomes 0xFD
                // (-3), with TCF = 0.
                status.ACC>>= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b0001: // ACC shift left
                // Because of sign extension, ACC & ~0x7f is nonzero exactly when bit 7 is set,
                // that is for any negative value; that is the bit the left shift loses.
                if((status.ACC&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                // Narrowing back to 8 bits drops the old bit 7 and leaves bit 0 as 0: 0xC1 (-63)
                // becomes 0x82 (-126), with TCF = 1.
                status.ACC<<= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b0010: // ACC logical shift right
                if((status.ACC&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC>>= 1;
                // The arithmetic shift copied bit 7 onto itself, so clearing it makes this a
                // logical shift: 0x81 (-127) gives 0xC0, then 0x40 (64), with TCF = 1.
                status.ACC&= 0b1111111;
                status.phase++;
                status.iState= false;
                break;
            // Phase 2 of this opcode matches opcode 0b0001 exactly; the two differ only in phase
            // 3, where this opcode always clears VF instead of computing it.
            case 0b0011: // ACC shift left
                if((status.ACC&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC<<= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b0100: // ACC rotate right through carry
                if((status.ACC&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC>>= 1;
                // CF still holds its value from before this instruction, because phase 2 writes
                // only TCF; that old carry becomes the new bit 7. ORing in 0xffffff80 sets bit 7,
                // and narrowing discards the higher bits. With ACC = 0x01 and CF = 1 the result is
                // 0x80, with TCF = 1.
                if(status.CF==1) {
                    status.ACC|= 0xffffff80;
                } else {
                    // Clears bit 7, which the sign-extending shift left equal to the old bit 7, so
                    // a carry of 0 enters there.
                    status.ACC&= 0b01111111;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0101: // ACC rotate left through carry
                if((status.ACC&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC<<= 1;
                // The old carry enters at bit 0, the position the left shift emptied. With ACC =
                // 0x80 and CF = 0 the result is 0x00 with TCF = 1, so ZF ends up set in phase 3.
                if(status.CF==1) {
                    status.ACC|= 1;
                } else {
                    status.ACC&= ~1;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0110: // ACC rotate right
                if((status.ACC&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC>>= 1;
                // The bit leaving bit 0 wraps round into bit 7 instead of coming from the carry:
                // 0x03 becomes 0x81 with TCF = 1, and CF only receives a copy of that bit in phase
                // 3.
                if(status.TCF==1) {
                    status.ACC|= 0xffffff80;
                } else {
                    status.ACC&= 0b1111111;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b0111: // ACC rotate left
                if((status.ACC&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.ACC<<= 1;
                // Bit 7 leaving on the left re-enters at bit 0: 0x81 becomes 0x03, with TCF = 1.
                if(status.TCF==1) {
                    status.ACC|= 1;
                } else {
                    status.ACC&= ~1;
                }
                status.phase++;
                status.iState= false;
                break;
            // Cases 0b1000-0b1111 repeat the ACC cases step for step with IX in place of ACC. The
            // low three bits of the opcode pick the same operation as in the ACC half, so 0b1000
            // matches 0b0000.
            case 0b1000: // IX arithmetic shift right
                if((status.IX&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX>>= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b1001: // IX shift left
                if((status.IX&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX<<= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b1010: // IX logical shift right
                if((status.IX&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX>>= 1;
                // This is the same bit 7 clearing as opcode 0b0010: IX = 0xFE (-2) becomes 0xFF,
                // then 0x7F, with TCF = 0.
                status.IX&= 0b1111111;
                status.phase++;
                status.iState= false;
                break;
            case 0b1011: // IX shift left
                if((status.IX&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX<<= 1;
                status.phase++;
                status.iState= false;
                break;
            case 0b1100: // IX rotate right through carry
                if((status.IX&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX>>= 1;
                // Reads the carry left by the previous instruction, as opcode 0b0100 does.
                if(status.CF==1) {
                    status.IX|= 0xffffff80;
                } else {
                    status.IX&= 0b01111111;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1101: // IX rotate left through carry
                if((status.IX&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX<<= 1;
                if(status.CF==1) {
                    status.IX|= 1;
                } else {
                    status.IX&= ~1;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1110: // IX rotate right
                if((status.IX&0b1)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX>>= 1;
                // Wraps the outgoing bit 0 of IX into bit 7, as opcode 0b0110 does for ACC.
                if(status.TCF==1) {
                    status.IX|= 0xffffff80;
                } else {
                    status.IX&= 0b1111111;
                }
                status.phase++;
                status.iState= false;
                break;
            case 0b1111: // IX rotate left
                if((status.IX&~0x7f)!=0) {
                    status.TCF= 1;
                } else {
                    status.TCF= 0;
                }
                status.IX<<= 1;
                // The outgoing bit 7 of IX re-enters at bit 0, as in opcode 0b0111.
                if(status.TCF==1) {
                    status.IX|= 1;
                } else {
                    status.IX&= ~1;
                }
                status.phase++;
                status.iState= false;
                break;
        }
    }

    /**
     * Expects phase2 of the same opcode to have run first. It copies the staged TCF into CF, takes
     * NF from bit 7 and ZF from the whole register as phase2 left it. Every case ends the
     * instruction by setting phase to 0 and iState to true.
     */
    public void phase3() {
        switch(status.Inst) {
            case 0b0000: // ACC arithmetic shift right
                // Copying TCF into CF only now is what lets the rotate-through-carry cases in
                // phase2 read the previous CF.
                status.CF= status.TCF;
                // Right shifts set VF to 0 unconditionally.
                status.VF= 0;
                // NF tests bit 7, the sign bit of the 8-bit value.
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                // ZF compares the whole register with 0; after phase2's narrowing this is the same
                // as all 8 bits being clear.
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0001: // ACC shift left
                status.CF= status.TCF;
                // overflow when the new sign bit differs from the carry
                if(status.CF==1) {
                    // VF ends up 1 exactly when the old bits 7 and 6 differed, since CF is the old
                    // bit 7 and the new bit 7 is the old bit 6. If ACC was 0x40 (64), the shift
                    // gave 0x80 with CF = 0, so VF = 1. If ACC was 0xC0 (-64), it gave 0x80 (-128)
                    // with CF = 1, so VF = 0.
                    if((status.ACC&~0x7f)!=0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                } else {
                    if((status.ACC&~0x7f)==0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                }
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0010: // ACC logical shift right
                status.CF= status.TCF;
                status.VF= 0;
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0011: // ACC shift left
                status.CF= status.TCF;
                // Unlike opcode 0b0001, VF is cleared even when the sign bit changed, so 0x40
                // gives 0x80 with VF = 0.
                status.VF= 0;
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0100: // ACC rotate right through carry
                status.CF= status.TCF;
                status.VF= 0;
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0101: // ACC rotate left through carry
                status.CF= status.TCF;
                // This is the same overflow test as opcode 0b0001. The old carry placed in bit 0
                // does not affect it, so VF again depends only on the old bits 7 and 6.
                if(status.CF==1) {
                    if((status.ACC&~0x7f)!=0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                } else {
                    if((status.ACC&~0x7f)==0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                }
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0110: // ACC rotate right
                status.CF= status.TCF;
                // Plain rotates leave VF at 0; CF receives a copy of the bit that wrapped round,
                // which now also sits in bit 7.
                status.VF= 0;
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b0111: // ACC rotate left
                status.CF= status.TCF;
                // The wrapped bit is now both CF and bit 0.
                status.VF= 0;
                if((status.ACC&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.ACC==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            // The IX flag cases mirror the ACC ones above, reading IX for NF and ZF.
            case 0b1000: // IX arithmetic shift right
                status.CF= status.TCF;
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1001: // IX shift left
                status.CF= status.TCF;
                // This is the overflow test of opcode 0b0001 applied to IX: IX = 0x7F gives 0xFE
                // with CF = 0 and bit 7 set, so VF = 1.
                if(status.CF==1) {
                    if((status.IX&~0x7f)!=0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                } else {
                    if((status.IX&~0x7f)==0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                }
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1010: // IX logical shift right
                status.CF= status.TCF;
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1011: // IX shift left
                status.CF= status.TCF;
                // Clears VF unconditionally, like opcode 0b0011.
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1100: // IX rotate right through carry
                status.CF= status.TCF;
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1101: // IX rotate left through carry
                status.CF= status.TCF;
                // This is the overflow test on IX, as in opcode 0b0101.
                if(status.CF==1) {
                    if((status.IX&~0x7f)!=0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                } else {
                    if((status.IX&~0x7f)==0) {
                        status.VF= 0;
                    } else {
                        status.VF= 1;
                    }
                }
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1110: // IX rotate right
                status.CF= status.TCF;
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
            case 0b1111: // IX rotate left
                status.CF= status.TCF;
                status.VF= 0;
                if((status.IX&0b10000000)!=0) {
                    status.NF= 1;
                } else {
                    status.NF= 0;
                }
                if(status.IX==0) {
                    status.ZF= 1;
                } else {
                    status.ZF= 0;
                }
                status.phase= 0;
                status.iState= true;
                break;
        }
    }

    /**
     * Sets iState to true for every opcode and changes neither phase nor any register or flag.
     */
    public void phase4() {
        switch(status.Inst) {
            case 0b0000:
                status.iState= true;
                break;
            case 0b0001:
                status.iState= true;
                break;
            case 0b0010:
                status.iState= true;
                break;
            case 0b0011:
                status.iState= true;
                break;
            case 0b0100:
                status.iState= true;
                break;
            case 0b0101:
                status.iState= true;
                break;
            case 0b0110:
                status.iState= true;
                break;
            case 0b0111:
                status.iState= true;
                break;
            case 0b1000:
                status.iState= true;
                break;
            case 0b1001:
                status.iState= true;
                break;
            case 0b1010:
                status.iState= true;
                break;
            case 0b1011:
                status.iState= true;
                break;
            case 0b1100:
                status.iState= true;
                break;
            case 0b1101:
                status.iState= true;
                break;
            case 0b1110:
                status.iState= true;
                break;
            case 0b1111:
                status.iState= true;
                break;
        }
    }
}
