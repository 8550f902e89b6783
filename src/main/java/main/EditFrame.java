/*
 * Places the memory grid canvas in a window with three text fields and page buttons below it: the
 * fields show the selected address in hex and its byte in hex and decimal. Typing into a field and
 * pressing Enter selects an address or writes a byte through status.Mem. The canvas repaints this
 * frame when its selection changes, and update then rewrites the fields from the canvas's
 * selection and memory. UpdateMemory, UpdatePC and UpdateMAR just pass on to the canvas.
 */
package main;

import base.status;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class EditFrame extends Frame
{
	Font		mainFont;
	int			charPointSize;
	Panel		displayPanel;
	Panel		infoPanel;

	EditCanvas		editCanvas;
	
	Label			lAddress;
	Label			lHexValue;
	Label			lDecValue;
	TextField		tfAddress;
	TextField		tfHexValue;
	TextField		tfDecValue;
	Button			prev;
	Button			next;

	int				selectAddress;
	int rowNumber;
	int colNumber;
	int memorySize;

	public EditFrame(int nRow, int nCol, int memSize, int cPoint)
	{
		super("Memory Editor Window");
		setLayout(new BorderLayout());

		charPointSize = cPoint;
		selectAddress = 0;
		rowNumber =nRow;
		colNumber = nCol;
		memorySize = memSize;

		mainFont = new Font("Courier", Font.BOLD, charPointSize);

		editCanvas = new EditCanvas(memorySize, charPointSize, rowNumber, colNumber);
		displayPanel = new Panel();
		displayPanel.setLayout(new FlowLayout());
		displayPanel.add(editCanvas);
	
		lAddress = new Label("Address:");
		lHexValue = new Label("Hex:");
		lDecValue = new Label("Dec:");
		tfAddress = new TextField("", 3);
		tfAddress.setEditable(true);
		tfHexValue = new TextField("", 2);
		tfHexValue.setEditable(true);
		tfDecValue = new TextField("", 3);
		tfDecValue.setEditable(true);
		prev = new Button("<");
		next = new Button(">");

		infoPanel = new Panel();
		infoPanel.setFont(mainFont);
		infoPanel.add(tfAddress);
		infoPanel.add(tfHexValue);
		infoPanel.add(tfDecValue);
		infoPanel.add(prev);
		infoPanel.add(next);

		add("Center", displayPanel);
		add("South", infoPanel);
	}
	
	public boolean action(Event evt, Object arg)
	{
		if (evt.target instanceof Button)
		{
			if ("<".equals(arg.toString())) editCanvas.DisplayPrevPage();
			else if (">".equals(arg.toString())) editCanvas.DisplayNextPage();
			// Focus goes back to the canvas so arrow and digit keys keep reaching the grid after a
			// button click.
			editCanvas.requestFocus();
			return true;
		}
		else if (evt.target instanceof TextField)
		{
			if (evt.target == tfAddress)
				InputAddress(arg.toString());
			else if (evt.target == tfHexValue)
			{
				// A value is written only when a cell is selected; otherwise the input is dropped.
				if (editCanvas.isSelected) InputHexValue(arg.toString());
			}
			else if (evt.target == tfDecValue)
			{
				if (editCanvas.isSelected) InputDecValue(arg.toString());
			}
			return true;
		}
		return false;
	}

	public void SelectAddress(int addr)
	{
	int page;
	
		// The page is shown first so that the highlighted cell belongs to the visible page.
		page = addr/(rowNumber * colNumber);
		editCanvas.DisplayPage(page);
		editCanvas.SelectAddress(addr);
		return;
	}
	
	void InputAddress(String input)
	{
	int addr;
	
		try
		{
			// Addresses are typed in hex, e.g. 95 selects address 149; input that does not parse
			// or is out of range is ignored.
			addr = Integer.parseInt(input, 16);
		}
		catch (NumberFormatException e)
		{
			return;
		}
		
		if (addr < 0 || addr >= memorySize)
			return;
		else
		{
			editCanvas.SelectAddress(addr);
			editCanvas.DisplayPage(addr/(rowNumber * colNumber));
			return;
		}
	}
	
	void InputHexValue(String input)
	{
	int tempInt;
	int i;
		
		try
		{
			tempInt = Integer.parseInt(input, 16);
		}
		catch (NumberFormatException e)
		{
			return;
		}
		
		// Only 0 to 255 fit a byte; e.g. FF passes and is cast to the byte -1 before the write.
		if (tempInt < 0 || tempInt >= 256)
			return;
		else
		{
			i = editCanvas.GetSelectAddress();
			status.Mem.write(i, (byte) tempInt);
			editCanvas.UpdateMemory(i);
			// Repainting the frame runs update, which puts the new value into the fields.
			repaint();
			return;
		}
	}

	void InputDecValue(String input)
	{
	int tempInt;
	int i;
		
		try
		{
			tempInt = Integer.parseInt(input, 10);
		}
		catch (NumberFormatException e)
		{
			return;
		}

		if (tempInt < 0 || tempInt >= 256)
			return;
		else
		{
			i = editCanvas.GetSelectAddress();
			status.Mem.write(i, (byte) tempInt);
			editCanvas.UpdateMemory(i);
			repaint();
			return;
		}
	}
	
	public void update(Graphics g)
	{
	String temp;

		int i = editCanvas.GetSelectAddress();
		// With no selection GetSelectAddress gives -1, so the fields are cleared.
		if ((i < 0) || (i >=memorySize))
		{
			tfAddress.setText("");
			tfHexValue.setText("");
			tfDecValue.setText("");
			editCanvas.requestFocus();
			return;
		}


		temp = Integer.toString(editCanvas.GetSelectAddress(), 16);
		// The address is zero-padded to three hex digits, e.g. 5 becomes 005 and 1A becomes 01A.
		if (temp.length() == 1) temp = "00" + temp;
		else if (temp.length() == 2) temp = "0" + temp;
		temp = temp.toUpperCase();
		tfAddress.setText(temp);

		temp = Integer.toString(status.Mem.read(i), 16);
		// The byte is padded to two hex digits, e.g. 7 shows as 07.
		if (temp.length() == 1) temp = "0" + temp;
		temp = temp.toUpperCase();
		tfHexValue.setText(temp);

		tfDecValue.setText((Integer.toString(status.Mem.read(i))
											.toUpperCase()));

		// Focus returns to the canvas so typed digits go to the grid.
		editCanvas.requestFocus();
	}

	void UpdateMemory(int addr)
	{
		editCanvas.UpdateMemory(addr);
	}
	
	public void UpdatePC()
	{
		editCanvas.UpdatePC();
	}

	public void UpdateMAR()
	{
		editCanvas.UpdateMAR();
	}

    /**
     * Applies constraints built from the arguments to a component and adds it; the container must
     * already use a GridBagLayout or the cast fails.
     */
    void constrain(Container container, Component component,
                      int grid_x, int grid_y,
                      int grid_width, int grid_height,
                      int fill, int anchor, double weight_x, double weight_y,
                      int top, int left, int bottom, int right)
	{
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = grid_x;
		constraints.gridy = grid_y;
		constraints.gridwidth = grid_width;
		constraints.gridheight = grid_height;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraints.weightx = weight_x;
		constraints.weighty = weight_y;
		// Insets are set only when some margin is positive; otherwise the default is kept.
		if (top+bottom+left+right>0) {
			constraints.insets = new Insets(top, left, bottom, right);
		}
		((GridBagLayout) container.getLayout()).setConstraints(component, constraints);
		container.add(component);
	}
}
