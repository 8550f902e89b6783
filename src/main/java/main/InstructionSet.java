/*
 * Keeps a 16-entry table from an index to a shared instance of each instruction class. The
 * instances are created when the class loads, but the table stays empty until init runs.
 */
package main;

import inst.ADC;
import inst.ADD;
import inst.AND;
import inst.BLANCH;
import inst.CMP;
import inst.EOR;
import inst.INOUT;
import inst.InstSet;
import inst.LD;
import inst.NOPHLT;
import inst.OR;
import inst.SBC;
import inst.SHIFT;
import inst.SRCF;
import inst.ST;
import inst.SUB;

public class InstructionSet
{
    /**
     * Holds indices 0 to 15; every entry is null before init, and index 5 is never assigned by
     * init.
     */
    public static InstSet[] inst = new InstSet[16];
    static LD ld = new LD();
    static ST st = new ST();
    static SBC sbc = new SBC();
    static ADC adc = new ADC();
    static SUB sub = new SUB();
    static ADD add = new ADD();
    static EOR eor = new EOR();
    static OR or = new OR();
    static AND and = new AND();
    static CMP cmp = new CMP();
    static SHIFT shift = new SHIFT();
    static BLANCH blanch = new BLANCH();
    static SRCF srcf = new SRCF();
    static NOPHLT nophlt = new NOPHLT();
    static INOUT inout = new INOUT();
    /**
     * Only fills table slots with the already-built instances, so calling it again just stores the
     * same objects.
     */
    public static void init(){
	inst[0] = nophlt; 	inst[1] = inout; 	inst[2] = srcf;
	inst[3] = blanch; 	inst[4] = shift; 	inst[6] = ld;
	inst[7] = st; 		inst[8] = sbc; 
	inst[9] = adc; 		inst[10] = sub; 	inst[11] = add;
	inst[12] = eor; 	inst[13] = or;  	inst[14] = and;
	inst[15] = cmp;
    }
}
