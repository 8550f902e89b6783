/*
 * Handles NOP and HLT, which both finish in phase 2 by resetting phase to 0 and setting iState;
 * HLT also sets SP, while phases 3 and 4 only set iState again.
 */
package inst;

import static base.status.*;

public class NOPHLT implements InstSet {
	final static boolean
	output = false,
	outputErr = false;

	/** フェーズ2 */
	public void phase2() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// NOP
			phase = 0;
			iState = true;
			break;
		case 15:	// HLT
			SP = true;
			phase = 0;
			iState = true;
			break;
		}
	}


	/** フェーズ3 */
	public void phase3() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// NOP
			iState = true;
			break;
		case 15:	// HLT
			iState = true;
			break;
		}
	}


	/** フェーズ4 */
	public void phase4() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// NOP
			iState = true;
			break;
		case 15:	// HLT
			iState = true;
			break;
		}
	}
}
