package inst;

import static base.status.*;

/**
 * Executes OUT and IN; OUT takes phases 2 to 3, IN takes phases 2 to 3 as well.
 */
public class INOUT implements InstSet {

	final static boolean
	output = false,
	outputErr = false;

	/** フェーズ2 */
	public void phase2() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// OUT r
			phase++;
			iState = false;
			break;
		case 15:	// IN
			// ACC is loaded from IN in phase 2; the input flag is cleared one phase later.
			ACC = IN;
			phase++;
			iState = false;
			break;
		}
	}


	/** フェーズ3 */
	public void phase3() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// OUT r
			OUT = ACC;
			// Both output flags are set so either output display notices the new value.
			OUTF = 1;	// TB機能（注）
			TAOUTF = true;	// TA機能（注）
			phase = 0;
			iState = true;
			break;
		case 15:	// IN
			INF = 0;
			phase = 0;
			iState = true;
			break;
		}
	}


	/** フェーズ4 */
	public void phase4() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// OUT r
			iState = true;
			break;
		case 15:	// IN
			iState = true;
			break;
		}
	}
}
