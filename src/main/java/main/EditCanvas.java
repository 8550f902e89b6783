/*
 * Draws one page of memory as a grid of row by col byte cells, with a column-index header above
 * and an address column on the left, and lets the user select a cell with the mouse or arrow keys
 * and type hex digits into it. Memory is read and written through status.Mem, and the PC and MAR
 * markers follow status.PC and status.MAR. An address lies on page addr/(row*col), at cell row
 * (addr%(row*col))/col and cell column addr%col. The same cell objects are reused for every page,
 * so markers must be cleared before displayPage changes. Selection changes repaint the enclosing
 * frame so its text fields refresh.
 */
package main;

import base.status;

import cell.AddressCell;
import cell.IndexCell;
import cell.WordCell;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

class EditCanvas extends Canvas
{
	Image			offscreen;

	Rectangle		clientRect;
	Rectangle		displayRect;
	Rectangle		wordRect;

	Insets			margin;
	Font			charFont;
	AddressCell[]	addressCells;
	WordCell[][]	wordCells;
	IndexCell[]		indexCells;

	Dimension		indexCellSize;
	Dimension		addressCellSize;
	Dimension		wordCellSize;

	Insets	indexCellInsets;
	Insets	addressCellInsets;
	Insets	wordCellInsets;

	int			row;
	int			col;
	int			maxPage;
	public int			displayPage;
	public int	 	selectAddress;
	public int	 	selectRow;
	public int	 	selectCol;
	public boolean 		isSelected = false;
	
	int memorySize;
	int currentPC;
	int currentMAR;
	/**
	 * True means the next typed digit goes into the high nibble; false means it goes into the low
	 * nibble.
	 */
	boolean editHex = true;

	public boolean mouseDown(Event evt, int x, int y)
	{
	int dx;
	int dy;
	int px;
	int py;
		
		if (wordRect.inside(x,y))
		{
			// Pixel offsets inside the word area, divided by the cell size, give the grid
			// position; e.g. with 20-pixel-wide cells an x offset of 45 lands in column 2.
			dx = x - margin.left - addressCellSize.width;
			dy = y - margin.top - indexCellSize.height;
			px = dx / wordCellSize.width;
			py = dy / wordCellSize.height;

			if (isSelected) wordCells[selectRow][selectCol].unselect();

			// The page-relative position becomes an absolute address on the displayed page.
			SelectAddress(displayPage*(row*col)+py*(col)+px);
		}
		else
		{
			// A click outside the byte cells clears the selection and its highlight, and the
			// frame's fields are then blanked.
			isSelected = false;
			wordCells[selectRow][selectCol].unselect();
			UpdateAddressTextField();
		}
		repaint();
			return true;
	}
	
	public boolean keyDown(Event evt, int key)
	{
		if (isSelected)
		{
			switch(key)
			{
				case Event.UP:
				// Both the older Event arrow constants and the KeyEvent codes are accepted.
				case KeyEvent.VK_UP:
					SelectPrevRowAddress();
					repaint();
					break;
				case Event.DOWN:
				case KeyEvent.VK_DOWN:
					SelectNextRowAddress();
					repaint();
					break;
				case Event.LEFT:
				case KeyEvent.VK_LEFT:
					SelectPrevAddress();
					repaint();
					break;
				case Event.RIGHT:
				case KeyEvent.VK_RIGHT:
					SelectNextAddress();
					repaint();
					break;
				default:
					// Letters A to F in either case and the digits give values 0 to 15; other keys
					// are ignored but still consumed.
					if (key >= 'A' && key <= 'F')
					{
						InputKey(key - 'A' + 10);
					}
					else if (key >= 'a' && key <= 'f')
					{
						InputKey(key - 'a' + 10);
					}
					else if (key >= '0' && key <= '9')
					{
						InputKey(key - '0');
					}
					break;
			}
			
			return true;

		}
		
		// Without a selection the key is not handled, so it is passed on to the container.
		return false;
	}

	public void update (Graphics g)
	{
		// Calling paint directly skips the background clear that update would do; with the
		// off-screen image this avoids flicker.
		paint(g);
	}

	public synchronized void paint (Graphics g)
	{
		if (offscreen == null)
		{
			// The off-screen buffer is created once, on the first paint, and sized to clientRect.
			offscreen = createImage(clientRect.width, clientRect.height);
		}
		DrawClientRect(offscreen.getGraphics());
		g.drawImage(offscreen, 0, 0, this);
	}
	
	void DrawClientRect(Graphics g)
	{
	int i, j;
		g.setColor(Color.white);
		g.fillRect(0, 0, clientRect.width, clientRect.height);

		g.setColor(Color.black);
		g.setFont(charFont);

		if (isSelected)
		{
			// Because cells are reused for every page, the highlight is shown only while the
			// selected address lies on the page being drawn.
			if (displayPage != (selectAddress/(row*col)))
				wordCells[selectRow][selectCol].unselect();
			else
				wordCells[selectRow][selectCol].select();

		}
		for(i=0; i < row; i++)
		{
			addressCells[i].paint(g);
		}
		for (j=0; j < col; j++)
		{
			indexCells[j].paint(g);
		}
		for (i=0; i < row; i++)
			for (j=0; j < col; j++) 
		{
			wordCells[i][j].paint(g);
		}
	}

	void select(int x, int y)
	{
		if (isSelected) wordCells[selectRow][selectCol].unselect();

		selectRow = x;
		selectCol = y;
		isSelected = true;
		wordCells[selectRow][selectCol].select();
		repaint();
	}
	
	void unselect()
	{
		if (isSelected) wordCells[selectRow][selectCol].unselect();
		repaint();
	}

	public EditCanvas(int memSize, int size, int R, int C)
	{
	int i, j;
	Rectangle r;
	Dimension d1, d2, d3;
	
		memorySize = memSize;
		row = R;
		col = C;

		// E.g. 256 bytes in 8 rows of 16 give 128 bytes per page and a maxPage of 1.
		maxPage = (memorySize / (row*col)) - 1;
		
		currentMAR = 0;
		currentPC = 0;

		charFont = new Font("Courier", Font.PLAIN, size);
		// Index and word cells are sized to the width of two characters and address cells to
		// three, all one line high.
		d1 = new Dimension(getFontMetrics(charFont).stringWidth("00"),
										getFontMetrics(charFont).getHeight());
		d2 = new Dimension(getFontMetrics(charFont).stringWidth("000"),
										getFontMetrics(charFont).getHeight());

		indexCellInsets = new Insets(2,2,5,2);
		addressCellInsets = new Insets(0,2,0,10);
		wordCellInsets = new Insets(0,2,0,2);

		// Each cell size is its text size plus its insets, so the insets set the gaps between
		// cells.
		indexCellSize = new Dimension(d1.width + indexCellInsets.left
								+ indexCellInsets.right, d1.height
								+ indexCellInsets.top + indexCellInsets.bottom);
		addressCellSize = new Dimension(d2.width + addressCellInsets.left
								+ addressCellInsets.right, d1.height
								+ addressCellInsets.top + addressCellInsets.bottom);
		wordCellSize = new Dimension(d1.width + wordCellInsets.left
								+ wordCellInsets.right, d1.height
								+ wordCellInsets.top + wordCellInsets.bottom);
		
		margin = new Insets(5,5,5,5);

		indexCells = new IndexCell[col];
		for (j=0; j < col; j++)
		{
			r = new Rectangle((margin.left+addressCellSize.width+(j*indexCellSize.width)),
							(margin.top), indexCellSize.width, indexCellSize.height);
			indexCells[j] = new IndexCell(r, indexCellInsets);
			indexCells[j].setString(j);
		}

		addressCells = new AddressCell[row];
		for (i=0; i < row; i++)
		{
			r = new Rectangle((margin.left),
							(margin.top+indexCellSize.height+(i*addressCellSize.height)),
							addressCellSize.width, addressCellSize.height);
			addressCells[i] = new AddressCell(r, addressCellInsets);
			// displayPage is still 0 here, so the first page is shown at construction; status.Mem
			// must already exist.
			addressCells[i].setString((displayPage*row*col)+(i*col));
		}

		wordCells = new WordCell[row][col];
		for (i=0; i < row; i++)
			for (j=0; j < col; j++)
		{
			// Word cells step by index-cell width and address-cell height; these equal the
			// word-cell size because all three add four pixels of width to the same text and the
			// address and word insets add no height.
			r = new Rectangle((margin.left+addressCellSize.width+(j*indexCellSize.width)),
							(margin.top+indexCellSize.height+(i*addressCellSize.height)),
							wordCellSize.width, wordCellSize.height);
			wordCells[i][j] = new WordCell(r, wordCellInsets);
			
			wordCells[i][j].setString(status.Mem.read(displayPage*(row*col)+(i*col)+j));
		}
		displayRect = new Rectangle(margin.left, margin.top,
						addressCellSize.width + (col*wordCellSize.width),
						indexCellSize.height + (row*wordCellSize.height));

		// wordRect covers only the byte cells; mouseDown hit-tests against it.
		wordRect = new Rectangle(displayRect.x + addressCellSize.width,
								displayRect.y + indexCellSize.height,
								(col*wordCellSize.width), (row*wordCellSize.height));

		clientRect = new Rectangle(0,0,
						displayRect.width+margin.left+margin.right,
						displayRect.height+margin.top+margin.bottom);
		resize(clientRect.width, clientRect.height);
	}
	
	void SelectPrevRowAddress()
	{
	int page;
		// Moving up subtracts col and is ignored above address 0; e.g. with 8 rows of 16, address
		// 130 moves to 114, which is on page 0, so the page switches.
		if ((selectAddress-col) >= 0)
		{
			selectAddress -= col;
			SelectAddress(selectAddress);
			page = selectAddress/(row*col);
			if (page != displayPage)
			{
				DisplayPage(page);
			}
		}
	}

	void SelectNextRowAddress()
	{
	int page;
		if ((selectAddress+col) < memorySize)
		{
			selectAddress += col;
			SelectAddress(selectAddress);
			page = selectAddress/(row*col);

			if (page != displayPage)
			{
				DisplayPage(page);
			}
		}
	}
	
	void SelectPrevAddress()
	{
	int page;
		if ((selectAddress-1) >= 0)
		{
			selectAddress--;
			SelectAddress(selectAddress);
			page = selectAddress/(row*col);
			if (page != displayPage)
			{
				DisplayPage(page);
			}
		}
	}

	void SelectNextAddress()
	{
	int page;

		// Movement stops at memorySize-1.
		if ((selectAddress+1) < memorySize)
		{
			selectAddress++;
			SelectAddress(selectAddress);
			page = selectAddress/(row*col);

			if (page != displayPage)
			{
				DisplayPage(page);
			}
		}
	}

	public boolean SelectAddress(int addr)
	{
		if (isSelected) wordCells[selectRow][selectCol].unselect();

		selectAddress = addr;

		// Row and column are taken within a page, e.g. with 8 rows of 16, address 149 is offset
		// 21, row 1, column 5; callers switch page when the address is not displayed.
		selectRow = (selectAddress % (row*col))/col;
		selectCol = (selectAddress % (row*col))%col;

		wordCells[selectRow][selectCol].select();
		isSelected = true;
		// Any new selection restarts digit entry at the high nibble, dropping a half-typed byte.
		editHex = true;

		UpdateAddressTextField();
		return true;
	}

	boolean DisplayPrevPage()
	{
		return DisplayPage(displayPage-1);
	}
	
	boolean DisplayNextPage()
	{
		return DisplayPage(displayPage+1);
	}

	boolean DisplayPage(int page)
	{
	int i, j;
	int pcRow, pcCol;
	int marRow, marCol;

		// Out-of-range pages return false and change nothing, so paging stops at the first and
		// last page.
		if (page >= 0 && page <= maxPage)
		{
			// The old page's PC and MAR markers are cleared before displayPage changes, since the
			// same cells will show the new page.
			if ((currentPC/(row*col)) == displayPage)
			{
				pcRow = (currentPC%(row*col))/col;
				pcCol = currentPC%(row*col)%col;

				wordCells[pcRow][pcCol].isPC = false;
			}

			if ((currentMAR/(row*col)) == displayPage)
			{
				marRow = (currentMAR%(row*col))/col;
				marCol = currentMAR%(row*col)%col;

				wordCells[marRow][marCol].isMAR = false;
			}

			displayPage = page;
			for (i=0; i < row; i++)
				for(j=0; j < col; j++)
				{
					wordCells[i][j].setString(status.Mem.read(displayPage*(row*col)+(i*col)+j));
				}

			for (i=0; i < row; i++)
			{
				addressCells[i].setString(displayPage*row*col+(i*col));
			}
			// The markers are then set again on the new page if the registers point into it.
			UpdatePC();
			UpdateMAR();

			repaint();
			return true;
		}
		else return false;
	}
	
	public int GetSelectAddress()
	{
		// -1 means nothing is selected; EditFrame.update blanks its fields on it.
		if (isSelected)
			return selectAddress;
		else
			return -1;
	}
	
	void UpdateAddressTextField()
	{
		// The grandparent is the frame holding this canvas's panel; repainting it runs that
		// frame's update, which refreshes its text fields.
		getParent().getParent().repaint();
		return;
	}

	void UpdateMemory(int addr)
	{
	int r, c;
	int i, j;
	int tempInt;
		// -1 reloads every cell on the displayed page; any other address refreshes one cell, and
		// only when it lies on that page.
		if (addr == -1)
		{
			for (i=0; i < row; i++)
				for(j=0; j < col; j++)
				{
					tempInt = status.Mem.read(displayPage*(row*col)+(i*col)+j);
					wordCells[i][j].setString(tempInt);
				}
			repaint();
			return;
		}
		
		if (addr >= 0 && addr < memorySize)
		{
			if ((addr/(row*col)) == displayPage)
			{
				tempInt = status.Mem.read(addr);
				r = (addr % (row*col))/col;
				c = (addr % (row*col))%col;
				wordCells[r][c].setString(tempInt);
				
				repaint();
			}
		}
	}

	public void UpdatePC()
	{
	int pcRow;
	int pcCol;

		// The old PC cell is unmarked before currentPC is reread, so at most one cell carries the
		// PC marker.
		if ((currentPC/(row*col)) == displayPage)
		{
			pcRow = (currentPC%(row*col))/col;
			pcCol = currentPC%(row*col)%col;

			wordCells[pcRow][pcCol].isPC = false;
			repaint();
		}

		currentPC = status.PC;

		if ((currentPC/(row*col)) == displayPage)
		{
			pcRow = (currentPC%(row*col))/col;
			pcCol = currentPC%(row*col)%col;

			wordCells[pcRow][pcCol].isPC = true;
			repaint();
		}
	}

	public void UpdateMAR()
	{
	int marRow;
	int marCol;

		// The MAR marker is moved the same way as the PC marker.
		if ((currentMAR/(row*col)) == displayPage)
		{
			marRow = (currentMAR%(row*col))/col;
			marCol = currentMAR%(row*col)%col;

			wordCells[marRow][marCol].isMAR = false;
			repaint();
		}

		currentMAR = status.MAR;

		if ((currentMAR/(row*col)) == displayPage)
		{
			marRow = (currentMAR%(row*col))/col;
			marCol = currentMAR%(row*col)%col;

			wordCells[marRow][marCol].isMAR = true;
			repaint();
		}
	}
	
	void InputKey(int keyValue)
	{
	int tempInt;
		// Two keystrokes make one byte; e.g. over 0x3C, typing A gives (0x3C & 0x0F) + 0xA0 =
		// 0xAC, then 5 gives (0xAC & 0xF0) + 5 = 0xA5 and the selection moves on.
		if (editHex)
		{
			tempInt = (status.Mem.read(selectAddress) & 0x0F) + (keyValue*16);
			status.Mem.write(selectAddress, (byte) tempInt);
			UpdateMemory(selectAddress);
			editHex = false;
		}
		else
		{
			tempInt = (status.Mem.read(selectAddress) & 0xF0) + keyValue;
			status.Mem.write(selectAddress, (byte) tempInt);
			UpdateMemory(selectAddress);

			// At the last address the selection stays put, so the next digit overwrites it again
			// from the high nibble.
			if (selectAddress < (memorySize-1))
			{
				selectAddress++;
			}
			
			SelectAddress(selectAddress);
			// The page switches when the advance crossed a page boundary.
			if ((selectAddress/(row*col)) != displayPage) DisplayPage(selectAddress/(row*col));
			editHex = true;
		}
	}
}
