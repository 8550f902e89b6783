package inst;

import static base.status.*;

/** 
 * 負荷命令：LD
 *
 */

public class LD implements InstSet {

	final static boolean
	output = false,
	outputErr = false;

	/** フェーズ2 */
	public void phase2() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// LD i 0000 0000
			// Form with no data transfer; ends in phase 2.
			phase = 0;
			iState = true;

			break;
		case 1:	// REG r00 rx00
			// Register copy; flags are not changed by LD in any form.
			ACC = IX;
			phase = 0;
			iState = true;

			break;
		// Immediate form: phase 2 addresses the operand, phase 3 loads it.
		case 2:	// #LD Data ・・・・:: AC	// フェーズ2～フェーズ3
			MAR = PC; PC++;
			if (PC == 256) {
				// For example PC 255 increments to 256 and is set to 0.
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 4:	// ABSLD rx010::AA	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 5:	// EEREG rx011	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 6:	// IXREG rx100	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 7:	// IXEREG rx101	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 8:	// LD i 1000 0000
			IX = ACC;
			phase = 0;
			iState = true;

			break;
		case 9:	// REG r00
			phase = 0;
			iState = true;

			break;
		case 10:	// #LD Data ・・・1010:: IX	// フェーズ2～フェーズ3
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 12:	// ABSLD ri110::AA	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 13:	// EEREG ri111	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 14:	// IXREG ri1100	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		case 15:	// IXEREG ri1101	// フェーズ2～フェーズ4
			MAR = PC; PC++;
			if (PC == 256) {
				PC = 0;	// モジュロ計算 キャリを無視して下位8bitのみ利用
			}
			phase++;
			iState = false;

			break;
		}
	}


	/** フェーズ3 */
	public void phase3() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// LD i 0000 0000
			iState = true;
			break;
		case 1:	// REG r00 rx00
			iState = true;
			break;
		case 2:	// #LD Data :::::00:: AC	// フェーズ2～フェーズ3
			// Byte cast sign-extends so register values stay in -128 to 127.
			ACC = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 4:	// ABSLD rx010::AA	// フェーズ2～フェーズ4
			// Absolute and extended forms replace MAR with the operand byte, the data address for
			// phase 4.
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 5:	// EEREG rx011	// フェーズ2～フェーズ4
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 6:	// IXREG rx100	// フェーズ2～フェーズ4
			// IX is added to the operand byte and the sum kept to 8 bits, so the address stays in 0
			// to 255.
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 7:	// IXEREG rx101	// フェーズ2～フェーズ4
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 8:	// LD i 1000 0000
			iState = true;
			break;
		case 9:	// REG r00
			iState = true;
			break;
		case 10:	// #LD Data ・・・1010:: IX	// フェーズ2～フェーズ3
			IX = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 12:	// ABSLD ri110::AA	// フェーズ2～フェーズ4
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 13:	// EEREG ri111	// フェーズ2～フェーズ4
			MAR = Mem.read(MAR);
			phase++;
			iState = false;
			break;
		case 14:	// IXREG ri1100	// フェーズ2～フェーズ4
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		case 15:	// IXEREG ri1101	// フェーズ2～フェーズ4
			MAR = (IX + Mem.read(MAR)) & 0xFF;
			phase++;
			iState = false;
			break;
		}
	}


	/** フェーズ4 */
	public void phase4() {
		switch (Inst) {	// 命令種別に分岐
		case 0:	// LD i 0000 0000
			iState = true;
			break;
		case 1:	// REG r00 rx00
			iState = true;
			break;
		case 2:	// #LD Data :::::00:: AC	// フェーズ2～フェーズ3
			iState = true;
			break;
		case 4:	// ABSLD rx010::AA	// フェーズ2～フェーズ4
			ACC = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 5:	// EEREG rx011	// フェーズ2～フェーズ4
			// Extended forms read 256 above MAR, e.g. operand 5 loads from location 261.
			ACC = (byte) Mem.read(MAR + 256);
			phase = 0;
			iState = true;
			break;
		case 6:	// IXREG rx100	// フェーズ2～フェーズ4
			ACC = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 7:	// IXEREG rx101	// フェーズ2～フェーズ4
			ACC = (byte) Mem.read(MAR + 256);
			phase = 0;
			iState = true;
			break;
		case 8:	// LD i 1000 0000
			iState = true;
			break;
		case 9:	// REG r00
			iState = true;
			break;
		case 10:	// #LD Data ・・・1010:: IX	// フェーズ2～フェーズ3
			iState = true;
			break;
		case 12:	// ABSLD ri110::AA	// フェーズ2～フェーズ4
			IX = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 13:	// EEREG ri111	// フェーズ2～フェーズ4
			IX = (byte) Mem.read(MAR + 256);
			phase = 0;
			iState = true;
			break;
		case 14:	// IXREG ri1100	// フェーズ2～フェーズ4
			IX = (byte) Mem.read(MAR);
			phase = 0;
			iState = true;
			break;
		case 15:	// IXEREG ri1101	// フェーズ2～フェーズ4
			IX = (byte) Mem.read(MAR + 256);
			phase = 0;
			iState = true;
			break;
		}
	}
}
