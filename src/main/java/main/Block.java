/*
 * Opens a resizable window that shows one image in an ImageCanvas, with a File menu whose Close
 * item hides the window; each paint hands the current status.phase to the canvas instead of
 * drawing here.
 */
package main;

import base.status;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;


public class Block extends Frame
{
	static final boolean		output		= false;
	static final boolean		outputErr	= true;

	Menu			menu;
	MenuBar			mbar;
	Image			blockImage;
	ImageCanvas		blockCanvas;

	public Block(Image image)
	{
		super("Block Window");

		blockImage = image;
		menu = new Menu("File");
		mbar = new MenuBar();
		menu.add("Close");
		mbar.add(menu);
		setMenuBar(mbar);

		setResizable(true);

		blockCanvas = new ImageCanvas(blockImage);
		setLayout(new FlowLayout());
		add(blockCanvas);
	}

	public boolean action(Event evt, Object arg)
	{
		if (!(evt.target instanceof MenuItem)) return false;
		String label = (String)arg;
		if (label.equals("Close"))
		{
			// Close only hides the frame, so the same window and canvas can be shown again later.
			hide(); return true;
		}
		else return false;
	}

	public void paint(Graphics g)
	{
		// All drawing is left to the canvas, which is given the phase read from the shared status.
		upd(status.phase);
	}

	public void upd(int phase)
	{
			blockCanvas.upd(phase);
	}
}
