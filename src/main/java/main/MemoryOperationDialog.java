/*
 * Modal dialog that fills, moves or copies ranges of status.Mem from hex text fields. Choosing a
 * checkbox stores the operation in iSelect and enables only its panel. iSelect starts at FILL,
 * which matches the initially checked Fill box and the disabled Move and Copy panels. Ok runs the
 * chosen operation through OkProc, and every path of each operation hides the dialog, whether it
 * applied the change or rejected the input. GetInt is the hex parser and is also used by
 * MemoryEditor.LoadMemoryDump.
 */
package main;

import base.status;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class MemoryOperationDialog extends Dialog{

  Panel pCtrl;

  Panel pFill;
  Panel pMove;
  Panel pCopy;

  CheckboxGroup chkg;
  Button bOk;
  Button bCancel;
  Checkbox chkFill;
  Label lFillStart;
  Label lFillEnd;
  Label lFillData;
  TextField tFillStart;
  TextField tFillEnd;
  TextField tFillData;

  Checkbox chkMove;
  Label lMoveStart;
  Label lMoveEnd;
  Label lMoveTo;
  TextField tMoveStart;
  TextField tMoveEnd;
  TextField tMoveTo;

  Checkbox chkCopy;
  Label lCopyStart;
  Label lCopyEnd;
  Label lCopyTo;
  TextField tCopyStart;
  TextField tCopyEnd;
  TextField tCopyTo;

  final static int FILL=0;
  final static int MOVE=1;
  final static int COPY=2;

  /**
   * Holds FILL, MOVE or COPY; its default of 0 is FILL.
   */
  int iSelect;

  MemoryOperationDialog(Frame f){

	super(f,"Memory Operation",true);
	setTitle("Memory Operation");
	MakeComponents();

  }

  /**
   * Uses the AWT 1.0 event model: returning true marks the event as handled, and false leaves it
   * for other handlers. Buttons and checkboxes are told apart by the labels set in MakeComponents,
   * so renaming one there needs the same change here.
   */
  public boolean action(Event evt,Object arg){

	if(evt.target instanceof Button){
	  String label=(String)arg;

	  if(label.equals("Ok")){
		return OkProc();
	  }else if(label.equals("Cancel")){
		hide();
		return true;
	  }
	}else if(evt.target instanceof Checkbox){
	  // Reads the group's current selection rather than evt.target, then enables the matching
	  // panel and disables the other two.
	  if(chkg.getCurrent().getLabel().equals("Fill Memory")){
		iSelect=FILL;
		pFill.enable();
		pMove.disable();
		pCopy.disable();
		return true;
	  }else if(chkg.getCurrent().getLabel().equals("Move Memory")){
		iSelect=MOVE;
		pFill.disable();
		pMove.enable();
		pCopy.disable();
		return true;
	  }else if(chkg.getCurrent().getLabel().equals("Copy Memory")){
		iSelect=COPY;
		pFill.disable();
		pMove.disable();
		pCopy.enable();
		return true;
	  }
	  return true;
	}

	return false;

  }

  /**
   * Lays out one column with each checkbox above its panel and Ok and Cancel in a row at the
   * bottom. Each container gets its GridBagLayout before constrain is called on it, because
   * constrain casts the container's layout.
   */
  void MakeComponents(){

	pCtrl=new Panel();

	pFill=new Panel();
	pMove=new Panel();
	pCopy=new Panel();

	bOk=new Button("Ok");
	bCancel=new Button("Cancel");

	lFillStart=new Label("Start address:");
	lFillEnd=new Label("End address:");
	lFillData=new Label("Data:");

	lMoveStart=new Label("Start address:");
	lMoveEnd=new Label("End address:");
	lMoveTo=new Label("Move To:");

	lCopyStart=new Label("Start address:");
	lCopyEnd=new Label("End address:");
	lCopyTo=new Label("Copy To:");

	// Fields start as "000" and "00"; the operations accept only these exact widths.
	tFillStart=new TextField("000",3);
	tFillEnd=new TextField("000",3);
	tFillData=new TextField("00",2);

	tMoveStart=new TextField("000",3);
	tMoveEnd=new TextField("000",3);
	tMoveTo=new TextField("000",3);

	tCopyStart=new TextField("000",3);
	tCopyEnd=new TextField("000",3);
	tCopyTo=new TextField("000",3);

	chkg=new CheckboxGroup();
	chkFill=new Checkbox("Fill Memory",chkg,true);
	chkMove=new Checkbox("Move Memory",chkg,false);
	chkCopy=new Checkbox("Copy Memory",chkg,false);

	pCtrl.setLayout(new FlowLayout());
	pFill.setLayout(new GridBagLayout());
	pMove.setLayout(new GridBagLayout());
	pCopy.setLayout(new GridBagLayout());

	pCtrl.add(bOk);
	pCtrl.add(bCancel);

	constrain(pFill,lFillStart,0,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pFill,tFillStart,1,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pFill,lFillEnd,0,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pFill,tFillEnd,1,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pFill,lFillData,0,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pFill,tFillData,1,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);

	// Move and Copy start disabled because Fill is the initial choice.
	pMove.disable();
	constrain(pMove,lMoveStart,0,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pMove,tMoveStart,1,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pMove,lMoveEnd,0,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pMove,tMoveEnd,1,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pMove,lMoveTo,0,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pMove,tMoveTo,1,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);

	pCopy.disable();
	constrain(pCopy,lCopyStart,0,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pCopy,tCopyStart,1,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pCopy,lCopyEnd,0,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pCopy,tCopyEnd,1,1,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pCopy,lCopyTo,0,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);
	constrain(pCopy,tCopyTo,1,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,0,0,0,0);

	setLayout(new GridBagLayout());
	constrain(this,chkFill,0,0,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,2,1,0,0);
	// A left inset of 20 indents each panel under its checkbox.
	constrain(this,pFill,0,1,1,1,
			  GridBagConstraints.BOTH,GridBagConstraints.CENTER,
			  0.,0.,0,20,10,2);
	constrain(this,chkMove,0,2,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,2,1,0,0);
	constrain(this,pMove,0,3,1,1,
			  GridBagConstraints.BOTH,GridBagConstraints.CENTER,
			  0.,0.,0,20,10,2);
	constrain(this,chkCopy,0,4,1,1,
			  GridBagConstraints.NONE,GridBagConstraints.WEST,
			  0.,0.,2,1,0,0);
	constrain(this,pCopy,0,5,1,1,
			  GridBagConstraints.BOTH,GridBagConstraints.CENTER,
			  0.,0.,0,20,10,2);

	constrain(this,pCtrl,0,6,2,1,
			  GridBagConstraints.BOTH,GridBagConstraints.CENTER,
			  0.,0.,2,10,0,10);

  }

  /**
   * Insets are set only when their sum is positive; otherwise the default zero insets stay. The
   * cast throws ClassCastException if co does not use a GridBagLayout.
   */
  void constrain(Container co,Component c,
				 int x,int y,int w,int h,
				 int fill,int anchor,
				 double wx,double wy,
				 int top,int left,int bottom,int right){

	GridBagLayout gridBag=(GridBagLayout)co.getLayout();
	GridBagConstraints constraints=new GridBagConstraints();

	constraints.gridx=x;
	constraints.gridy=y;
	constraints.gridwidth=w;
	constraints.gridheight=h;
	constraints.fill=fill;
	constraints.anchor=anchor;
	constraints.weightx=wx;
	constraints.weighty=wy;
	if((top+left+bottom+right)>0)constraints.insets=new Insets(top,left,bottom,right);
	gridBag.setConstraints(c,constraints);
	co.add(c);

  }

  /**
   * Always returns true, so pressing Ok counts as handled even when the input was rejected.
   */
  boolean OkProc(){
	switch(iSelect){
	case FILL:
	  FillMemoryProc();
	  break;
	case MOVE:
	  MoveMemoryProc();
	  break;
	case COPY:
	  CopyMemoryProc();
	  break;
	}

	return true;

  }

  void FillMemoryProc(){

	// Addresses must be exactly three characters and data exactly two; any other length closes the
	// dialog without writing.
	if((tFillStart.getText().length()!=3)||
	   (tFillEnd.getText().length()!=3)||
	   (tFillData.getText().length()!=2)){
	  hide();
	  return;
	}
	int iStart=GetInt(tFillStart.getText());
	int iEnd=GetInt(tFillEnd.getText());
	int iData=GetInt(tFillData.getText());
	// A field with a non-hex digit changes nothing either.
	if((iStart<0)||(iEnd<0)||(iData<0)){
	  hide();
	  return;
	}

	// GetInt caps addresses at 511, and a start above the end writes nothing. For example, start
	// "100", end "10F" and data "FF" set 0x100..0x10F to 0xFF.
	for(int i=iStart;i<=iEnd;i++){
	  status.Mem.write(i,(byte)iData);
	}
	hide();

  }

  /**
   * Copies the range to iTo and then zeroes the source bytes that the destination does not cover.
   * The source is read from a snapshot, so an overlapping destination gets the original bytes.
   */
  void MoveMemoryProc(){

	if((tMoveStart.getText().length()!=3)||
	   (tMoveEnd.getText().length()!=3)||
	   (tMoveTo.getText().length()!=3)){
	  hide();
	  return;
	}
	int iStart=GetInt(tMoveStart.getText());
	int iEnd=GetInt(tMoveEnd.getText());
	int iTo=GetInt(tMoveTo.getText());
	if((iStart<0)||(iEnd<0)||(iTo<0)){
	  hide();
	  return;
	}

	// Source bytes come from this snapshot, so writes to the destination cannot feed back into
	// later reads.
	int[] mem=new int[512];
	for(int i=0;i<512;i++){mem[i]=status.Mem.read(i);}
	for(int i=iStart;i<=iEnd;i++){
	  int data=mem[i];
	  int dest=iTo+(i-iStart);
	  // All destinations past 511 collapse onto 511, so the last such write wins: moving 1F0..1FF
	  // to 1F8 leaves address 511 holding the old byte from 0x1FF.
	  if(dest>511) dest=511;
	  status.Mem.write(dest,(byte)data);
	}
	// Clears only source addresses outside the unclamped destination span iTo..iTo+(iEnd-iStart).
	// For example, moving 000..00F to 008 zeroes 000..007 and keeps the moved bytes at 008..00F.
	for(int i=iStart;i<=iEnd;i++){
	  if((i<iTo)||(i>iTo+(iEnd-iStart))) status.Mem.write(i,(byte)0);
	}

	hide();

  }

  void CopyMemoryProc(){

	if((tCopyStart.getText().length()!=3)||
	   (tCopyEnd.getText().length()!=3)||
	   (tCopyTo.getText().length()!=3)){
	  hide();
	  return;
	}
	int iStart=GetInt(tCopyStart.getText());
	int iEnd=GetInt(tCopyEnd.getText());
	int iTo=GetInt(tCopyTo.getText());
	if((iStart<0)||(iEnd<0)||(iTo<0)){
	  hide();
	  return;
	}

	// The snapshot keeps overlapping copies exact: copying 000..00F to 001 shifts the block up by
	// one, whereas reading live memory in this forward loop would repeat the byte at 000 across
	// the whole range.
	int[] mem=new int[512];
	for(int i=0;i<512;i++){mem[i]=status.Mem.read(i);}
	for(int i=iStart;i<=iEnd;i++){
	  int data=mem[i];
	  int dest=iTo+(i-iStart);
	  if(dest>511) dest=511;
	  status.Mem.write(dest,(byte)data);
	}

	hide();

  }

  /**
   * Parses two or three hex digits in either case; any other length, including empty, and any
   * non-hex character give -1. Two digits give 0..255. Three give c1*256+c2*16+c3 capped at 511,
   * so "1FF" is 511 and "2A0" (672) also becomes 511.
   */
  public static int GetInt(String s){

	int length=s.length();
	int c1,c2,c3;
	int retval=-1;

	switch(length){
	case 2:
	  c1=Character.digit(s.charAt(0),16);
	  c2=Character.digit(s.charAt(1),16);
	  if((c1<0)||(c2<0)){
		retval=-1;
	  }else{
		retval=c1*16+c2;
	  }
	  break;

	case 3:
	  c1=Character.digit(s.charAt(0),16);
	  c2=Character.digit(s.charAt(1),16);
	  c3=Character.digit(s.charAt(2),16);
	  if((c1<0)||(c2<0)||(c3<0)){
		retval=-1;
	  }else{
		retval=c1*256+c2*16+c3;
		if(retval>511)retval=511;
	  }

	}

	return retval;

  }

}
