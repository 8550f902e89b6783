/*
 * Runs a phase-by-phase simulator of a small 8-bit processor, as an applet or inside a Frame from
 * main. init loads digit and LED images, recolours them, lays out the control panel and opens the
 * helper windows. A worker thread in run reads the byte at PC, decodes it into mnemonic text, and
 * runs phases 0 and 1 here and phases 2 to 4 through InstructionSet.inst, sleeping speed
 * milliseconds after each phase. Machine state lives in static fields of status, shared with the
 * canvas and helper windows. Buttons and menus set OP, SI, SP and status.threadState, and the
 * worker polls threadState rather than blocking. init must run before start.
 */
import base.status;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.FileWriter;
import java.io.IOException;

import main.Block;
import main.ColorFilter;
import main.InstructionSet;
import main.LogWindow;
import main.MainCanvas;
import main.MemoryEditor;
import main.MenuWindow;

public class KUE extends Applet implements Runnable {
    
    static final boolean DEBUG = false;
    static final boolean HANDLEDEBUG = false;
    
    /**
     * Codes passed to ColorFilter through getFilteredImage to pick a tint; REVERSE is the code
     * used to derive the inverted images.
     */
    static final int RED = 0;
    static final int GREEN = 1;
    static final int BLUE = 2;
    static final int CYAN = 3;
    static final int YELLOW = 4;
    static final int MAGENTA = 5;
    static final int REVERSE = 6;

    // イメージに関する変数
    Image green7seg[];
    /**
     * Each 7seg array holds 16 images indexed 0 to 15, all derived in init from the green set.
     * Each r-prefixed array holds the REVERSE-filtered copy of the same index.
     */
    Image red7seg[];
    Image yellow7seg[];
    Image rGreen7seg[];
    Image rRed7seg[];
    Image rYellow7seg[];
    Image greenLed[];
    Image yellowLed[];
    Image blueLed[];
    Image redLed[];
    /**
     * s7seg has 17 entries because index 16 is loaded from its own file after the loop. Every
     * entry is the CYAN-filtered image, and rs7seg holds its inversion.
     */
    Image s7seg[];
    Image rs7seg[];
    Image baseImage[];
    Image blockImage[];
    /**
     * Every image, filtered or not, is registered under ID 0, so one waitForID(0) covers them all.
     */
    MediaTracker mt;

    // サブウィンドウに関する変数
    MemoryEditor memoryEditor = new MemoryEditor();
    /**
     * Created in init once the images have loaded. update and run redraw it only while it is
     * showing.
     */
    static Block block;

    MainCanvas mainCanvas;
    LogWindow logWindow;
    MenuWindow menuWindow;

    // スレッドに関する変数
    Thread mainThread;

    int tmpPhase;

    // Logに関する変数
    boolean logIsSelected = false;

    /**
     * Milliseconds slept after each phase. It is set from the Cclock choice, and its start value
     * of 100 matches the "Normal" item that init selects.
     */
    int speed;
    static int h;  // 上位4ビット
    static int l;  // 下位4ビット
    static int h2;
    /**
     * Snapshot of the fetch taken before the worker pauses. tmpInst is the upper 4 bits of tmpMem
     * and selects the InstructionSet.inst entry used for phases 2 to 4.
     */
    int tmpPC;
    int tmpMem;
    int tmpInst;

    // GUI Components
    Panel p = new Panel();

    Label Lctrl = new Label("Control Buttons:");
    Button Bss = new Button("SS");
    Button Bsi = new Button("SI");
    Button Bsp = new Button("SP");
    Button Breset = new Button("RESET");

    Label Ltool = new Label("Tool Buttons:");
    Button Bmem = new Button("MEMORY");
    Button Bblock = new Button("BLOCK");
    Button Blog = new Button("LOG");

    Label Linst = new Label("Instruction:");
    TextField Tinst = new TextField(5);
    TextField Top1 = new TextField(5);
    TextField Top2 = new TextField(5);

    Label Lphase = new Label("Total Phases:");
    TextField Tphase = new TextField(10);
    Label LNinst = new Label("Total Instructions:");
    TextField TNinst = new TextField(10);
    Label Lstate = new Label("State:");
    TextField Tstate = new TextField(10);

    Choice Cclock = new Choice();

    /**
     * Mimics a browser: the applet is placed in a Frame, then init and start are called by hand
     * after pack.
     */
    public static void main (String s[]) {
	Frame f = new Frame("KUE-Chip2");
	KUE lkue = new KUE();
	f.add("Center",lkue);
	f.pack();
	lkue.init();
	f.setSize(800,600);
	f.show();
	lkue.start();
    }

    /**
     * Precondition: p must already use a GridBagLayout, or the cast throws ClassCastException.
     * Insets are set only when the four margins sum to more than zero. Note the argument order
     * t,l,b,r; for example 2,10,0,10 gives 2 above, 10 left, 0 below and 10 right.
     */
    void constrain(Container p,Component c,int x,int y,int w,int h,
		   int f,int a,double wx,double wy,
		   int t,int l,int b,int r) {
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = x; gbc.gridy = y;
	gbc.gridwidth = w; gbc.gridheight = h;
	gbc.fill = f; gbc.anchor = a;
	gbc.weightx = wx; gbc.weighty = wy;
	if (t+b+l+r>0)
	    gbc.insets = new Insets(t,l,b,r);
	((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
	p.add(c);
    }
    
    public void init() {
	green7seg = new Image[16];
	red7seg = new Image[16];
	yellow7seg = new Image[16];
	rGreen7seg = new Image[16];
	rRed7seg = new Image[16];
	rYellow7seg = new Image[16];
	greenLed = new Image[2];
	yellowLed = new Image[2];
	blueLed = new Image[2];
	redLed = new Image[2];
	blockImage= new Image[1];
	baseImage= new Image[1];
	s7seg = new Image[17];
	rs7seg = new Image[17];

	// Every image must be tracked and loaded before Block and MainCanvas receive them, which is
	// why both are built after the wait below.
	mt = new MediaTracker(this);
	speed = 100;

	// Image array
	Toolkit t = getToolkit();
	// Filters are chained. red7seg[i] comes from green7seg[i], and rRed7seg[i] comes from
	// red7seg[i], so each inverted image keeps the tint of its source.
	for (int i=0; i<16; ++i) {
	    green7seg[i] = t.getImage("fig/green7seg." + i + ".gif");
	    s7seg[i] = t.getImage("fig/s7seg." + i + ".gif");
	    // The file image is replaced by its cyan version before REVERSE is applied. rs7seg is
	    // therefore the inversion of the cyan image, and only the filtered image is tracked.
	    s7seg[i] = getFilteredImage(s7seg[i], CYAN);
	    rs7seg[i] = getFilteredImage(s7seg[i], REVERSE); // 反転
	    red7seg[i] = getFilteredImage(green7seg[i], RED);
	    yellow7seg[i] = getFilteredImage(green7seg[i], YELLOW);
	    rGreen7seg[i] = getFilteredImage(green7seg[i], REVERSE); // 反転
	    rRed7seg[i] = getFilteredImage(red7seg[i], REVERSE); // 反転
	    rYellow7seg[i] = getFilteredImage(yellow7seg[i], REVERSE); // 反転
	    mt.addImage(green7seg[i], 0);
	    mt.addImage(s7seg[i], 0);
	    mt.addImage(rs7seg[i], 0);
	    mt.addImage(red7seg[i], 0);
	    mt.addImage(yellow7seg[i], 0);
	    mt.addImage(rGreen7seg[i], 0);
	    mt.addImage(rRed7seg[i], 0);
	    mt.addImage(rYellow7seg[i], 0);
	}

	s7seg[16] = t.getImage("fig/s7seg.16.gif");
	s7seg[16] = getFilteredImage(s7seg[16], CYAN);
	rs7seg[16] = getFilteredImage(s7seg[16], REVERSE); // 反転
	mt.addImage(s7seg[16], 0);
	mt.addImage(rs7seg[16], 0);

	// Each LED colour has two images, indices 0 and 1, loaded from green files and tinted.
	for (int i=0; i<2; ++i) {
	    greenLed[i] = t.getImage("fig/greenLed." + i + ".gif");
	    yellowLed[i] = getFilteredImage(greenLed[i], YELLOW);
	    blueLed[i] = getFilteredImage(greenLed[i], CYAN);
	    redLed[i] = getFilteredImage(greenLed[i], RED);
	    mt.addImage(greenLed[i], 0);
	    mt.addImage(yellowLed[i], 0);
	    mt.addImage(blueLed[i], 0);
	    mt.addImage(redLed[i], 0);
	}
	
	blockImage[0]=t.getImage("fig/block.gif");
	mt.addImage(blockImage[0],0);
	baseImage[0]=t.getImage("fig/base.gif");
	mt.addImage(baseImage[0],0);

	// An interrupt returns from init before the canvas, layout, windows and break points are set
	// up.
	try { mt.waitForID(0); }
	catch (InterruptedException e) { return; }

	block = new Block(blockImage[0]);

	mainCanvas = new MainCanvas(baseImage[0], green7seg, red7seg, yellow7seg,
				rGreen7seg, rRed7seg, rYellow7seg, greenLed, yellowLed, blueLed, redLed, s7seg, rs7seg);
	// Both containers need GridBagLayout before any constrain call casts getLayout.
	setLayout(new GridBagLayout());
	p.setLayout(new GridBagLayout());
 
	Tinst.setEditable(false);
	Tinst.setBackground(Color.white);
	Top1.setEditable(false);
	Top1.setBackground(Color.white);
	Top2.setEditable(false);
	Top2.setBackground(Color.white);

	Tphase.setEditable(false);
	Tphase.setBackground(Color.white);
	TNinst.setEditable(false);
	TNinst.setBackground(Color.white);
	Tstate.setEditable(false);
	Tstate.setBackground(Color.white);

	// These labels must match the strings tested in the Choice branch of action, which maps each
	// one to a speed.
	Cclock.addItem("Fastest");
	Cclock.addItem("Faster");
	Cclock.addItem("Normal");
	Cclock.addItem("Slower");
	Cclock.addItem("Slowest");
	Cclock.select("Normal");
	// Panel grid: columns 0 to 2 hold the control row, tool row and instruction fields in rows 0
	// to 6. Column 3 holds the counters and the state. The counter fields use fill NONE, so they
	// keep their own width.
	constrain(p,Lctrl,0,0,3,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Bss,0,1,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Bsi,1,1,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Bsp,2,1,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Breset,0,2,2,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,3,10,0,10);
	constrain(p,Cclock,2,2,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,3,10,0,10);
	constrain(p,Ltool,0,3,3,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,5,10,0,10);
	constrain(p,Bmem,0,4,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Bblock,1,4,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Blog,2,4,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Linst,0,5,3,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,5,10,0,10);
	constrain(p,Tinst,0,6,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Top1,1,6,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Top2,2,6,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Lphase,3,0,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Tphase,3,1,1,1,
		  GridBagConstraints.NONE,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,LNinst,3,2,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,TNinst,3,3,1,1,
		  GridBagConstraints.NONE,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	constrain(p,Lstate,3,4,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,
		  0.0,0.0,5,10,0,10);
	constrain(p,Tstate,3,5,1,1,
		  GridBagConstraints.NONE,
		  GridBagConstraints.CENTER,
		  0.0,0.0,2,10,0,10);
	// The canvas fills row 0 of the applet and the panel sits below it in row 1.
	constrain(this,mainCanvas,0,0,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,0.0,0.0,0,0,0,0);
	constrain(this,p,0,1,1,1,
		  GridBagConstraints.BOTH,
		  GridBagConstraints.CENTER,0.0,0.0,0,0,0,0);

	// InstructionSet.inst must be filled before run reaches phase 2.
	InstructionSet.init();

	// resetAll writes to Tstate and mainCanvas, so it must follow their creation. It also decodes
	// the byte at address 0, so the fields show it before the first run.
	resetAll();
	
	memoryEditor.UpdateAllMemory();

	logWindow = new LogWindow(this);

	menuWindow = new MenuWindow(this);
	menuWindow.show();

	// ブレークポイントの初期化
	status.doBreak = false;
	// Every break condition starts off with a zero target. doBreak is the master switch toggled
	// from the menu.
	status.doBreakPC = false;
	status.doBreakIR = false;
	status.doBreakMAR = false;
	status.doBreakACC = false;
	status.doBreakIX = false;
	status.doBreakIN = false;
	status.doBreakOUT = false;
	status.breakPC = 0;
	status.breakIR = 0;
	status.breakMAR = 0;
	status.breakACC = 0;
	status.breakIX = 0;
	status.breakIN = 0;
	status.breakOUT = 0;
    }
    
    /**
     * Dispatch order: LOCAL_ strings sent by the sub-windows, then Button labels, MenuItem labels
     * and Choice items. For the windows, the menu item's label records whether the window is
     * shown, so every toggle here also flips that label.
     */
    public boolean action(Event event, Object o) {
	String con;

	// ActionEvent for Sub Window
	if("LOCAL_CLOSE_LOG_WINDOW".equals(o)) {
	    logWindow.hide();
	    MenuWindow.mi_log.setLabel("Show Log");
	    return true;
	} else if("LOCAL_DISABLE_BUTTON".equals(o)) {
	    ButtonEnable(false);
	    return true;
	} else if("LOCAL_ENABLE_BUTTON".equals(o)) {
	    ButtonEnable(true);
	    return true;
	}

	if(event.target instanceof Button) {
	    // When stopped, SS sets OP and releases the worker to run continuously. When running, it
	    // sets SI and clears SP, so the worker stops at the end of the current instruction.
	    if("SS".equals(o)) {
		if(!status.OP) {
		    status.OP = true ;
		    ThreadResume(mainThread);
		} else {
		    status.SI = true;
		    status.SP = false;
		}
	    }
	    // SI is accepted only while stopped. The end-of-instruction check in run clears SI and
	    // suspends, so exactly one instruction runs.
	    if(!status.OP && !status.SI && "SI".equals(o)) {
		status.SI = true;
		status.OP = true ;
		ThreadResume(mainThread);
	    }
	    // SP is accepted only while stopped. The check after each phase clears SP and suspends, so
	    // one phase runs.
	    if(!status.OP && !status.SP && "SP".equals(o)) {
		status.SP = true;
		status.OP = true ;
		ThreadResume(mainThread);
	    }
	    // RESET is ignored while OP is true, that is, while the worker is running.
	    if("RESET".equals(o) && !status.OP) {
		resetAll();
		repaint();
	    }

	    if("MEMORY".equals(o)) {
		if(memoryEditor.isShowing()) {
		    memoryEditor.hide();
		    MenuWindow.mi_memoryeditor.setLabel("Show MemoryEditor");
		} else {
		    memoryEditor.toFront();
		    memoryEditor.pack();
		    memoryEditor.show();
		    MenuWindow.mi_memoryeditor.setLabel("Hide MemoryEditor");
		}
		repaint();
	    }
	    if("LOG".equals(o)){
		if(logWindow.isShowing()) {
		    logWindow.hide();
		    MenuWindow.mi_log.setLabel("Show Log");
		} else {
		    logWindow.toFront();
		    logWindow.pack();
		    logWindow.show();
		    MenuWindow.mi_log.setLabel("Hide Log");
		}
	    }
	    if("BLOCK".equals(o)){
		if(block.isShowing()) {
		    block.hide();
		    MenuWindow.mi_block.setLabel("Show Block");
		} else {
		    block.toFront();
		    block.pack();
		    block.show();
		    block.repaint();
		    MenuWindow.mi_block.setLabel("Hide Block");
		}
		repaint();
	    }
	    return true;
	}

	// Items that return false, namely About..., Operation..., Update and any unknown label, leave
	// the event unhandled. Operation... and Update refresh the memory view first.
	if(event.target instanceof MenuItem) {
	    con = (String)o;
	    if(con.equals("Show MemoryEditor")) {
		memoryEditor.toFront();
		memoryEditor.pack();
		memoryEditor.pack();
		memoryEditor.show();
		repaint();
		MenuWindow.mi_memoryeditor.setLabel("Hide MemoryEditor");
		return true;
	    } else if(con.equals("Show Block")) {
		block.toFront();
		block.pack();
		block.pack();
		block.show();
		block.repaint();
		repaint();
		MenuWindow.mi_block.setLabel("Hide Block");
		return true;
	    } else if(con.equals("Show Log")) {
		logWindow.toFront();
		logWindow.pack();
		logWindow.show();
		MenuWindow.mi_log.setLabel("Hide Log");
		return true;
	    } else if(con.equals("Hide MemoryEditor")) {
		memoryEditor.hide();
		MenuWindow.mi_memoryeditor.setLabel("Show MemoryEditor");
		return true;
	    } else if(con.equals("Hide Block")) {
		block.hide();
		MenuWindow.mi_block.setLabel("Show Block");
		return true;
	    } else if(con.equals("Hide Log")) {
		logWindow.hide();
		MenuWindow.mi_log.setLabel("Show Log");
		return true;
	    } else if(con.equals("Start Log")) {
		logIsSelected = true;
		MenuWindow.mi_startlog.setLabel("Stop Log");
		return true;
	    } else if(con.equals("Stop Log")) {
		logIsSelected = false;
		MenuWindow.mi_startlog.setLabel("Start Log");
		return true;
	    } else if(con.equals("Clear Log")) {
		logWindow.clearLog();
		return true;
	    } else if(con.equals("Open...")) {
		// A null path means the dialog was cancelled, so nothing is loaded.
		String path = AskFile("Open", FileDialog.LOAD);
		if(path != null)
		    OpenMemory(path);
		return true;
	    } else if(con.equals("Save memory...")) {
		String path = AskFile("Save memory", FileDialog.SAVE);
		if(path != null)
		    SaveText(path, memoryEditor.GetMemoryDumpForSave());
		return true;
	    } else if(con.equals("Save log...")) {
		String path = AskFile("Save log", FileDialog.SAVE);
		if(path != null)
		    SaveText(path, logWindow.getLog());
		return true;
	    } else if(con.equals("Quit")) {
		// exit ends the JVM, so the return below is never reached.
		System.exit(0);
		return true;
	    } else if(con.equals("Break point on")) {
		status.doBreak = true;
		MenuWindow.mi_break.setLabel("Break point off");
		return true;
	    } else if(con.equals("Break point off")) {
		status.doBreak = false;
		MenuWindow.mi_break.setLabel("Break point on");
		return true;
	    } else if(con.equals("About...")) {
		return false;
	    } else if(con.equals("Operation...")) {
		memoryEditor.UpdateAllMemory();
	    } else if(con.equals("Update")
		      ){
		memoryEditor.UpdateAllMemory();
	    } else return false;
	    return false;
	}
	
	// Speeds in milliseconds run from 10 for Fastest to 1000 for Slowest. Any other item is still
	// reported as handled.
	if(event.target instanceof Choice) {
	    if("Fastest".equals(o)) {
		speed = 10;
		return true;
	    } else if("Faster".equals(o)) {
		speed = 20;
		return true;
	    } else if("Normal".equals(o)) {
		speed = 100;
		return true;
	    } else if("Slower".equals(o)) {
		speed = 200;
		return true;
	    } else if("Slowest".equals(o)) {
		speed = 1000;
		return true;
	    }
	    return true;
	}

	return false;
    }

    /**
     * Returning false leaves key presses unhandled. Key releases reach the canvas through
     * handleEvent.
     */
    public boolean keyDown(Event e, int key) {
	return false;
    }

    /**
     * The File menu's dialog, with the menu window as parent, only picks the path. null when it is
     * cancelled.
     */
    String AskFile(String title, int mode) {
	FileDialog fd = new FileDialog(menuWindow, title, mode);
	fd.show();
	if(fd.getFile() == null)
	    return null;
	return fd.getDirectory() + fd.getFile();
    }

    /**
     * Loads memory from a file in the save format. A file that cannot be read changes nothing.
     */
    void OpenMemory(String path) {
	if(memoryEditor.LoadMemoryDump(path))
	    repaint();
    }

    /**
     * Writes the text to the file. A file that cannot be written is left as it is.
     */
    void SaveText(String path, String text) {
	// try-with-resources closes the writer even when write fails. A failure is only printed to
	// standard output.
	try (FileWriter out = new FileWriter(path)) {
	    out.write(text);
	} catch (IOException e) {
	    System.out.println("SAVE ERROR: " + path);
	}
    }

    /*
     * テキストエリアに入力された16進数(2桁)をintに変換する。
     * 例えば、73ならば 115を返す。
     */
    static int changeInt(String s) {
	// Only the first two characters are read, so a shorter string throws
	// StringIndexOutOfBoundsException. Example: "Fa" gives 15*16+10 = 250.
	char c1=s.charAt(0);
	char c2=s.charAt(1);

	return ( changeNum(c1)*16+changeNum(c2) );
    }
    
    /**
     * Accepts both letter cases. Any other character maps to 0 instead of failing, so "G1" parses
     * as 1.
     */
    static int changeNum(char c) {
	switch(c) {
	case '0':
	    return 0;
	case '1':
	    return 1;
	case '2':
	    return 2;
	case '3':
	    return 3;
	case '4':
	    return 4;
	case '5':
	    return 5;
	case '6':
	    return 6;
	case '7':
	    return 7;
	case '8':
	    return 8;
	case '9':
	    return 9;
	case 'a':
	case 'A':
	    return 10;
	case 'b':
	case 'B':
	    return 11;
	case 'c':
	case 'C':
	    return 12;
	case 'd':
	case 'D':
	    return 13;
	case 'e':
	case 'E':
	    return 14;
	case 'f':
	case 'F':
	    return 15;
	default:
	    return 0;
	}
    }
    
    /**
     * Only the text fields are refreshed here; the canvas and sub-windows repaint themselves.
     */
    public void paint(Graphics g) {
	updateInfo();
    }

    /**
     * Overriding update skips AWT's background clear and only refreshes the text fields, the
     * canvas and, when they are visible, the block window and the PC and MAR marks of the memory
     * editor.
     */
    public void update(Graphics g) {
	updateInfo();

	mainCanvas.repaint();	
	if(block.isShowing())
	    block.upd(status.phase);
	if(memoryEditor.isShowing()) {
	    memoryEditor.UpdatePC();
	    memoryEditor.UpdateMAR();
	}
    }

	// ColorFilterの追加
    Image getFilteredImage(Image orgImage, int color) {

	ColorFilter cf;
	Image newImage;

	cf = new ColorFilter(color);
	// The filtered image is produced from the source on demand. Registering it with the
	// MediaTracker in init makes the wait cover the filtering too.
	newImage = createImage(new FilteredImageSource(orgImage.getSource(),cf));
	return newImage;
    }

    /**
     * The shift sign-extends, so the mask is needed. Example: b = (byte)0xA7 = -89, and -89>>4 =
     * -6, which masked with 0xF gives h = 10; l = 7.
     */
    void setHL(byte b) {
	h = (b>>4) & 0x0000000F;
	l = b & 0x0000000F;
    }
    
    /*
     * TextFieldなどの情報の更新
     */
    void updateInfo() {
	// Reads the strings written by instDecode and the counters bumped by run. Tstate is handled
	// separately by ThreadSuspend, ThreadResume, resetAll and BreakProc.
	Tphase.setText( String.valueOf(status.totalPhase) );
	TNinst.setText( String.valueOf(status.totalInst) );
	Tinst.setText( status.Sinst );
	Top1.setText( status.Sop1 );
	Top2.setText( status.Sop2 );
    }
    
    /**
     * Does not suspend t, and t is unused. It only clears status.threadState, which the worker
     * polls in suspendLoop. A "BREAK" label is kept so a break point stays visible.
     */
    public void ThreadSuspend(Thread t) {
	if(!Tstate.getText().equals("BREAK")) {
	    Tstate.setText("STOP");
	}
	status.threadState = false;
    }

    /**
     * The worker sees threadState and leaves suspendLoop within about 5 ms.
     */
    public void ThreadResume(Thread t) {
	Tstate.setText("RUNNING");
	status.threadState = true;
    }

    /**
     * The thread is created only once. threadState starts false, so the worker stays parked until
     * a button resumes it.
     */
    public void start() {
	if (mainThread == null) {
	    mainThread = new Thread(this);
	    mainThread.start();
	    status.threadState = false;
	}
    }

    /**
     * Clearing mainThread lets a later start build a new worker.
     */
    public void stop() {
	if (mainThread != null) {
	    mainThread.stop();
	    mainThread = null;
	}
	menuWindow.hide();
	memoryEditor.dispose();
	block.dispose();
	status.threadState = false;
    }

    /**
     * Polls every 5 ms until threadState is true. Interrupts are swallowed, so only threadState
     * ends the wait.
     */
    void suspendLoop() {
	while (!status.threadState)
	    try {
		Thread.sleep(5);
	    }
	    catch (InterruptedException e){}
    }
    /**
     * One loop pass is one instruction. Phase 0 moves PC to MAR, phase 1 loads IR, and phases 2
     * and 3 end the instruction early when the instruction sets status.iState; otherwise phase 4
     * ends it. SP is checked after every phase. SI is checked only when an instruction completes,
     * and the completed instruction is counted in totalInst.
     */
    public void run() {
	try { mt.waitForID(0); }
	catch (InterruptedException e) { return; }
	// The worker begins paused; the first SS, SI or SP releases it.
	ThreadSuspend(mainThread);
	for(;;) {
	    //-------Phase0-------//
	    tmpPC = status.PC;
	    tmpMem = status.Mem.read(tmpPC);
	    // Turns a negative byte into 0 to 255. Example: -89 becomes 167 = 0xA7, giving tmpInst 10
	    // and Inst 7.
	    if(tmpMem<0)
		tmpMem += 256;
	    tmpInst = (tmpMem>>4) & 0x0000000F;
	    status.BInst = tmpInst;
	    status.Inst = (tmpMem) & 0x0000000F;
	    status.BOp = status.Inst;
	    status.DATAF = false;
	    status.Sinst = "";
	    status.Sop1 = "";
	    status.Sop2 = "";
	    
	    // Decoding happens before the pause, so the fields show the instruction about to run while
	    // the simulator is stopped.
	    instDecode(tmpInst, status.Inst);
	    suspendLoop();
	    // A RESET, a PC edit or a memory edit while paused leaves that decode stale: decode again.
	    if(tmpPC != status.PC || tmpMem != status.Mem.read(status.PC))
		continue;

	    if(logIsSelected)
		OutputLog(); // ログ出力

	    // Checked after resuming and before phase 0. On a match, phase 0 still runs, and the
	    // worker then waits before phase 1.
	    DoBreak();
	   
	    phase0();
	    status.totalPhase++;
	    repaint();
	    try { Thread.sleep(speed); }
	    catch (InterruptedException e) { return; }
	    // Single-phase stepping: clear SP and OP and park before the next phase.
	    if(status.SP) {
		    status.SP = false;
		    status.OP = false;
		    repaint();
		    ThreadSuspend(mainThread);
	    }
	    //-------Phase1-------//
	    suspendLoop();
	    // A RESET while stopped mid-instruction sets phase 0: start again with a fetch.
	    if(status.phase == 0)
		continue;
	    phase1();
	    status.totalPhase++;
	    repaint();
	    try { Thread.sleep(speed); }
	    catch (InterruptedException e) { return; }
	    if(status.SP) {
		status.SP = false;
		status.OP = false;
		repaint();
		ThreadSuspend(mainThread);
	    }
	    //-------Phase2---//
	    suspendLoop();
	    if(status.phase == 0)
		continue;
	    // tmpInst is 0 to 15 because of the mask, so it always indexes within a 16-entry table.
	    InstructionSet.inst[tmpInst].phase2();
	    status.totalPhase++;
	    repaint();
	    // The instruction finished in phase 2: count it, and stop here if SI or SP is pending.
	    if(status.iState) {
		status.totalInst++;
		try { Thread.sleep(speed); }
		catch (InterruptedException e) { return; }
		if(status.SI || status.SP) {
		    status.SI = false;
		    status.SP = false;
		    status.OP = false;
		    repaint();
		    ThreadSuspend(mainThread);
		}
	    continue;
	    }
	    //-------Phase3-------//
	    if(status.SP) {
		status.SP = false;
		status.OP = false;
		repaint();
		ThreadSuspend(mainThread);
	    }
	    try { Thread.sleep(speed); }
	    catch (InterruptedException e) { return; }
	    suspendLoop();
	    if(status.phase == 0)
		continue;
	    InstructionSet.inst[tmpInst].phase3();
	    status.totalPhase++;
	    if(status.TAOUTF) {
		status.TAOUTF = false;
	    }
	    repaint();
	    if(status.iState) {
		status.totalInst++;
		try { Thread.sleep(speed); }
		catch (InterruptedException e) { return; }
		if(status.SI || status.SP) {
		    status.SI = false;
		    status.SP = false;
		    status.OP = false;
		    repaint();
		    ThreadSuspend(mainThread);
		}
	    continue;
	    }
	    //-------Phase4-------//

	    if(status.SP) {
		status.SP = false;
		status.OP = false;
		repaint();
		ThreadSuspend(mainThread);
	    }
	    try { Thread.sleep(speed); }
	    catch (InterruptedException e) { return; }
	    suspendLoop();
	    if(status.phase == 0)
		continue;
	    InstructionSet.inst[tmpInst].phase4();
	    // Phase 4 is drawn with an explicit 4.
	    if(block.isShowing()) {
		block.upd(4);
	    }
	    status.totalPhase++;
	    // Phase 4 always completes an instruction.
	    status.totalInst++;
	    repaint();
	    try { Thread.sleep(speed); }
	    catch (InterruptedException e) { return; }
	    if(status.SI || status.SP) {
		status.SI = false;
		status.SP = false;
		status.OP = false;
		repaint();
		ThreadSuspend(mainThread);
	    }
	}
    }
    /*
     * instDecode(Instruction(高位4ビット), DestinationOpecode(低位4ビット))
     *
     * e.g.
     * instDecode(0,0) -> NOP
     * instDecode(6,7) -> LD ACC,(IX+次のバイト)
     */
    void instDecode(int inst, int op) {
	// The upper nibble selects the mnemonic. For 0 to 2 only op 0x0 and 0xF are named, and other
	// ops leave Sinst empty. For 4, bit 3 of op picks ACC or IX. For 5 to 15, bit 3 picks the
	// first operand and the rest picks the second operand's form; op 3 or 0xB matches no case,
	// leaving Sop2 empty. Example: (11,0xA) with 0x3C after PC gives ADD IX,3C.
	switch(inst) {
	case 0:
	    switch(op) {
	    case 0x0:
		status.Sinst = "NOP";
		break;
	    case 0xF:
		status.Sinst = "HLT";
		break;
	    }
	    return;
	case 1:
	    switch(op) {
	    case 0x0:
		status.Sinst = "OUT";
		break;
	    case 0xF:
		status.Sinst = "IN";
		break;
	    }
	    return;
	case 2:
	    switch(op) {
	    case 0x0:
		status.Sinst = "RCF";
		break;
	    case 0xF:
		status.Sinst = "SCF";
		break;
	    }
	    return;
	case 3:
	    switch(op) {
	    case 0x0:
		status.Sinst = "BA";
		break;
	    case 0x1:
		status.Sinst = "BNZ";
		break;
	    case 0x2:
		status.Sinst = "BZP";
		break;
	    case 0x3:
		status.Sinst = "BP";
		break;
	    case 0x4:
		status.Sinst = "BNI";
		break;
	    case 0x5:
		status.Sinst = "BNC";
		break;
	    case 0x6:
		status.Sinst = "BGE";
		break;
	    case 0x7:
		status.Sinst = "BGT";
		break;
	    case 0x8:
		status.Sinst = "BVF";
		break;
	    case 0x9:
		status.Sinst = "BZ";
		break;
	    case 0xA:
		status.Sinst = "BN";
		break;
	    case 0xB:
		status.Sinst = "BZN";
		break;
	    case 0xC:
		status.Sinst = "BNO";
		break;
	    case 0xD:
		status.Sinst = "BC";
		break;
	    case 0xE:
		status.Sinst = "BLT";
		break;
	    case 0xF:
		status.Sinst = "BLE";
		break;
	    }
	    // 次の命令文を見る
	    status.Sop1 = getNextWord();
	    return;
	case 4:
	    switch(op) {
	    case 0x0:
	    case 0x8:
		status.Sinst = "SRA";
		break;
	    case 0x1:
	    case 0x9:
		status.Sinst = "SLA";
		break;
	    case 0x2:
	    case 0xA:
		status.Sinst = "SRL";
		break;
	    case 0x3:
	    case 0xB:
		status.Sinst = "SLL";
		break;
	    case 0x4:
	    case 0xC:
		status.Sinst = "RRA";
		break;
	    case 0x5:
	    case 0xD:
		status.Sinst = "RLA";
		break;
	    case 0x6:
	    case 0xE:
		status.Sinst = "RRL";
		break;
	    case 0x7:
	    case 0xF:
		status.Sinst = "RLL";
		break;
	    }

	    if(op < 0x8)
		status.Sop1 = "ACC";
	    else
		status.Sop1 = "IX";
	    return;
	case 5:
	    break;
	case 6:
	    status.Sinst = "LD";
	    break;
	case 7:
	    status.Sinst = "ST";
	    break;
	case 8:
	    status.Sinst = "SBC";
	    break;
	case 9:
	    status.Sinst = "ADC";
	    break;
	case 10:
	    status.Sinst = "SUB";
	    break;
	case 11:
	    status.Sinst = "ADD";
	    break;
	case 12:
	    status.Sinst = "EOR";
	    break;
	case 13:
	    status.Sinst = "OR";
	    break;
	case 14:
	    status.Sinst = "AND";
	    break;
	case 15:
	    status.Sinst = "CMP";
	    break;
	}
	if(op < 0x8)
	    status.Sop1 = "ACC";
	else
	    status.Sop1 = "IX";

	// データ領域を指すオペランドのときはデータフラグを立てる
	switch(op) {
	case 0x0 :
	case 0x8 :
	    status.Sop2 = "ACC";
	    status.DATAF = false;
	    break;
	case 0x1 :
	case 0x9 :
	    status.Sop2 = "IX";
	    status.DATAF = false;
	    break;
	case 0x2 :
	case 0xA :
	    status.Sop2 = getNextWord();
	    status.DATAF = false;
	    break;
	case 0x4 :
	case 0xC :
	    status.Sop2 = "[" + getNextWord() + "]";
	    status.DATAF = false;
	    break;
	case 0x5 :
	case 0xD :
	    status.Sop2 = "(" + getNextWord() + ")";
	    status.DATAF = true;
	    break;
	case 0x6 :
	case 0xE :
	    status.Sop2 = "[IX+" + getNextWord() + "]";
	    status.DATAF = false;
	    break;
	case 0x7 :
	case 0xF :
	    status.Sop2 = "(IX+" + getNextWord() + ")";
	    status.DATAF = true;
	    break;
	}
	
    }

    // 現在の命令文の次のアドレスの内容を16進文字列で取得
    String getNextWord() {
	char ch[] = new char[2];
	int high_int, low_int;
	// Wraps at 256, so with PC 255 the next byte is read from address 0.
	int next_ptr = status.PC + 1;
	if(next_ptr == 256) next_ptr = 0;
	int num = status.Mem.read(next_ptr);
	// Expects a value from 0 to 255. Example: 60 splits into 3 and 12, and forDigit gives '3' and
	// 'c', upper-cased to "3C".
	high_int = num/16;
	low_int = num%16;
	ch[0] = Character.forDigit(high_int, 16);
	ch[1] = Character.forDigit(low_int, 16);
		
	return new String(ch).toUpperCase();
    }

    /**
     * MAR takes the old PC and PC advances with wraparound. Example: PC 255 gives MAR 255 and PC
     * 0. Being static synchronized, it locks on the class.
     */
    static synchronized void phase0() {
	status.MAR = status.PC;
	status.PC = status.PC + 1;
	if(status.PC == 256)
	    status.PC = 0;
	status.phase++;
	status.iState = false;
    }

    /**
     * Loads IR from the address set in phase 0.
     */
    static synchronized void phase1() {
	status.IR = (byte)status.Mem.read(status.MAR);
	status.phase++;
	status.iState = false;
    }

    /**
     * Clears registers, flags, counters and step flags, then repeats run's decode for address 0.
     * Memory and break points are left as they are.
     */
    void resetAll() {
	Tstate.setText("RESET");
	status.Sinst = "";
	status.Sop1 = "";
	status.Sop2 = "";
	status.SS = false;
	status.SP = false;
	status.SI = false;
	status.OP = false;
	status.phase = 0;
	status.iState = false;
	status.totalPhase = 0;
	status.totalInst = 0;
	status.CF = 0;
	status.VF = 0;
	status.NF = 0;
	status.ZF = 0;
	status.TCF = 0;
	status.INF = 0;
	status.OUTF = 0;
	status.PC = 0;
	status.MAR = 0;
	status.IR = 0;
	status.ACC = 0;
	status.IX = 0;
	status.IN = 0;
	status.OUT = 0;

	// InitView
	tmpPC = status.PC;
	tmpMem = status.Mem.read(tmpPC);
	if(tmpMem<0)
	    tmpMem += 256;
	tmpInst = (tmpMem>>4) & 0x0000000F;
	status.BInst = tmpInst;
	status.Inst = (tmpMem) & 0x0000000F;
	status.BOp = status.Inst;
	status.DATAF = false;
	status.Sinst = "";
	status.Sop1 = "";
	status.Sop2 = "";

	instDecode(tmpInst, status.Inst);
	
	l = 0;
	h = 0;
	h2 = 0;

	mainCanvas.IsSelected = false;
	// SS, SI and SP are re-enabled in case a sub-window had disabled them.
	ButtonEnable(true);
    }

    /**
     * Writes zero to addresses 0 to 511. This range is wider than the 0 to 255 that PC wraps
     * within.
     */
    static void memoryReset() {
	for(int i=0; i<512; i++) {
	    status.Mem.write(i,(byte)0x0000);
	}
    }
    /*
     * ログ1行の内容
     *
     * 0 : totalPhase
     * 1 : (空)
     * 2 : PC
     * 3 : IR
     * 4 : MAR
     * 5 : Address
     * 6 : ACC
     * 7 : IX
     * 8 : IN
     * 9 : OUT
     * 10 : CF
     * 11 : VF
     * 12 : NF
     * 13 : ZF
     */
    void OutputLog() {
	// Each entry is prefixed by one space and the line ends in a newline. Entry 1 is empty, so it
	// leaves two spaces after the phase, as in " Phase:3  PC:02 ...".
	String contents[] = new String[14];
	for(int i=0; i<contents.length; i++) contents[i] = new String();
	String content = new String();
	contents[0] = "Phase:"+status.totalPhase;
	contents[1] = "";
	contents[2] = "PC:"+HexString(status.PC);
	contents[3] = "IR:"+HexString(status.IR);
	contents[4] = "MAR:"+HexString(status.MAR);
	contents[5] = "Address:"+status.ADDRESS+HexString(status.MAR);
	contents[6] = "ACC:"+HexString(status.ACC);
	contents[7] = "IX:"+HexString(status.IX);
	contents[8] = "IN:"+HexString(status.IN);
	contents[9] = "OUT:"+HexString(status.OUT);
	contents[10] = "CF:"+status.CF;
	contents[11] = "VF:"+status.VF;
	contents[12] = "NF:"+status.NF;
	contents[13] = "ZF:"+status.ZF;

	for(int i=0; i<contents.length; i++) {
	    content +=  " " + contents[i];
	}
	content += "\n";
	logWindow.addLog(content);
    }

    /*
     * signed byteをHEX stringに
     */
    String HexString(byte b) {
	StringBuffer out = new StringBuffer();
	int I = b;
	if(b<0) I += 256;
	int high = (I >> 4);
	int low = I & 0xf;
	out.append(Character.toUpperCase(Character.forDigit(high,16)));
	out.append(Character.toUpperCase(Character.forDigit(low,16)));
	return out.toString();
    }

    /**
     * Expects 0 to 255 and does no sign correction. Example: 60 prints as "3C".
     */
    String HexString(int i) {
	StringBuffer out = new StringBuffer();
	int high = (i >> 4);
	int low = i & 0xf;
	out.append(Character.toUpperCase(Character.forDigit(high,16)));
	out.append(Character.toUpperCase(Character.forDigit(low,16)));
	return out.toString();
    }

    /**
     * Only SS, SI and SP change; RESET and the tool buttons stay enabled. The result is always
     * true.
     */
    boolean ButtonEnable(boolean b) {
	if(b) {
	    Bss.enable();
	    Bsi.enable();
	    Bsp.enable();
	} else {
	    Bss.disable();
	    Bsi.disable();
	    Bsp.disable();
	}
	return true;
    }

    /**
     * Key releases go to the canvas, and every other event goes to action with its argument.
     * Returning false leaves the event for the parent.
     */
    public boolean handleEvent(Event evt) {
	if(evt.id==Event.KEY_RELEASE) {
	    mainCanvas.MyKeyDown(evt,evt.key);
	} else {
	    action(evt,evt.arg);
	}
	return false;
    }
    
    /**
     * Each enabled condition is tested in the order PC, IR, MAR, ACC, IX, IN, OUT; the first that
     * matches stops the run.
     */
    void DoBreak() {
	// doBreak gates all conditions. The OUT check is last, so it needs no return.
	if(status.doBreak) {
	    if(status.doBreakPC) {
		if(status.PC == status.breakPC) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakIR) {
		if(status.IR == status.breakIR) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakMAR) {
		if(status.MAR == status.breakMAR) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakACC) {
		if(status.ACC == status.breakACC) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakIX) {
		if(status.IX == status.breakIX) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakIN) {
		if(status.IN == status.breakIN) {
		    BreakProc();
		    return;
		}
	    }
	    if(status.doBreakOUT) {
		if(status.OUT == status.breakOUT) {
		    BreakProc();
		}
	    }
	}
    }

    /**
     * Clearing SI, SP and OP lets the next SS restart cleanly. "BREAK" is written before
     * ThreadSuspend so that ThreadSuspend keeps it instead of writing "STOP".
     */
    void BreakProc() {
	status.SI = false;
	status.SP = false;
	status.OP = false;
	repaint();
	Tstate.setText("BREAK");
	ThreadSuspend(mainThread);

    }

}
