/*
 * Formats the 512 bytes read through status.Mem as hex text and loads them back from a file.
 * GetMemoryDump builds two 16-row tables with a three-digit address on each row, covering
 * 0x000-0x0FF and 0x100-0x1FF. GetMemoryDumpForSave writes the same bytes with '#' header lines,
 * tagging rows "(x0)" for the first 256 bytes and "[x0]" for the second. LoadMemoryDump parses
 * that format and, only on success, writes memory and calls UpdateAllMemory.
 */
package main;

import base.status;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryEditor extends EditFrame{

  public static final boolean DEBUG=false;

  public MemoryEditor(){

	super(8,16,512,12);

  }

  /**
   * Filled by GetMemoryDump during instance initialisation, right after the EditFrame constructor
   * returns, so status.Mem must already be readable when a MemoryEditor is built.
   */
  StringBuffer sbDump=new StringBuffer(GetMemoryDump());

  public void UpdateAllMemory(){
	UpdateMemory(-1);
  }

  public String GetMemoryDump(){

	String sDump=new String();

	sDump+="      00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F\n";
	sDump+="-----------------------------------------------------\n";

	for(int i=0;i<16;i++){
	  sDump=sDump+GetAddressString(i*16);
	  sDump=sDump+" : ";

	  for(int j=0;j<16;j++){

		char cc1,cc2;
		char[] sc=new char[2];
		// Each byte becomes two upper-case hex digits: 60 gives 60>>4=3 and 60&0xf=12, so "3C".
		// This expects read to return 0..255, since forDigit yields a null character for a digit
		// outside 0..15.
		int i1=status.Mem.read(i*16+j);
		cc1=Character.toUpperCase(Character.forDigit(i1>>4,16));
		cc2=Character.toUpperCase(Character.forDigit((i1&0xf),16));
		sc[0]=cc1;
		sc[1]=cc2;
		String tmps=new String(sc);
		sDump=sDump+tmps;

		if(j!=15){
		  sDump=sDump+" ";
		}

	  }

	  sDump=sDump+"\n";

	}

	sDump+="\n";

	sDump+="      00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F\n";
	sDump+="-----------------------------------------------------\n";

	// The second table repeats the layout for rows 16..31, so its addresses run from 0x100 to
	// 0x1F0.
	for(int i=16;i<32;i++){
	  sDump=sDump+GetAddressString(i*16);
	  sDump=sDump+" : ";

	  for(int j=0;j<16;j++){

		char cc1,cc2;
		char[] sc=new char[2];
		int i1=status.Mem.read(i*16+j);
		cc1=Character.toUpperCase(Character.forDigit(i1>>4,16));
		cc2=Character.toUpperCase(Character.forDigit((i1&0xf),16));
		sc[0]=cc1;
		sc[1]=cc2;
		String tmps=new String(sc);
		sDump=sDump+tmps;

		if(j!=15){
		  sDump=sDump+" ";
		}

	  }

	  sDump=sDump+"\n";

	}

	if(DEBUG)System.out.println(sDump);
	return sDump;

  }

  public String GetMemoryDumpForSave(){

	String sDump=new String();

	sDump+="#      00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F\n";
	sDump+="#-----------------------------------------------------\n";

	for(int i=0;i<16;i++){

	  sDump=sDump+"(";

	  char cc1,cc2;
	  char[] sc=new char[2];

	  // The tag is the row start as two hex digits. For i<16, (i*16)>>4 is i and the low digit is
	  // 0, so row 3 is tagged "(30)".
	  cc1=Character.toUpperCase(Character.forDigit((i*16)>>4,16));
	  cc2=Character.toUpperCase(Character.forDigit((i*16)&0xf,16));
	  sc[0]=cc1;
	  sc[1]=cc2;
	  String tmps=new String(sc);

	  sDump=sDump+tmps;
	  sDump=sDump+")";

	  sDump=sDump+" : ";

	  for(int j=0;j<16;j++){

		char[] sc1=new char[2];
		int i1=status.Mem.read(i*16+j);
		cc1=Character.toUpperCase(Character.forDigit(i1>>4,16));
		cc2=Character.toUpperCase(Character.forDigit((i1&0xf),16));
		sc1[0]=cc1;
		sc1[1]=cc2;
		String tmps1=new String(sc1);
		sDump=sDump+tmps1;
		if(j!=15){sDump=sDump+" ";}

	  }

	  sDump=sDump+"\n";
	}

	sDump+="\n";

	sDump+="#      00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F\n";
	sDump+="#-----------------------------------------------------\n";

	for(int i=16;i<32;i++){

	  sDump=sDump+"[";

	  char cc1,cc2;
	  char[] sc=new char[2];

	  // Subtracting 16 restarts the tags at 00, so only the bracket kind marks the upper 256
	  // bytes: row 17 is written as "[10]" and holds 0x110..0x11F.
	  cc1=Character.toUpperCase(Character.forDigit(((i-16)*16)>>4,16));
	  cc2=Character.toUpperCase(Character.forDigit(((i-16)*16)&0xf,16));
	  sc[0]=cc1;
	  sc[1]=cc2;
	  String tmps=new String(sc);

	  sDump=sDump+tmps;
	  sDump=sDump+"]";

	  sDump=sDump+" : ";

	  for(int j=0;j<16;j++){

		char[] sc1=new char[2];
		int i1=status.Mem.read(i*16+j);
		cc1=Character.toUpperCase(Character.forDigit(i1>>4,16));
		cc2=Character.toUpperCase(Character.forDigit((i1&0xf),16));
		sc1[0]=cc1;
		sc1[1]=cc2;
		String tmps1=new String(sc1);
		sDump=sDump+tmps1;
		if(j!=15){sDump=sDump+" ";}

	  }

	  sDump=sDump+"\n";
	}

	if(DEBUG)System.out.println(sDump);
	return sDump;
  }

  /**
   * Reads a file in the save format of GetMemoryDumpForSave back into status.Mem. Lines starting
   * with '#' and empty lines are skipped; "(x0) : b0 ... b15" sets 16 bytes from 0xx0 and
   * "[x0] : b0 ... b15" 16 bytes from 0x100 + 0xx0. Memory is only written once the whole file has
   * been read, so a file that cannot be read, or any other line, changes nothing.
   */
  public boolean LoadMemoryDump(String path){

	// Starts from the current contents, so rows missing from the file keep their values; a later
	// line for the same row overwrites an earlier one.
	int[] mem=new int[512];
	for(int i=0;i<512;i++){mem[i]=status.Mem.read(i);}

	try(BufferedReader in=new BufferedReader(new FileReader(path))){

	  String line;
	  while((line=in.readLine())!=null){

		if(line.length()==0||line.startsWith("#")){continue;}

		// The prefix "(x0) : " is seven characters, so a shorter line would make substring(1,3) or
		// substring(7) throw. Characters 3..6 must be ") : " or "] : ".
		if(line.length()<7){return false;}
		int bank;
		if(line.startsWith("(")&&line.startsWith(") : ",3)){bank=0;}
		else if(line.startsWith("[")&&line.startsWith("] : ",3)){bank=256;}
		else{return false;}
		// GetInt gives -1 for non-hex digits, and the row must end in 0. For example, "A0" is 160
		// and fills mem[160..175] in the low bank or mem[416..431] in the high one.
		int row=MemoryOperationDialog.GetInt(line.substring(1,3));
		// Bytes must be separated by single spaces: a doubled space yields an empty token, which
		// GetInt turns into -1 and the line is rejected.
		String[] bytes=line.substring(7).split(" ");
		if((row<0)||((row&0xf)!=0)||(bytes.length!=16)){return false;}

		for(int j=0;j<16;j++){
		  // A three-digit token also parses, so the range check, not the token length, decides;
		  // anything above 255 is refused.
		  int i1=MemoryOperationDialog.GetInt(bytes[j]);
		  if((i1<0)||(i1>255)){return false;}
		  mem[bank+row+j]=i1;
		}

	  }

	}catch(IOException e){
	  // This return and the ones inside the loop all come before any write to memory, and
	  // try-with-resources closes the reader in each case.
	  return false;
	}

	// Values 128..255 are narrowed to negative bytes here, e.g. 200 becomes -56.
	for(int i=0;i<512;i++){status.Mem.write(i,(byte)mem[i]);}
	UpdateAllMemory();
	return true;

  }

  /**
   * Three hex digits, with the top one taken from i>>8, so the result is valid for 0..0xFFF. For
   * example, 416 gives 1, (416>>4)&0xf=10 and 0, so "1A0".
   */
  public String GetAddressString(int i){

	char cc1,cc2,cc3;
	char[] sc=new char[3];
	cc1=Character.toUpperCase(Character.forDigit(i>>8,16));
	cc2=Character.toUpperCase(Character.forDigit(((i>>4)&0xf),16));
	cc3=Character.toUpperCase(Character.forDigit((i&0xf),16));
	sc[0]=cc1;
	sc[1]=cc2;
	sc[2]=cc3;
	String s=new String(sc);
	return s;

  }

}
