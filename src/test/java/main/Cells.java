package main;

import cell.WordCell;

/** Reaches the memory editor's cells for tests outside package main. */
public class Cells {
    public static WordCell cell(EditFrame f, int addr) {
	EditCanvas c = f.editCanvas;
	return c.wordCells[(addr % (c.row * c.col)) / c.col][addr % c.col];
    }
}
