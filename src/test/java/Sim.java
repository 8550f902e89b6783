import base.status;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

import main.MainCanvas;
import main.Ui;

import static org.junit.Assert.fail;

/**
 * Starts the program once for the whole test run, as KUE.main does, and drives it through its own
 * event handlers. Only one KUE may run in a JVM, since every KUE worker reads the same status.
 */
class Sim {
    static KUE kue;

    static KUE kue() {
	// The KUE is created once and reused, so status and windows carry over between tests.
	if (kue == null) {
	    Frame f = new Frame("KUE-Chip2");
	    kue = new KUE();
	    f.add("Center", kue);
	    f.pack();
	    // init runs after the frame is packed, and start runs after it is shown.
	    kue.init();
	    f.setSize(800, 600);
	    f.show();
	    kue.start();
	    // The worker shows STOP before it pauses: wait until it sleeps in its pause loop.
	    Ui.waitFor(() -> "STOP".equals(kue.Tstate.getText())
		       && kue.mainThread.getState() == Thread.State.TIMED_WAITING);
	    // The fastest clock keeps whole runs well within the 10-second limit of waitFor.
	    kue.action(new Event(kue.Cclock, Event.ACTION_EVENT, "Fastest"), "Fastest");
	}
	return kue;
    }

    /** A mouse click on the register panel. */
    static void click(int x, int y) {
	MainCanvas c = kue().mainCanvas;
	c.mouseDown(new Event(c, 0, Event.MOUSE_DOWN, x, y, 0, 0), x, y);
    }

    /** A key typed on the panel, which the program reads on its release. */
    static void key(char ch) {
	// kue() is evaluated before its argument, so kue.mainCanvas is already set when it is read.
	kue().handleEvent(new Event(kue.mainCanvas, 0, Event.KEY_RELEASE, 0, 0, ch, 0));
    }

    static void press(Button b) {
	kue().action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel());
    }

    /**
     * Presses a control button and waits until the machine has stopped again: OP is cleared and
     * the worker has paused, so that the next press is not undone by a pause still on its way.
     */
    static void run(Button b) {
	press(b);
	Ui.waitFor(() -> !status.OP && !status.threadState && !"RUNNING".equals(kue.Tstate.getText()));
    }

    /** Picks a menu item by its label in the menu window, as a user's click does. */
    static void menu(String label) {
	MenuBar mb = kue().menuWindow.getMenuBar();
	for (int i = 0; i < mb.getMenuCount(); i++) {
	    Menu m = mb.getMenu(i);
	    for (int j = 0; j < m.getItemCount(); j++) {
		MenuItem mi = m.getItem(j);
		if (label.equals(mi.getLabel())) {
		    kue.menuWindow.action(new Event(mi, Event.ACTION_EVENT, label), label);
		    return;
		}
	    }
	}
	// A label that matches no item fails the test instead of doing nothing.
	fail("no menu item " + label);
    }

    /** RESET, then clears memory and writes bytes from address 0. */
    static void load(int... bytes) {
	press(kue().Breset);
	KUE.memoryReset();
	for (int i = 0; i < bytes.length; i++)
	    status.Mem.write(i, (byte)bytes[i]);
    }
}
