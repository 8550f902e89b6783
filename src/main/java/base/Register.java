/*
 * Holds one signed byte, zero when built without one.
 */
package base;

public class Register {
	byte Value;
	public Register(){
		Value=0;
	}
	public Register(byte data){
		Value=data;
	}
	public void write(byte data){
		Value=data;
	}
	public byte read(){
		return Value;
	}
}
