package main;

import static org.junit.Assert.assertEquals;

import java.awt.Event;
import java.awt.MenuItem;
import java.awt.Panel;

import org.junit.Test;

public class MenuWindowTest {
    @Test
    public void quitIsHandedToTheParent() {
	StringBuilder got = new StringBuilder();
	Panel parent = new Panel() {
	    public boolean handleEvent(Event e) {
		got.append(e.arg);
		return true;
	    }
	};
	MenuWindow mw = new MenuWindow(parent);
	MenuItem quit = mw.menuFile.getItem(5);
	mw.action(new Event(quit, Event.ACTION_EVENT, quit.getLabel()), quit.getLabel());
	assertEquals("Quit", got.toString());
    }
}
