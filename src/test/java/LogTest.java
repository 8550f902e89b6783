/*
 * Checks the log window. With logging on, each single step adds one line, and Stop Log stops
 * adding lines. Clear Log from the menu and the Clear button both empty the log. The Close button
 * hides the window and resets the menu label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;

import main.MenuWindow;
import main.Ui;

import org.junit.Test;

public class LogTest {
    static int lines() {
	String log = Sim.kue().logWindow.getLog();
	// An empty log counts as zero lines, because splitting "" still yields one element.
	return log.isEmpty() ? 0 : log.split("\n").length;
    }

    static void click(String label) {
	Button b = Ui.button(Sim.kue().logWindow, label);
	// The event is sent straight to the log window's action handler, as a button click would
	// deliver it.
	Sim.kue.logWindow.action(new Event(b, Event.ACTION_EVENT, label), label);
    }

    @Test
    public void eachInstructionAddsALineWhileLogging() {
	KUE k = Sim.kue();
	Sim.load(0x62, 0x05, 0x0F);
	Sim.menu("Start Log");
	Sim.run(k.Bsi);
	assertEquals(1, lines());
	Sim.run(k.Bsi);
	String[] log = k.logWindow.getLog().split("\n");
	assertEquals(2, log.length);
	assertTrue(log[1], log[1].contains(" PC:02 IR:62 ") && log[1].contains(" ACC:05 "));
	Sim.menu("Stop Log");
	Sim.run(k.Bsi);
	// After Stop Log the step runs but the count stays at 2.
	assertEquals(2, lines());
    }

    @Test
    public void clearLogFromTheMenuAndTheButton() {
	KUE k = Sim.kue();
	k.OutputLog();
	Sim.menu("Clear Log");
	assertEquals("", k.logWindow.getLog());
	k.OutputLog();
	click("Clear");
	assertEquals("", k.logWindow.getLog());
    }

    @Test
    public void closeButtonHidesTheLogWindow() {
	KUE k = Sim.kue();
	Sim.press(k.Blog);
	assertTrue(k.logWindow.isShowing());
	assertEquals("Hide Log", MenuWindow.mi_log.getLabel());
	click("Close");
	assertFalse(k.logWindow.isShowing());
	assertEquals("Show Log", MenuWindow.mi_log.getLabel());
    }
}
