/*
 * Checks that Quit in the File menu is passed to the parent component. Checks that About shows a
 * dialog while it runs on the event thread and that its OK button hides it.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.Panel;

import org.junit.Test;

public class MenuWindowTest {
    @Test
    public void quitIsHandedToTheParent() {
	StringBuilder got = new StringBuilder();
	// This parent records the arg of every event passed up to it, so the test can see what Quit
	// sent.
	Panel parent = new Panel() {
	    public boolean handleEvent(Event e) {
		got.append(e.arg);
		return true;
	    }
	};
	MenuWindow mw = new MenuWindow(parent);
	// Item 5 of the File menu is Quit, as the assertion on the recorded arg confirms.
	MenuItem quit = mw.menuFile.getItem(5);
	mw.action(new Event(quit, Event.ACTION_EVENT, quit.getLabel()), quit.getLabel());
	assertEquals("Quit", got.toString());
    }

    @Test
    public void aboutShowsTheModalDialogAndOkHidesIt() throws Exception {
	MenuWindow mw = new MenuWindow(new Panel());
	MenuItem about = mw.menuHelp.getItem(0);
	// As a real click does, the menu's action runs on the event thread, where show() waits.
	EventQueue.invokeLater(() ->
	    mw.action(new Event(about, Event.ACTION_EVENT, about.getLabel()), about.getLabel()));
	Ui.waitFor(() -> mw.aboutDialog.isShowing());
	Button ok = Ui.button(mw.aboutDialog, "OK");
	// invokeAndWait handles OK on the event thread and returns after it, so isShowing is read once
	// the dialog has been hidden.
	EventQueue.invokeAndWait(() -> mw.aboutDialog.action(new Event(ok, Event.ACTION_EVENT, "OK"), "OK"));
	assertFalse(mw.aboutDialog.isShowing());
    }
}
