/*
 * Frame whose menu bar passes most selections on to the container given to the constructor, as a
 * new ACTION_EVENT with the same target and label. The Show/Hide, Start/Stop Log and Break point
 * on/off items relabel themselves after forwarding, so the next selection sends the opposite
 * label. About opens a dialog here, and Operation opens the memory dialog before forwarding.
 */
package main;

import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

public class MenuWindow extends Frame{

  public static final boolean DEBUG=false;
  AboutDialog aboutDialog;
  MemoryOperationDialog memoryOperationDialog;
  Menu menuFile,menuControl,menuMemory,menuLog,menuWindow,menuHelp;
  MenuBar mbar;
  /**
   * These fields are static, so they refer to the items of the most recently constructed
   * MenuWindow.
   */
  public static MenuItem mi_memoryeditor,mi_block,mi_log,mi_startlog,mi_break;
  Container conParent;

  public MenuWindow(Container con){

	super("Menu Window");
	conParent=con;
	// Both dialogs are owned by this frame, built once and reused on every selection.
	aboutDialog=new AboutDialog(this);
	memoryOperationDialog=new MemoryOperationDialog(this);

	menuFile=new Menu("File");
	menuControl=new Menu("Control");
	menuMemory=new Menu("Memory");
	menuLog=new Menu("Log");
	menuWindow=new Menu("Window");
	menuHelp=new Menu("Help");

	mi_memoryeditor=new MenuItem("Show MemoryEditor");
	mi_block=new MenuItem("Show Block");
	mi_log=new MenuItem("Show Log");
	mi_startlog=new MenuItem("Start Log");
	mi_break=new MenuItem("Break point on");

	menuFile.add("Open...");
	menuFile.addSeparator();
	menuFile.add("Save memory...");
	menuFile.add("Save log...");
	menuFile.addSeparator();
	menuFile.add("Quit");

	menuControl.add(mi_break);

	menuMemory.add("Operation...");
	menuMemory.add("Update");

	menuLog.add(mi_startlog);
	menuLog.add("Clear Log");

	menuWindow.add(mi_memoryeditor);
	menuWindow.add(mi_block);
	menuWindow.add(mi_log);

	menuHelp.add("About...");

	mbar=new MenuBar();
	mbar.add(menuFile);
	mbar.add(menuControl);
	mbar.add(menuMemory);
	mbar.add(menuLog);
	mbar.add(menuWindow);
	mbar.add(menuHelp);

	setMenuBar(mbar);

	resize(550,100);

  }

  /**
   * Labels compared here must match those set in the constructor and by setLabel. An unmatched
   * item or a non-menu target returns false and is left unhandled here.
   */
  public boolean action(Event evt,Object arg){

	if(evt.target instanceof MenuItem){

	  String label=(String)arg;

	  if(label.equals("Show MemoryEditor")){

		// The parent receives the label before it changes, e.g. "Show Log"; the relabel that
		// follows makes the next selection arrive as "Hide Log".
		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_memoryeditor.setLabel("Hide MemoryEditor");
		return true;

	  }else if(label.equals("Show Block")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_block.setLabel("Hide Block");
		return true;

	  }else if(label.equals("Show Log")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_log.setLabel("Hide Log");
		return true;

	  }else if(label.equals("Hide MemoryEditor")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_memoryeditor.setLabel("Show MemoryEditor");
		return true;

	  }else if(label.equals("Hide Block")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_block.setLabel("Show Block");
		return true;

	  }else if(label.equals("Hide Log")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_log.setLabel("Show Log");
		return true;

	  }else if(label.equals("Start Log")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_startlog.setLabel("Stop Log");
		return true;

	  }else if(label.equals("Stop Log")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_startlog.setLabel("Start Log");
		return true;

	  }else if(label.equals("Clear Log")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		return true;

	  }else if(label.equals("Break point on")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_break.setLabel("Break point off");
		return true;

	  }else if(label.equals("Break point off")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		mi_break.setLabel("Break point on");
		return true;

	  }else if(label.equals("About...")){

		aboutDialog.pack();
		aboutDialog.show();
		return true;

	  }else if(label.equals("Operation...")){

		// The dialog is modal, so show() returns only after it is hidden. The forward below
		// therefore reaches the parent after the operation has been applied or cancelled.
		memoryOperationDialog.pack();
		memoryOperationDialog.show();
		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		return true;

	  }else if(label.equals("Update")){

		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		return true;

	  }else if(label.equals("Open...")||label.equals("Save memory...")
			   ||label.equals("Save log...")||label.equals("Quit")){

		// File items are forwarded unchanged, with no relabel.
		conParent.deliverEvent(new Event(evt.target,Event.ACTION_EVENT,arg));
		return true;

	  }

	}

	return false;

  }
  
}
