/*
 * Draws a front panel for a small processor whose state is held in the static fields of
 * base.status, and lets the user edit that state with the mouse and keyboard. paint and update
 * both go through paintInfo. paintInfo splits each register or breakpoint byte into two hex digits
 * with setHL and draws one digit image per digit. It also draws LEDs for the flags, the I/O bits
 * and the current phase. A click on a register or breakpoint box highlights it and starts an edit;
 * the next two hex keys passed to MyKeyDown form a byte that is written back into status, and a
 * click on a flag LED toggles that flag. The edit state lives in IsSelected, segSelected, segInput
 * and the per-box selection flags, and the parent container is told through LOCAL_DISABLE_BUTTON
 * and LOCAL_ENABLE_BUTTON action events when an edit starts and ends.
 */
package main;

import base.status;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class MainCanvas extends Canvas
{
    static final boolean DEBUG = false;

    /**
     * True from the click that selects a box until the edit is committed or cancelled; while it is
     * true, the next click only ends the edit and hex keys go into the selected box.
     */
    public boolean IsSelected = false;
    /**
     * True while the next hex key is the high digit; the first digit sets it false and the second
     * digit or a cancel sets it back to true.
     */
    boolean segSelected = true;
    /**
     * Running value of the edit: the high digit times 16 after the first key, plus the low digit
     * after the second, e.g. keys 3 then C give 48 + 12 = 60 (0x3C). Reset to 0 on commit or
     * cancel.
     */
    int segInput;

    /**
     * One flag per editable register box; a click with nothing selected sets at most one of them,
     * and the set flag decides which box MyKeyDown draws into and which status field it writes.
     */
    boolean pcIsSelected = false;
    boolean irIsSelected = false;
    boolean marIsSelected = false;
    boolean accIsSelected = false;
    boolean ixIsSelected = false;
    boolean inIsSelected = false;

    /**
     * Same for the breakpoint boxes; committing a value in one of these also sets the matching
     * status.doBreak flag.
     */
    boolean bpcIsSelected = false;
    boolean birIsSelected = false;
    boolean bmarIsSelected = false;
    boolean baccIsSelected = false;
    boolean bixIsSelected = false;
    boolean binIsSelected = false;

    /**
     * Register boxes are 63 by 44 pixels with two digit images 33 pixels apart; each paired
     * breakpoint box sits to the right, 41 by 30 with digits 21 apart. paintInfo draws at these
     * constants and mouseDown hit-tests rectangles built from them, so moving a box only needs a
     * change here.
     */
    static final int pc7X = 80, pc7Y = 24;
    static final Rectangle pcRect =
	       new Rectangle(pc7X,pc7Y,63,44);
    static final int bpc7X = 160, bpc7Y = 38;
    static final Rectangle bpcRect =
               new Rectangle(bpc7X,bpc7Y,41,30);

    static final int ir7X = 80, ir7Y = 84;
    static final Rectangle irRect =
	       new Rectangle(ir7X,ir7Y,63,44);
    static final int bir7X = 160, bir7Y = 98;
    static final Rectangle birRect =
               new Rectangle(bir7X,bir7Y,41,30);

    /**
     * Left edge of the three-digit address display, whose digits go at add7X, +33 and +66. It has
     * no rectangle, so clicks there are not hit-tested.
     */
    static final int add7X = 385, add7Y = 144;

    static final int mar7X = 80, mar7Y = 144;
    static final Rectangle marRect =
	       new Rectangle(mar7X,mar7Y,63,44);
    static final int bmar7X = 160, bmar7Y = 158;
    static final Rectangle bmarRect =
               new Rectangle(bmar7X,bmar7Y,41,30);

    static final int acc7X = 80, acc7Y = 204;
    static final Rectangle accRect =
	       new Rectangle(acc7X,acc7Y,63,44);
    static final int bacc7X = 160, bacc7Y = 218;
    static final Rectangle baccRect =
               new Rectangle(bacc7X,bacc7Y,41,30);

    static final int ix7X = 80, ix7Y = 264;
    static final Rectangle ixRect =
	       new Rectangle(ix7X,ix7Y,63,44);
    static final int bix7X = 160, bix7Y = 278;
    static final Rectangle bixRect =
               new Rectangle(bix7X,bix7Y,41,30);

    /**
     * Rows of the INF and OUTF LEDs; drawINOUTLed also places the eight IN and OUT bit LEDs on
     * these two rows.
     */
    static final int infX = 345, infY = 78;
    static final int outfX = 345, outfY = 100;

    /**
     * 15 by 15 flag LEDs; the same rectangles are used to draw the LEDs and to detect a click that
     * toggles the flag.
     */
    static final int cfLX = 370, cfLY = 209;
    static final Rectangle cfRect =
	       new Rectangle(cfLX,cfLY,15,15);
    static final int vfLX = 397, vfLY = 209;
    static final Rectangle vfRect =
	       new Rectangle(vfLX,vfLY,15,15);
    static final int nfLX = 426, nfLY = 209;
    static final Rectangle nfRect =
	       new Rectangle(nfLX,nfLY,15,15);
    static final int zfLX = 455, zfLY = 209;
    static final Rectangle zfRect =
	       new Rectangle(zfLX,zfLY,15,15);

    /**
     * OP LED and the five phase LEDs, one for each phase from 0 to 4.
     */
    static final int opLX = 323, opLY = 10;
    static final int p0LX = 374, p0LY = 11;
    static final int p1LX = 399, p1LY = 11;
    static final int p2LX = 423, p2LY = 11;
    static final int p3LX = 447, p3LY = 11;
    static final int p4LX = 470, p4LY = 11;

    /**
     * Static, so they are shared by every MainCanvas. setHL overwrites them and each draw reads
     * them right after, so another setHL call in between would change the digits drawn.
     */
    static int high;
    static int low;
    /**
     * 0 or 1, recomputed on every paint and copied into status.ADDRESS.
     */
    static int addressBit;

    Image baseImage;

    /**
     * The caller's arrays are stored by reference, so their sizes set the limits. Each 7-segment
     * array needs images 0 to 15 for hex digits. s7seg and rs7seg also need an image at index 16
     * for a disarmed breakpoint. Each LED array needs an off image at 0 and an on image at 1. Note
     * the LED order: aled is green, bled yellow, cled blue and dled red.
     */
    public MainCanvas(Image aImage,
		      Image[] a7seg, Image[]b7seg, Image[] c7seg,
		      Image[] d7seg, Image[]e7seg, Image[] f7seg,
		      Image[] aled, Image[]bled, Image[] cled,
		      Image[] dled, Image[]e7s, Image[] f7s)
    {
	baseImage = aImage;

	// Field initializers run before this body, so these assignments replace the arrays allocated
	// in the declarations below; the r-prefixed sets and rs7seg are the images used for a selected
	// box.
	green7seg = a7seg;
	red7seg = b7seg;
	yellow7seg = c7seg;
	rGreen7seg = d7seg;
	rRed7seg = e7seg;
	rYellow7seg = f7seg;

	greenLed = aled;
	yellowLed = bled;
	blueLed = cled;
	redLed = dled;

	s7seg = e7s;
	rs7seg = f7s;

	// 500 by 320 covers the layout: the rightmost IN/OUT LEDs start at x = 480 and the lowest box
	// ends at y = 264 + 44 = 308.
	resize(500, 320);
    }

    Image[] green7seg = new Image[16];
    Image[] red7seg = new Image[16];
    Image[] yellow7seg = new Image[16];
    Image[] rGreen7seg = new Image[16];
    Image[] rRed7seg = new Image[16];
    Image[] rYellow7seg = new Image[16];

    Image[] greenLed = new Image[2];
    Image[] yellowLed = new Image[2];
    Image[] blueLed = new Image[2];
    Image[] redLed = new Image[2];

    Image[] s7seg = new Image[17];
    Image[] rs7seg = new Image[17];

    /**
     * The background panel must be drawn first so that the digit and LED images land on top of it.
     */
    public void paint(Graphics g) {
	g.drawImage(baseImage,0,0,this);

	paintInfo(g);
    }

    /**
     * The default Component.update clears the background before painting; this override skips that
     * step and draws only the overlay images, over those of the previous frame at the same
     * positions.
     */
    public void update(Graphics g) {
	paintInfo(g);
    }


    /**
     * Rebuilds every shown value from status, so a repaint after any change brings the panel back
     * in line, including after a highlighted or half-typed edit is cancelled.
     */
    void paintInfo(Graphics g) {

	// setHL takes a byte, so the cast keeps only the low eight bits of PC: a PC of 0x1A3 shows as
	// A3.
	setHL((byte)status.PC);
	g.drawImage(green7seg[high],pc7X,pc7Y,this);
	g.drawImage(green7seg[low],pc7X+33,pc7Y,this);

	// An armed breakpoint shows its two digits; a disarmed one shows image 16 in both places, an
	// index that no hex nibble can produce.
	if (status.doBreakPC) {
	    setHL((byte)status.breakPC);
	    g.drawImage(s7seg[high],bpc7X,bpc7Y,this);
	    g.drawImage(s7seg[low], bpc7X+21, bpc7Y, this);
	}
	else {
	    g.drawImage(s7seg[16], bpc7X, bpc7Y, this);
	    g.drawImage(s7seg[16], bpc7X+21, bpc7Y, this);
	}

	setHL(status.IR);
	g.drawImage(green7seg[high],ir7X,ir7Y,this);
	g.drawImage(green7seg[low],ir7X+33,ir7Y,this);

        if (status.doBreakIR) {
	    setHL(status.breakIR);
	    g.drawImage(s7seg[high],bir7X,bir7Y,this);
	    g.drawImage(s7seg[low], bir7X+21, bir7Y, this);
	}
	else {
	    g.drawImage(s7seg[16], bir7X, bir7Y, this);
	    g.drawImage(s7seg[16], bir7X+21, bir7Y, this);
	}

	setHL(status.ACC);
	g.drawImage(yellow7seg[high],acc7X,acc7Y,this);
	g.drawImage(yellow7seg[low],acc7X+33,acc7Y,this);

        if (status.doBreakACC) {
	    setHL(status.breakACC);
	    g.drawImage(s7seg[high],bacc7X,bacc7Y,this);
	    g.drawImage(s7seg[low], bacc7X+21, bacc7Y, this);
	}
	else {
	    g.drawImage(s7seg[16], bacc7X, bacc7Y, this);
	    g.drawImage(s7seg[16], bacc7X+21, bacc7Y, this);
	}

	setHL(status.IX);
	g.drawImage(yellow7seg[high],ix7X,ix7Y,this);
	g.drawImage(yellow7seg[low],ix7X+33,ix7Y,this);

        if (status.doBreakIX) {
	    setHL(status.breakIX);
	    g.drawImage(s7seg[high],bix7X,bix7Y,this);
	    g.drawImage(s7seg[low], bix7X+21, bix7Y, this);
	}
	else {
	    g.drawImage(s7seg[16], bix7X, bix7Y, this);
	    g.drawImage(s7seg[16], bix7X+21, bix7Y, this);
	}

	setHL((byte)status.MAR);
	g.drawImage(red7seg[high],mar7X,mar7Y,this);
	g.drawImage(red7seg[low],mar7X+33,mar7Y,this);

        if (status.doBreakMAR) {
	    setHL((byte)status.breakMAR);
	    g.drawImage(s7seg[high],bmar7X,bmar7Y,this);
	    g.drawImage(s7seg[low], bmar7X+21, bmar7Y, this);
	}
	else {
	    g.drawImage(s7seg[16], bmar7X, bmar7Y, this);
	    g.drawImage(s7seg[16], bmar7X+21, bmar7Y, this);
	}

	// The address high bit follows DATAF only in phases 0 and 4
	if ((status.phase == 0)||
	    (status.phase == 4)) {
	    if (status.DATAF)
		addressBit = 1;
	    else
		addressBit = 0;
	}
	else
	    addressBit = 0;

	// status.ADDRESS is set here as a side effect of painting, so it changes only when paintInfo
	// runs.
	status.ADDRESS = addressBit;

	// The third address digit uses addressBit (0 or 1) as its index, so only the "0" or "1" image
	// can appear there. The other two show MAR again, since a MAR breakpoint above leaves its own
	// digits in high and low.
	setHL((byte)status.MAR);
	g.drawImage(red7seg[addressBit],add7X,add7Y,this);
	g.drawImage(red7seg[high],add7X+33,add7Y,this);
	g.drawImage(red7seg[low],add7X+66,add7Y,this);


	// The flag values index the LED arrays directly, so each must hold 0 or 1 to pick the off or
	// on image.
	g.drawImage(blueLed[status.CF],cfLX,cfLY,this);
	g.drawImage(blueLed[status.VF],vfLX,vfLY,this);
	g.drawImage(blueLed[status.NF],nfLX,nfLY,this);
	g.drawImage(blueLed[status.ZF],zfLX,zfLY,this);

	g.drawImage(yellowLed[status.INF],infX,infY,this);
	g.drawImage(yellowLed[status.OUTF],outfX,outfY,this);
	drawINOUTLed(g);

	// OP is a boolean, so it is mapped to 1 or 0 to pick an LED image.
	g.drawImage(yellowLed[status.OP ? 1 : 0],opLX,opLY,this);

	// Exactly one phase LED is lit for phases 0 to 4; any other phase matches no case and draws no
	// phase LED at all.
	switch (status.phase) {
	case 0:
	    g.drawImage(greenLed[1],p0LX,p0LY,this);
	    g.drawImage(greenLed[0],p1LX,p1LY,this);
	    g.drawImage(greenLed[0],p2LX,p2LY,this);
	    g.drawImage(greenLed[0],p3LX,p3LY,this);
	    g.drawImage(greenLed[0],p4LX,p4LY,this);
	    break;
	case 1:
	    g.drawImage(greenLed[0],p0LX,p0LY,this);
	    g.drawImage(greenLed[1],p1LX,p1LY,this);
	    g.drawImage(greenLed[0],p2LX,p2LY,this);
	    g.drawImage(greenLed[0],p3LX,p3LY,this);
	    g.drawImage(greenLed[0],p4LX,p4LY,this);
	    break;
	case 2:
	    g.drawImage(greenLed[0],p0LX,p0LY,this);
	    g.drawImage(greenLed[0],p1LX,p1LY,this);
	    g.drawImage(greenLed[1],p2LX,p2LY,this);
	    g.drawImage(greenLed[0],p3LX,p3LY,this);
	    g.drawImage(greenLed[0],p4LX,p4LY,this);
	    break;
	case 3:
	    g.drawImage(greenLed[0],p0LX,p0LY,this);
	    g.drawImage(greenLed[0],p1LX,p1LY,this);
	    g.drawImage(greenLed[0],p2LX,p2LY,this);
	    g.drawImage(greenLed[1],p3LX,p3LY,this);
	    g.drawImage(greenLed[0],p4LX,p4LY,this);
	    break;
	case 4:
	    g.drawImage(greenLed[0],p0LX,p0LY,this);
	    g.drawImage(greenLed[0],p1LX,p1LY,this);
	    g.drawImage(greenLed[0],p2LX,p2LY,this);
	    g.drawImage(greenLed[0],p3LX,p3LY,this);
	    g.drawImage(greenLed[1],p4LX,p4LY,this);
	}
    }


    /**
     * Bit i is drawn at x = 480 - 15*i, so bit 0 is the rightmost LED and bit 7 sits at x = 375.
     * IN LEDs are in the row of the INF LED and OUT LEDs in the row of the OUTF LED.
     */
    void drawINOUTLed(Graphics g) {
	byte checker;
	for (int i=0; i<8; i++) {
	    // For i = 7 the cast gives -128, which still has bit 7 set when widened to int, so a set
	    // top bit in IN or OUT still tests non-zero.
	    checker = (byte)(1<<i);
	    if ((status.IN & checker) != 0)
		g.drawImage(redLed[1],480-(15*i),infY,this);
	    else
		g.drawImage(redLed[0],480-(15*i),infY,this);

	    if ((status.OUT & checker) != 0)
		g.drawImage(redLed[1],480-(15*i),outfY,this);
	    else
		g.drawImage(redLed[0],480-(15*i),outfY,this);
	}
    }

    /**
     * The & 0x0f after the shift is needed because >> keeps the sign: 0xA7 is -89 as a byte, -89
     * >> 4 is -6, and -6 & 0x0f is 10. So high = 10, and low = -89 & 0x0f = 7.
     */
    void setHL(byte data) {
	high = (data>>4) & 0x0f;
	low = (data) & 0x0f;
    }

    /**
     * Returns true in every case, so AWT treats the click as handled.
     */
    public boolean mouseDown(Event e, int x, int y) {

	// While status.OP is set, clicks change nothing.
	if (status.OP)
	    return true;

	// A click on the same register box that was selected clears only that box's flag. A click
	// anywhere else, another register box included, clears every flag, inIsSelected included. In
	// both cases the pending high digit is dropped and the buttons are re-enabled.
	if (IsSelected) {

	    if (pcRect.inside(x,y) && pcIsSelected) {
		pcIsSelected = false;
	    }
	    else if (irRect.inside(x,y) && irIsSelected) {
		irIsSelected = false;
	    }
	    else if (marRect.inside(x,y) && marIsSelected) {
		marIsSelected = false;
	    }
	    else if (accRect.inside(x,y) && accIsSelected) {
		accIsSelected = false;
	    }
	    else if (ixRect.inside(x,y) && ixIsSelected) {
		ixIsSelected = false;
	    }
	    else {
		pcIsSelected = false;
		irIsSelected = false;
		marIsSelected = false;
		accIsSelected = false;
		ixIsSelected = false;
		inIsSelected = false;

		bpcIsSelected = false;
		birIsSelected = false;
		bmarIsSelected = false;
		baccIsSelected = false;
		bixIsSelected = false;
	    }

	    // Cleanup shared by both cases: expect a high digit again and drop any typed digit. The
	    // repaint then replaces the highlight or half-typed digit with the real values.
	    segSelected = true;
	    IsSelected = false;
	    segInput = 0;

	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
	    repaint();
	    return true;
	}	    


	// Buttons are disabled before the hit test. The flag and empty-space branches below re-enable
	// them at once, so they stay disabled only when a box was selected.
	getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					   new String("LOCAL_DISABLE_BUTTON")));

	// Selecting a box draws its current value with the highlighted image set straight onto the
	// screen through getGraphics() rather than through repaint; the next paint puts the normal
	// images back.
	if (pcRect.inside(x, y)) {
	    setHL((byte)status.PC);
	    getGraphics().drawImage(rGreen7seg[high],pc7X,pc7Y,this);
	    getGraphics().drawImage(rGreen7seg[low],pc7X+33,pc7Y,this);
	    IsSelected = true;
	    pcIsSelected = true;
	}
	else if (bpcRect.inside(x, y)) {
	    if (status.doBreakPC) {
		setHL((byte)status.breakPC);
		getGraphics().drawImage(rs7seg[high],bpc7X,bpc7Y,this);
		getGraphics().drawImage(rs7seg[low], bpc7X+21, bpc7Y, this);
	    }
	    else {
		getGraphics().drawImage(rs7seg[16], bpc7X, bpc7Y, this);
		getGraphics().drawImage(rs7seg[16], bpc7X+21, bpc7Y, this);
	    }
	    IsSelected = true;
	    bpcIsSelected = true;
	}
	else if (irRect.inside(x, y)) {
	    setHL(status.IR);
	    getGraphics().drawImage(rGreen7seg[high],ir7X,ir7Y,this);
	    getGraphics().drawImage(rGreen7seg[low],ir7X+33,ir7Y,this);
	    IsSelected = true;
	    irIsSelected = true;
	}
	else if (birRect.inside(x, y)) {
            if (status.doBreakIR) {
		setHL(status.breakIR);
		getGraphics().drawImage(rs7seg[high],bir7X,bir7Y,this);
		getGraphics().drawImage(rs7seg[low], bir7X+21, bir7Y, this);
	    }
	    else {
		getGraphics().drawImage(rs7seg[16], bir7X, bir7Y, this);
		getGraphics().drawImage(rs7seg[16], bir7X+21, bir7Y, this);
	    }
	    IsSelected = true;
	    birIsSelected = true;
	}
	else if (marRect.inside(x, y)) {
	    setHL((byte)status.MAR);
	    getGraphics().drawImage(rRed7seg[high],mar7X,mar7Y,this);
	    getGraphics().drawImage(rRed7seg[low],mar7X+33,mar7Y,this);
	    IsSelected = true;
	    marIsSelected = true;
	}
	else if (bmarRect.inside(x, y)) {
            if (status.doBreakMAR) {
		setHL((byte)status.breakMAR);
		getGraphics().drawImage(rs7seg[high],bmar7X,bmar7Y,this);
		getGraphics().drawImage(rs7seg[low], bmar7X+21, bmar7Y, this);
	    }
	    else {
		getGraphics().drawImage(rs7seg[16], bmar7X, bmar7Y, this);
		getGraphics().drawImage(rs7seg[16], bmar7X+21, bmar7Y, this);
	    }
	    IsSelected = true;
	    bmarIsSelected = true;
	}
	else if (accRect.inside(x, y)) {
	    setHL(status.ACC);
	    getGraphics().drawImage(rYellow7seg[high],acc7X,acc7Y,this);
	    getGraphics().drawImage(rYellow7seg[low],acc7X+33,acc7Y,this);
	    IsSelected = true;
	    accIsSelected = true;
        }
	else if (baccRect.inside(x, y)) {
            if (status.doBreakACC) {
		setHL(status.breakACC);
		getGraphics().drawImage(rs7seg[high],bacc7X,bacc7Y,this);
		getGraphics().drawImage(rs7seg[low], bacc7X+21, bacc7Y, this);
	    }
	    else {
		getGraphics().drawImage(rs7seg[16], bacc7X, bacc7Y, this);
		getGraphics().drawImage(rs7seg[16], bacc7X+21, bacc7Y, this);
	    }
	    IsSelected = true;
	    baccIsSelected = true;
        }
	else if (ixRect.inside(x, y)) {
	    setHL(status.IX);
	    getGraphics().drawImage(rYellow7seg[high],ix7X,ix7Y,this);
	    getGraphics().drawImage(rYellow7seg[low],ix7X+33,ix7Y,this);
	    IsSelected = true;
	    ixIsSelected = true;
        }
	else if (bixRect.inside(x, y)) {
            if (status.doBreakIX) {
		setHL(status.breakIX);
		getGraphics().drawImage(rs7seg[high],bix7X,bix7Y,this);
		getGraphics().drawImage(rs7seg[low], bix7X+21, bix7Y, this);
	    }
	    else {
		getGraphics().drawImage(rs7seg[16], bix7X, bix7Y, this);
		getGraphics().drawImage(rs7seg[16], bix7X+21, bix7Y, this);
	    }
	    IsSelected = true;
	    bixIsSelected = true;
        }
	else if (cfRect.inside(x, y)) {
	    // Any non-zero value becomes 0, so one click returns the flag to the 0 or 1 range that
	    // paintInfo indexes with.
	    if (status.CF == 0)
		status.CF = 1;
	    else
		status.CF = 0;

	    repaint();
	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
        }
	else if (vfRect.inside(x, y)) {
	    if (status.VF == 0)
		status.VF = 1;
	    else
		status.VF = 0;

	    repaint();
	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
        }
	else if (nfRect.inside(x, y)) {
	    if (status.NF == 0)
		status.NF = 1;
	    else
		status.NF = 0;

	    repaint();
	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
        }
	else if (zfRect.inside(x, y)) {
	    if (status.ZF == 0)
		status.ZF = 1;
	    else
		status.ZF = 0;

	    repaint();
	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
        }
	else {
	    getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
					       new String("LOCAL_ENABLE_BUTTON")));
	}
	return true;
    }


    /**
     * The name does not match the AWT keyDown handler, so this runs only when a caller passes it
     * the key code. Keys matter only while a box is selected, and two hex digits form a byte, high
     * digit first. Always returns true.
     */
    public boolean MyKeyDown(Event e, int key) {
	int inputByte=0;

	if (status.OP)
	    return true;

	if (IsSelected) {
	    // The key codes are ASCII: 'A'..'F' (65..70) and 'a'..'f' (97..102) map to 10..15, e.g.
	    // 'c' is 99 - 87 = 12, and '0'..'9' (48..57) map to 0..9.
	    if ((key>=65) && (key<=70)) {
		inputByte = key - 55;
	    }
	    else if ((key>=97) && (key<=102)) {
		inputByte = key - 87;
	    }
	    else if ((key>=48) && (key<=57)) {
		inputByte = key -48;
	    }
	    else {
		// '-' clears the selected breakpoint; any other key cancels the edit
		if (key == 45) {
		    if (bpcIsSelected)
			status.doBreakPC = false;
		    if (birIsSelected)
			status.doBreakIR = false;
		    if (bmarIsSelected)
			status.doBreakMAR = false;
		    if (baccIsSelected)
			status.doBreakACC = false;
		    if (bixIsSelected)
			status.doBreakIX = false;
		}

		// A cancel clears every selection and any pending high digit without writing to status;
		// the repaint puts the stored values back on screen.
		segSelected = true;

		pcIsSelected = false;
		irIsSelected = false;
		marIsSelected = false;
		accIsSelected = false;
		ixIsSelected = false;
		inIsSelected = false;
		bpcIsSelected = false;
		birIsSelected = false;
		bmarIsSelected = false;
		baccIsSelected = false;
		bixIsSelected = false;
		
		IsSelected = false;
		segInput = 0;
		getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
						   new String("LOCAL_ENABLE_BUTTON")));
		repaint();
		return true;
	    }

	    // First digit: it is drawn in the left position of the selected box and kept as the high
	    // nibble, but status is not written yet. Key 3, for example, leaves segInput at 48.
	    if (segSelected) {
		if (pcIsSelected) {
		    getGraphics().drawImage(rGreen7seg[inputByte],
					    pc7X,pc7Y,this);
		}
		else if (irIsSelected) {
		    getGraphics().drawImage(rGreen7seg[inputByte],
					    ir7X,ir7Y,this);
		}
		else if (marIsSelected) {
		    getGraphics().drawImage(rRed7seg[inputByte],
					    mar7X,mar7Y,this);
		}
		else if (accIsSelected) {
		    getGraphics().drawImage(rYellow7seg[inputByte],
					    acc7X,acc7Y,this);
		}
		else if (ixIsSelected) {
		    getGraphics().drawImage(rYellow7seg[inputByte],
					    ix7X,ix7Y,this);
		}
		else if (bpcIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bpc7X,bpc7Y,this);
		}
		else if (birIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bir7X,bir7Y,this);
		}
		else if (bmarIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bmar7X,bmar7Y,this);
		}
		else if (baccIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bacc7X,bacc7Y,this);
		}
		else if (bixIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bix7X,bix7Y,this);
	        }
		segInput += inputByte*16;
		segSelected = false;
	    }
	    else {
		// Second digit: it is drawn in the right position and added as the low nibble, the byte is
		// written into the matching status field, and the edit ends.
		if (pcIsSelected) {
		    getGraphics().drawImage(rGreen7seg[inputByte],
					    pc7X+33,pc7Y,this);
		    segInput += inputByte;
		    // PC and MAR, and breakPC and breakMAR below, take segInput as is, from 0 to 255. The
		    // other fields go through (byte), so FF becomes -1, which setHL still splits into F
		    // and F.
		    status.PC = segInput;
		    pcIsSelected = false;
		}
		else if (irIsSelected) {
		    getGraphics().drawImage(rGreen7seg[inputByte],
					    ir7X+33,ir7Y,this);
		    segInput += inputByte;
		    status.IR = (byte)segInput;
		    irIsSelected = false;
		}
		else if (marIsSelected) {
		    getGraphics().drawImage(rRed7seg[inputByte],
					    mar7X+33,mar7Y,this);
		    segInput += inputByte;
		    status.MAR = segInput;
		    marIsSelected = false;
	        }
		else if (accIsSelected) {
		    getGraphics().drawImage(rYellow7seg[inputByte],
					    acc7X+33,acc7Y,this);
		    segInput += inputByte;
		    status.ACC = (byte)segInput;
		    accIsSelected = false;
	        }
		else if (ixIsSelected) {
		    getGraphics().drawImage(rYellow7seg[inputByte],
					    ix7X+33,ix7Y,this);
		    segInput += inputByte;
		    status.IX = (byte)segInput;
		    ixIsSelected = false;
	        }
		else if (bpcIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bpc7X+21,bpc7Y,this);
		    segInput += inputByte;
		    status.breakPC = segInput;
		    bpcIsSelected = false;
		    // Typing a breakpoint value also arms it; only '-' while the box is selected disarms
		    // it again.
		    status.doBreakPC = true;
	        }
		else if (birIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bir7X+21,bir7Y,this);
		    segInput += inputByte;
		    status.breakIR = (byte)segInput;
		    birIsSelected = false;
		    status.doBreakIR = true;
	        }
		else if (bmarIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bmar7X+21,bmar7Y,this);
		    segInput += inputByte;
		    status.breakMAR = segInput;
		    bmarIsSelected = false;
		    status.doBreakMAR = true;
	        }
		else if (baccIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bacc7X+21,bacc7Y,this);
		    segInput += inputByte;
		    status.breakACC = (byte)segInput;
		    baccIsSelected = false;
		    status.doBreakACC = true;
	        }
		else if (bixIsSelected) {
		    getGraphics().drawImage(rs7seg[inputByte],
					    bix7X+21,bix7Y,this);
		    segInput += inputByte;
		    status.breakIX = (byte)segInput;
		    bixIsSelected = false;
		    status.doBreakIX = true;
	        }
		// Reset for the next edit and re-enable the parent's buttons. The repaint redraws the box
		// with the normal images and the value just stored.
		segInput=0;
		segSelected = true;
		IsSelected = false;
		getParent().deliverEvent(new Event(this,Event.ACTION_EVENT,
						   new String("LOCAL_ENABLE_BUTTON")));
		repaint();
	    }
	}
	return true;
    }


}
