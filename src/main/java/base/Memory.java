/*
 * Holds 512 byte cells as Register objects; any address outside 0 to 511 prints an error and ends
 * the process.
 */
package base;

public class Memory {
	Register[] MemBlock=new Register[512];
	public Memory(){
		for(int i=0;i<512;++i)
			MemBlock[i]=new Register();
	}
	public void write(int Addr,byte Data){
		if(Addr>=0&&Addr<512)
			MemBlock[Addr].write(Data);
		else{
			System.out.println("WRITE ERROR");
			System.exit(1);
		}
	}
	//按0~255的无符号值返回
	public int read(int Addr){
		int a;
		// A stored -1 (0xFF) reads back as 255.
		if(Addr>=0&&Addr<512)
			if(MemBlock[Addr].read()<0)
				a=MemBlock[Addr].read()+256;
			else
				a=MemBlock[Addr].read();
		else{
			System.out.println("READ ERROR");
			System.exit(1);
			a=1;
		}
		return a;
	}
}
