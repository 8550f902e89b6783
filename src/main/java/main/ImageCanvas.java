/*
 * Draws a fixed-size block diagram over a background image, highlighting in red the parts chosen
 * by the current phase and by status.BInst and status.BOp. paint hands off to upd, which builds
 * each frame in an offscreen buffer and then copies it to the screen. Each frame draws the
 * background, then every connecting line in blue, then the highlighted parts in red. The
 * drawPhaseN methods pick which parts to highlight through nested switches. They build each path
 * from small shape helpers at fixed pixel coordinates, and drawArrow and draw3Line draw the thick
 * lines.
 */
package main;

import base.status;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

class ImageCanvas extends Canvas
{
    /**
     * Never assigned; painting uses blockImage.
     */
    Image image;
    /**
     * Created lazily by upd the first time the canvas is showing, then reused for every later
     * frame at blockx by blocky pixels.
     */
    Image offscreen;
    Image blockImage;
    /**
     * Width and height of the background image, the canvas and the offscreen buffer.
     */
    static final int blockx = 548;
    static final int blocky = 330;
    static final int CURRENTMAX = 14;
    static final int GATEMAX = 5;

    ImageCanvas(Image image)
    {
	blockImage = image;
	resize(blockx, blocky);
    }

    /**
     * The supplied Graphics is ignored; upd gets its own from getGraphics, so a repaint always
     * redraws the whole frame for status.phase.
     */
    public void paint(Graphics g)
    {
	upd(status.phase);
    }

    public void upd(int phase)
    {
	// The isShowing guard keeps createImage and getGraphics from running before the canvas is on
	// screen, when AWT can return null from them.
	if(isShowing()){
	    if(offscreen == null){
		offscreen = createImage(blockx, blocky);
	    }
	    Graphics og = offscreen.getGraphics();
	    // The background is redrawn first so each frame wipes out the previous red highlights
	    // before the blue lines and the new red parts go on top.
	    og.drawImage(blockImage,0,0,this);
	    og.setColor(Color.blue); drawAllLine(og);
	    og.setColor(Color.red);
	    // A phase outside 0 to 4 leaves only the background and the blue lines.
	    switch (phase) {
	    case 0: drawPhase0(og); break;
	    case 1: drawPhase1(og); break;
	    case 2: drawPhase2(og); break;
	    case 3: drawPhase3(og); break;
	    case 4: drawPhase4(og); break;
	    default: break;
	    }
	    og.dispose();
	    Graphics sg = getGraphics();
	    sg.drawImage(offscreen, 0, 0, this);
	    sg.dispose();
	}
    }

    void drawPhase0(Graphics g){
	drawPC(g); 
	drawArrow(g, 412, 107, 412, 129);
	drawSel1(g); drawSel1Out(g);
	drawMAR(g); drawMAROut(g);
    }

    void drawPhase1(Graphics g){
	drawMAR(g); drawMAROut(g); drawGate1(g);
	drawIMIn(g); drawIM(g); drawIMOut(g); 
	drawGate2(g); drawDBi(g); 
	drawIR(g); drawArrow(g, 337, 107, 337, 127);
	drawIDC(g); drawArrow(g, 337, 149, 337, 166);
    }

    /**
     * BInst 0 and 5 draw nothing, and BInst 3 and 7 reuse the phase 0 drawing. BInst 6 ends in ACC
     * for BOp 0 and 8 and in IX for BOp 1 and 9. Any other BInst value falls through to the BOp
     * switch at the end of this method.
     */
    void drawPhase2(Graphics g){
	switch(status.BInst){
	case 0:
	case 5: return;
	case 1:
	    switch(status.BOp){
	    case 0:
		drawDBo(g); drawOBUF(g); drawACC(g); drawACCOut(g); drawDBi(g); return;
	    case 15:
		drawIBUF(g); draw3Line(g, 470, 23, 470, 29); drawGate5(g); 
		drawDBi(g); drawALU(g); drawDBo(g); drawACC(g); return;
	    default: break;
	    }
	    // BInst 1 with a BOp other than 0 or 15 draws nothing.
	    return;
	case 2:
	    drawFLAG(g); 
	    return;
	case 3:
	    drawPhase0(g); return;
	case 4:
	    // The choice between ACC and IX follows bit 3 of BOp: BOp 3 lights ACC and BOp 0x0A lights
	    // IX.
	    if(status.BOp < 0x08){
		drawACC(g); drawACCOut(g);
	    } else {
		drawIX(g); drawIXOut(g);
	    }
	    drawSel2(g); drawSel2Out(g); drawALU(g); drawDBo(g); return;
	case 6:
	    switch(status.BOp){
	    case 0:
		drawACC(g); drawACCOut(g); drawSel2(g); drawSel2Out(g); 
		drawALU(g); drawDBo(g); drawACC(g); return;
	    case 1:
		drawIX(g); drawIXOut(g); drawSel2(g); drawSel2Out(g); 
		drawALU(g); drawDBo(g); drawACC(g); return;
	    case 8:
		drawACC(g); drawACCOut(g); drawSel2(g); drawSel2Out(g); 
		drawALU(g); drawDBo(g); drawIX(g); return;
	    case 9:
		drawIX(g); drawIXOut(g); drawSel2(g); drawSel2Out(g); 
		drawALU(g); drawDBo(g); drawIX(g); return;
	    default:
		drawPhase0(g); return;
	    }
	case 7:
	    drawPhase0(g); return;
	default: break;
	}
	// Reached only for a BInst outside 0 to 7. BOp 0, 1, 8 and 9 draw a path through Gate3 or
	// Gate4, and any other BOp falls back to drawPhase0.
	switch(status.BOp){
	case 0:
	    drawACC(g); drawACCOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawGate3(g); drawDBi(g); drawDBo(g); 
	    drawACC(g); return;
	case 1:
	    drawACC(g); drawACCOut(g); drawIX(g); drawIXOut(g); 
	    drawSel2(g); drawSel2Out(g); drawALU(g); drawGate4(g); 
	    drawDBi(g); drawDBo(g); drawACC(g); return;
	case 8:
	    drawACC(g); drawACCOut(g); drawIX(g); drawIXOut(g);
	    drawSel2(g); drawSel2Out(g); drawALU(g); drawGate3(g); 
	    drawDBi(g); drawDBo(g); drawIX(g); return;
	case 9:
	    drawIX(g); drawIXOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawGate4(g); drawDBi(g); drawDBo(g); 
	    drawIX(g); return;
	}
	drawPhase0(g); return;
    }

    /**
     * BInst 0, 1, 2 and 5 draw nothing, BInst 3 reads from IM through to PC, and BInst 4 shows
     * FLAG. For BInst 6 and 7, BOp 4, 5, 12 and 13 use drawMemMAR, while 6, 7, 14 and 15 use
     * drawIXMemMAR. A BOp not listed draws nothing.
     */
    void drawPhase3(Graphics g){
	switch(status.BInst){
	case 0:
	case 1:
	case 2:
	case 5:  return;
	case 3:
	    drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g);
	    drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); drawPC(g); 
	    return;
	case 4:
	    drawFLAG(g); return;
	case 6:
	    switch(status.BOp){
	    case 2:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
		drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
		drawALU(g); drawDBo(g); drawACC(g); return;
	    case 4:
	    case 5:
	    case 12:
	    case 13:
		drawMemMAR(g); return;
	    case 6:
	    case 7:
	    case 14:
	    case 15:
		drawIXMemMAR(g); return;
	    case 10:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
		drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
		drawALU(g); drawDBo(g); drawIX(g); return;
	    }
	    return;
	case 7:
	    switch(status.BOp){
	    case 4:
	    case 5:
	    case 12:
	    case 13:
		drawMemMAR(g); return;
	    case 6:
	    case 7:
	    case 14:
	    case 15:
		drawIXMemMAR(g); return;
	    }
	    return;
	default: break;
	}
	// For a BInst outside 0 to 7, BOp 2 and 10 also light the register output and Sel2 alongside
	// the memory read.
	switch(status.BOp){
	case 2:
	    drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	    drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	    drawACC(g); drawACCOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawDBo(g); drawACC(g); return;
	case 4:
	case 5:
	case 12:
	case 13:
	    drawMemMAR(g); return;
	case 6:
	case 7:
	case 14:
	case 15:
	    drawIXMemMAR(g); return;
	case 10:
	    drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	    drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	    drawIX(g); drawIXOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawDBo(g); drawIX(g); return;
	}
    }

    /**
     * Only BInst 6, BInst 7 and values outside 0 to 7 draw anything here. BOp 4 to 7 target ACC
     * and 12 to 15 target IX; for example, BOp 13 is 1101 in binary, and its set bit 3 selects IX.
     */
    void drawPhase4(Graphics g){
	switch(status.BInst){
	case 0:
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:  return;
	case 6:
	    switch(status.BOp){
	    case 4:
	    case 5:
	    case 6:
	    case 7:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
		drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
		drawALU(g); drawDBo(g); drawACC(g); return;
	    case 12:
	    case 13:
	    case 14:
	    case 15:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g);
		drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
		drawALU(g); drawDBo(g); drawIX(g); return;
	    default: return;
	    }
	// BInst 7 drives the register through Gate3 or Gate4 onto the input bus toward IM. It skips
	// IMOut and Gate2, so no data comes back from IM.
	case 7:
	    switch(status.BOp){
	    case 4:
	    case 5:
	    case 6:
	    case 7:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g);
		drawIM(g); drawACC(g); drawACCOut(g); drawGate3(g); 
		drawDBi(g); drawALU(g); drawDBo(g); return;
	    case 12:
	    case 13:
	    case 14:
	    case 15:
		drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g);
		drawIM(g); drawIX(g); drawIXOut(g); drawGate4(g); 
		drawDBi(g); drawALU(g); drawDBo(g); return;
	    default: return;
	    }
	default: break;
	}
	switch(status.BOp){
	case 4:
	case 5:
	case 6:
	case 7:
	    drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	    drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	    drawACC(g); drawACCOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawDBo(g); drawACC(g); return;
	case 12:
	case 13:
	case 14:
	case 15:
	    drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	    drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	    drawIX(g); drawIXOut(g); drawSel2(g); drawSel2Out(g); 
	    drawALU(g); drawDBo(g); drawIX(g); return;
	default: return;
	}
    }

    // (x1,y1)-(x2,y2) & arrow
    void drawArrow(Graphics g, int x1, int y1, int x2, int y2){
	if(y1 == y2){
	    if(x1 < x2-5){
		Polygon PL = new Polygon();
		g.drawLine(x1,y1,x2-4,y2);
		g.drawLine(x1,y1-1,x2-4,y2-1);
		g.drawLine(x1,y1+1,x2-4,y2+1);
		PL.addPoint(x2,y2); PL.addPoint(x2-5,y2-7); PL.addPoint(x2-5,y2+7);
		g.fillPolygon(PL);
	    }
	    else if(x1 > x2+5){
		Polygon PL = new Polygon();
		g.drawLine(x1,y1,x2+4,y2);
		g.drawLine(x1,y1-1,x2+4,y2-1);
		g.drawLine(x1,y1+1,x2+4,y2+1);
		PL.addPoint(x2,y2); PL.addPoint(x2+5,y2-7); PL.addPoint(x2+5,y2+7);
		g.fillPolygon(PL);
	    }
	}
	else if(x1 == x2){
	    if(y1 < y2-5){
		Polygon PL = new Polygon();
		g.drawLine(x1,y1,x2,y2-4);
		g.drawLine(x1-1,y1,x2-1,y2-4);
		g.drawLine(x1+1,y1,x2+1,y2-4);
		PL.addPoint(x2,y2); PL.addPoint(x2-7,y2-5); PL.addPoint(x2+7,y2-5);
		g.fillPolygon(PL);
	    }
	    else if(y1-5 > y2){
		Polygon PL = new Polygon();
		g.drawLine(x1,y1,x2,y2+4);
		g.drawLine(x1-1,y1,x2-1,y2+4);
		g.drawLine(x1+1,y1,x2+1,y2+4);
		PL.addPoint(x2,y2); PL.addPoint(x2-7,y2+5); PL.addPoint(x2+7,y2+5);
		g.fillPolygon(PL);
	    }
	}
    }

    // three pixel wide horizontal or vertical line
    void draw3Line(Graphics g, int x1, int y1, int x2, int y2){
	if(y1==y2){
	    g.drawLine(x1,y1,x2,y2);
	    g.drawLine(x1,y1-1,x2,y2-1);
	    g.drawLine(x1,y1+1,x2,y2+1);
	} else if(x1==x2){
	    g.drawLine(x1,y1,x2,y2);
	    g.drawLine(x1-1,y1,x2-1,y2);
	    g.drawLine(x1+1,y1,x2+1,y2);
	}
    }

    /**
     * Draws every connection in the current colour. upd calls it in blue, so the red path segments
     * drawn later sit exactly on top of these lines.
     */
    void drawAllLine(Graphics g){
	drawDBi(g); drawDBo(g); drawACCOut(g); drawIXOut(g);
	drawSel1Out(g); drawSel2Out(g); 
	drawIMIn(g); drawIMOut(g); drawMAROut(g); 
	drawArrow(g, 412, 107, 412, 129);
	drawArrow(g, 337, 107, 337, 127);
	drawArrow(g, 337, 149, 337, 166);
	draw3Line(g, 470, 23, 470, 29);
    }

    /**
     * Lights the memory read path from MAR through IM and Gate2 onto the input bus, then the ALU
     * and output bus feeding Sel1. drawIXMemMAR adds IXOut and Sel2 to the same path.
     */
    void drawMemMAR(Graphics g){
	drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	drawALU(g); drawDBo(g); drawSel1(g); drawSel1Out(g);
    }
    void drawIXMemMAR(Graphics g){
	drawMAR(g); drawMAROut(g); drawGate1(g); drawIMIn(g); 
	drawIM(g); drawIMOut(g); drawGate2(g); drawDBi(g); 
	drawIXOut(g); drawSel2(g); drawSel2Out(g); 
	drawALU(g); drawDBo(g); drawSel1(g); drawSel1Out(g);
    }

    /**
     * The first arrow spans nearly the full width from x=546 leftward to x=1. The rest branch off
     * it, at y=45 or near it.
     */
    void drawDBi(Graphics g){
	drawArrow(g, 546, 45, 1, 45); 
	drawArrow(g, 470, 35, 470, 43);
	drawArrow(g, 505, 67, 505, 47);
	drawArrow(g, 412,47, 412,84); 
	drawArrow(g, 337,47, 337,84); 
	drawArrow(g, 245,47, 245,149);
	drawArrow(g, 127,67,127,47);
	drawArrow(g, 79,67,79,47);
    }
    void drawDBo(Graphics g){
	drawArrow(g, 546, 283, 1, 283);
	drawArrow(g, 470, 285, 470, 306);
	// These segments run from the output bus up to y=117, then right to the arrow whose tip stops
	// just above the box drawn by drawSel1.
	draw3Line(g, 382, 281, 382, 117);
	draw3Line(g, 382, 117, 402, 117);
	drawArrow(g, 402, 117, 402, 129);
	drawArrow(g, 211,201, 211,281);
	drawArrow(g, 127,281, 127,192);
	drawArrow(g, 79,281, 79,192);
	drawArrow(g, 505,281, 505,186);
    }
    void drawIBUF(Graphics g){ g.drawRect(453,2,36,19); }
    void drawOBUF(Graphics g){ g.drawRect(453,308,35,19); }

    /**
     * The line rises from the top of the ACC box and turns right at y=105 into an arrow ending
     * just above the Sel2 box; drawIXOut does the same from IX at y=91.
     */
    void drawACCOut(Graphics g){
	draw3Line(g, 127, 169, 127, 73);
	draw3Line(g, 129, 105, 172, 105);
	drawArrow(g, 172, 105, 172, 115);
    }
    void drawIXOut(Graphics g){
	draw3Line(g, 79, 167, 79, 73);
	draw3Line(g, 81, 91, 183, 91);
	drawArrow(g, 183, 91, 183, 115);
    }


    void drawACC(Graphics g){ g.drawRect(110,171,35,19); }
    void drawIX(Graphics g){ g.drawRect(61,171,36,19); }
    void drawFLAG(Graphics g){ g.drawRect(13,171,36,19); }


    // ALU: 165,150 - 189,150 - 197,176 - 225,176 - 233,150 - 257,150
    //      237,200 - 185,200 - 165,150
    void drawALU(Graphics g){
	g.drawLine(165, 150, 189, 150);
	g.drawLine(189, 150, 197, 176);
	g.drawLine(197, 176, 225, 176);
	g.drawLine(225, 176, 233, 150);
	g.drawLine(233, 150, 257, 150);
	g.drawLine(257, 150, 237, 200);
	g.drawLine(237, 200, 185, 200);
	g.drawLine(185, 200, 165, 150);
    }
    void drawSel1(Graphics g){ g.drawRect(396,131,22,16); }
    void drawSel2(Graphics g){ g.drawRect(166,117,22,16); }
    void drawSel1Out(Graphics g){ drawArrow(g, 407, 149, 407, 155); }
    void drawSel2Out(Graphics g){ drawArrow(g, 177, 135, 177, 149); }

    void drawPC(Graphics g){ g.drawRect(396,86,36,19); }
    void drawMAR(Graphics g){ g.drawRect(396,157,36,19); }
    void drawIR(Graphics g){ g.drawRect(319,86,36,19); }
    void drawIDC(Graphics g){ g.drawRect(319,129,36,19); }
    // MAROut: 434,166-453,166
    void drawMAROut(Graphics g){ draw3Line(g, 434, 166, 453, 166); }
    // IMIn: 459,166-479,166
    void drawIMIn(Graphics g){ draw3Line(g, 459, 166, 479, 166); }
    void drawIM(Graphics g){ g.drawRect(481,134,50,50); }
    // IMout: 505,132-505,73
    void drawIMOut(Graphics g){ draw3Line(g, 505, 132, 505, 73); }

    /**
     * Gates are filled rectangles, unlike the outlined register boxes, so they stand out when lit.
     */
    void drawGate1(Graphics g){ g.fillRect(454,156,4,20); }
    void drawGate2(Graphics g){ g.fillRect(495,68,20,4); }
    void drawGate3(Graphics g){ g.fillRect(117,68,20,4); }
    void drawGate4(Graphics g){ g.fillRect(69,68,20,4); }
    void drawGate5(Graphics g){ g.fillRect(460,30,20,4); }
}
