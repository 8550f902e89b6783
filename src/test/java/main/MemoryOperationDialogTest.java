/*
 * Checks the memory operation dialog. Fill, Move and Copy each take hex field values and are run
 * with Ok. Each range includes its end address. Move clears the source, while Copy keeps it.
 * Overlapping ranges still get the source bytes as they were. A field of the wrong length or with
 * a non-hex digit changes nothing.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import base.status;

import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Frame;

import org.junit.Before;
import org.junit.Test;

public class MemoryOperationDialogTest {
    MemoryOperationDialog d;

    @Before
    public void clear() {
	// Each test gets a fresh dialog and zeroed memory, so any byte the operation skips reads 0.
	d = new MemoryOperationDialog(new Frame());
	for (int i = 0; i < 512; i++)
	    status.Mem.write(i, (byte)0);
    }

    void pick(Checkbox c) {
	d.chkg.setSelectedCheckbox(c);
	// The group selection is set first, then the action is sent, as a click on the checkbox would
	// do both.
	d.action(new Event(c, Event.ACTION_EVENT, Boolean.TRUE), Boolean.TRUE);
    }

    void ok() {
	d.action(new Event(d.bOk, Event.ACTION_EVENT, "Ok"), "Ok");
    }

    @Test
    public void fillMoveAndCopyChangeTheRightBytes() {
	d.tFillStart.setText("010");
	d.tFillEnd.setText("012");
	d.tFillData.setText("AB");
	// Fill covers 010h to 012h inclusive with ABh, so 0Fh and 13h stay 0.
	ok();
	assertEquals(0, status.Mem.read(0x0F));
	assertEquals(0xAB, status.Mem.read(0x12));
	assertEquals(0, status.Mem.read(0x13));

	pick(d.chkMove);
	d.tMoveStart.setText("010");
	d.tMoveEnd.setText("011");
	d.tMoveTo.setText("100");
	// Move copies 010h–011h to 100h–101h and zeroes the source. 012h, outside the range, keeps
	// ABh.
	ok();
	assertEquals(0, status.Mem.read(0x10));
	assertEquals(0, status.Mem.read(0x11));
	assertEquals(0xAB, status.Mem.read(0x12));
	assertEquals(0xAB, status.Mem.read(0x101));
	assertEquals(0, status.Mem.read(0x102));

	pick(d.chkCopy);
	d.tCopyStart.setText("100");
	d.tCopyEnd.setText("101");
	d.tCopyTo.setText("1F0");
	// Copy writes 100h–101h to 1F0h–1F1h and leaves the source bytes at 100h–101h in place.
	ok();
	assertEquals(0xAB, status.Mem.read(0x100));
	assertEquals(0xAB, status.Mem.read(0x1F1));
	assertEquals(0, status.Mem.read(0x1F2));
    }

    @Test
    public void overlappingMoveAndCopyKeepTheSourceBytes() {
	for (int i = 0; i < 4; i++)
	    status.Mem.write(0x10 + i, (byte)(i + 1));
	pick(d.chkMove);
	d.tMoveStart.setText("010");
	d.tMoveEnd.setText("013");
	d.tMoveTo.setText("012");
	ok();
	// Moving 1,2,3,4 from 10h up to 12h overlaps the source. The result must be 0,0,1,2,3,4, not
	// the source bytes written over one another.
	assertArrayEquals(new int[] {0, 0, 1, 2, 3, 4}, bytesFrom10());
	d.tMoveStart.setText("012");
	d.tMoveEnd.setText("015");
	d.tMoveTo.setText("010");
	ok();
	// Moving back down from 12h to 10h gives 1,2,3,4 and zeroes the two bytes left behind.
	assertArrayEquals(new int[] {1, 2, 3, 4, 0, 0}, bytesFrom10());
	pick(d.chkCopy);
	d.tCopyStart.setText("010");
	d.tCopyEnd.setText("013");
	d.tCopyTo.setText("012");
	ok();
	// Copying 10h–13h onto 12h keeps the original 3,4 in the result 1,2,1,2,3,4.
	assertArrayEquals(new int[] {1, 2, 1, 2, 3, 4}, bytesFrom10());
    }

    static int[] bytesFrom10() {
	int[] b = new int[6];
	for (int i = 0; i < 6; i++)
	    b[i] = status.Mem.read(0x10 + i);
	return b;
    }

    @Test
    public void aFieldOfTheWrongLengthOrWithANonHexDigitChangesNothing() {
	// A start address of only two digits is rejected, since an address field needs three.
	d.tFillStart.setText("10");
	d.tFillEnd.setText("012");
	d.tFillData.setText("AB");
	ok();
	d.tFillStart.setText("010");
	d.tFillData.setText("G0");
	ok();
	assertEquals(0, status.Mem.read(0x10));
	pick(d.chkMove);
	d.tMoveStart.setText("010");
	d.tMoveEnd.setText("011");
	d.tMoveTo.setText("G00");
	ok();
	pick(d.chkCopy);
	d.tCopyStart.setText("G10");
	d.tCopyEnd.setText("011");
	d.tCopyTo.setText("100");
	ok();
	// None of the four Ok presses may have written any of the 512 bytes.
	for (int i = 0; i < 512; i++)
	    assertEquals(0, status.Mem.read(i));
    }

    @Test
    public void getIntReadsTwoOrThreeHexDigits() {
	assertEquals(0xFF, MemoryOperationDialog.GetInt("FF"));
	assertEquals(0x1A0, MemoryOperationDialog.GetInt("1a0"));
	// Digits are read case-insensitively. The test expects 3FF to give 511, and a single digit or
	// a non-hex digit to give -1.
	assertEquals(511, MemoryOperationDialog.GetInt("3FF"));
	assertEquals(-1, MemoryOperationDialog.GetInt("G0"));
	assertEquals(-1, MemoryOperationDialog.GetInt("1"));
    }
}
