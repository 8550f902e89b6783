/*
 * Checks the memory editor. A cell is selected with a click at its computed position. Bytes are
 * written through the hex and decimal fields or typed as two hex keys. Arrows and typing can cross
 * onto the next page. An address outside memory is ignored.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import base.status;

import java.awt.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MemoryEditorTest {
    static MemoryEditor ed;

    @Before
    public void open() {
	for (int i = 0; i < 512; i++)
	    status.Mem.write(i, (byte)0);
	status.Mem.write(0x10, (byte)0x3C);
	ed = new MemoryEditor();
	ed.pack();
	ed.show();
    }

    @After
    public void close() {
	ed.dispose();
    }

    static void click(int addr) {
	EditCanvas c = ed.editCanvas;
	// x is the left margin, then the address column, then the column index times the cell width,
	// plus 2 pixels into the cell. y uses the row within the page, which is the address modulo the
	// cells per page, divided by col.
	int x = c.margin.left + c.addressCellSize.width + (addr % c.col) * c.wordCellSize.width + 2;
	int y = c.margin.top + c.indexCellSize.height
	    + (addr % (c.row * c.col)) / c.col * c.wordCellSize.height + 2;
	c.mouseDown(new Event(c, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
    }

    static void type(Object target, String text) {
	ed.action(new Event(target, Event.ACTION_EVENT, text), text);
    }

    static void key(char ch) {
	ed.editCanvas.keyDown(new Event(ed.editCanvas, 0, Event.KEY_PRESS, 0, 0, ch, 0), ch);
    }

    @Test
    public void hexAndDecFieldsWriteTheSelectedCell() {
	click(0x05);
	type(ed.tfHexValue, "A5");
	assertEquals(0xA5, status.Mem.read(0x05));
	type(ed.tfDecValue, "200");
	assertEquals(200, status.Mem.read(0x05));
    }

    @Test
    public void firstKeySetsTheHighNibbleSecondTheLowOneAndMovesOn() {
	click(0x10);
	key('A');
	// Memory held 3Ch. 'A' replaces the high nibble, giving ACh, and the selection stays put.
	assertEquals(0xAC, status.Mem.read(0x10));
	assertEquals(0x10, ed.editCanvas.GetSelectAddress());
	key('5');
	assertEquals(0xA5, status.Mem.read(0x10));
	// '5' replaces the low nibble, giving A5h, and the selection moves on to 11h.
	assertEquals(0x11, ed.editCanvas.GetSelectAddress());
    }

    @Test
    public void arrowsAndTypingOntoTheNextPageShowItWithoutTheOldPcMark() {
	status.PC = 0x75;
	ed.UpdatePC();
	click(0x75);
	key((char)Event.DOWN);
	assertEquals(1, ed.editCanvas.displayPage);
	// The cell that showed 075 on page 0 must lose its PC mark once page 1 is shown.
	assertFalse(Ui.cell(ed, 0xF5).isPC);   // the cell that showed 075
	click(0xFF);
	key('1');
	key('2');
	assertEquals(0x12, status.Mem.read(0xFF));
	// Typing two digits at the last cell writes 12h there and moves on, so the editor goes to page
	// 2.
	assertEquals(2, ed.editCanvas.displayPage);
    }

    @Test
    public void nextPageAndAnAddressOutsideMemoryIsIgnored() {
	click(0x05);
	type(ed.next, ">");
	assertEquals(1, ed.editCanvas.displayPage);
	// 200h is 512, one past the last address 1FFh. The selection and the page are left as they
	// were.
	type(ed.tfAddress, "200");
	assertEquals(0x05, ed.editCanvas.GetSelectAddress());
	assertEquals(1, ed.editCanvas.displayPage);
    }
}
