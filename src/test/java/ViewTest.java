/*
 * Checks the memory editor and block windows. After a step the editor marks the cells at PC and
 * MAR. The block window is shown and hidden by its File menu, its button and the window menu, with
 * the menu label tracking the state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.MenuItem;

import main.MenuWindow;
import main.Ui;

import org.junit.Test;

public class ViewTest {
    @Test
    public void memoryEditorMarksPcAndMarAfterAStep() {
	KUE k = Sim.kue();
	Sim.load(0x62, 0x05, 0x0F);
	Sim.press(k.Bmem);
	Sim.run(k.Bsi);
	// After LD ACC,#05, PC is 2 and MAR is 1, the operand address. The marks are polled, so the
	// check does not depend on when the editor catches up with the worker.
	Ui.waitFor(() -> Ui.cell(k.memoryEditor, 2).isPC && Ui.cell(k.memoryEditor, 1).isMAR);
	assertFalse(Ui.cell(k.memoryEditor, 0).isPC);
	assertFalse(Ui.cell(k.memoryEditor, 0).isMAR);
    }

    @Test
    public void blockWindowFileCloseHidesIt() {
	KUE k = Sim.kue();
	Sim.press(k.Bblock);
	assertTrue(KUE.block.isShowing());
	assertEquals("File", KUE.block.getMenuBar().getMenu(0).getLabel());
	MenuItem close = KUE.block.getMenuBar().getMenu(0).getItem(0);
	// The first item of the File menu closes the block window.
	KUE.block.action(new Event(close, Event.ACTION_EVENT, close.getLabel()), close.getLabel());
	assertFalse(KUE.block.isShowing());
    }

    @Test
    public void blockButtonAndWindowMenuShowAndHideIt() {
	KUE k = Sim.kue();
	Sim.press(k.Bblock);
	assertTrue(KUE.block.isShowing());
	assertEquals("Hide Block", MenuWindow.mi_block.getLabel());
	// A second press hides the window again, and the label goes back to Show Block.
	Sim.press(k.Bblock);
	assertFalse(KUE.block.isShowing());
	assertEquals("Show Block", MenuWindow.mi_block.getLabel());
	Sim.menu("Show Block");
	assertTrue(KUE.block.isShowing());
	assertEquals("Hide Block", MenuWindow.mi_block.getLabel());
	Sim.menu("Hide Block");
	assertFalse(KUE.block.isShowing());
	assertEquals("Show Block", MenuWindow.mi_block.getLabel());
    }
}
