/*
 * Keeps the simulator's whole machine state in public static fields shared by all classes:
 * registers, flags, the 512-cell memory, the current instruction and phase, and panel, button and
 * breakpoint settings. Instruction classes read and change these fields directly, with no locking,
 * so calls that touch them have to run one at a time.
 */
package base;

public class status {
	public static boolean	threadState=true;
	//执行阶段
	public static int		phase;
	/**
	 * True once the current instruction has finished, false while it needs more phases; handlers
	 * add one to phase for each further phase and set it back to 0 on completion.
	 */
	public static boolean	iState;
//==========================SOC PATTERN VARIABLES=================================
	public static int		totalPhase,totalInst;//阶段数，当前指令数编号
	public static boolean	SS,SI,SP,OP;
	//SS：执行阶段指针加1		SI:指令指针加1		SP:单步模式  OP：单次执行一条完整的指令
//============================DATAPATH SIGNALS====================================
	public static byte		ACC,		//累加器
							IX,			//变址寄存器
							IR;			//指令寄存器
	/**
	 * ADC and ADD keep PC in 0..255, wrapping it to 0 after 255.
	 */
	public static int		PC,			//程序计数器
							MAR,		//存储地址寄存器
							ADDRESS;	//地址线
	public static byte		IN,			//输入端口
							OUT;		//输出端口
//===============================MEMORY===========================================
	public static Memory Mem=new Memory();
//===============================FLAG REGISTER====================================
	public static byte		CF,VF,NF,ZF,
//===============================CONTROL SIGNALS==================================		
							TCF,		//进/借位
							OUTF,
							INF;
	public static boolean	TAOUTF,		//ACC输出
							DATAF;		//数据输入ACC
//===============================INSTRUCTION SIGNALS==============================
	public static int		Inst;
	public static String	Sinst=new String(),Sop1=new String(),Sop2=new String();
//===============================BREAK POINT======================================
	public static int		BInst,BOp;
//===============================PANELS===========================================
	public static boolean mainWindowDispose=false;
	public static int top=0,bottom=0,left=0,right=0;
//===============================BUTTONS==========================================
	public static boolean buttonEnable=true;
//===============================EXPERTISM========================================
	public static boolean doBreak=false;
	public static boolean	doBreakPC=false,
							doBreakIR=false,
							doBreakMAR=false,
							doBreakACC=false,
							doBreakIX=false,
							doBreakIN=false,
							doBreakOUT=false;
	public static int breakPC;
	public static byte	breakIR,
						breakACC,
						breakIX,
						breakIN,
						breakOUT;
	public static int	breakMAR;
}
