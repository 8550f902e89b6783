/*
 * Cell that draws a blue text label, "000" by default, on the bottom edge of its display area.
 */
package cell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class AddressCell extends Cell{
  public void setString(String s){   this.s=s;  }
  /**
   * Each nibble becomes one uppercase hex digit, so 421 (0x1A5) gives "1A5".
   */
  public void setString(int num){    //显示3位16进制地址
    char a[]=new char[3];
    a[0]=Character.toUpperCase(Character.forDigit((num>>8),16));
    a[1]=Character.toUpperCase(Character.forDigit((num&(0xF0))>>4,16));
    a[2]=Character.toUpperCase(Character.forDigit((num&(0xF)),16));
    this.s=new String(a);
  }
  public void paint(Graphics g){
    g.setColor(Color.blue);
    // Adding the height puts the text baseline on the bottom edge.
    g.drawString(this.s,this.displayRect.x,this.displayRect.y+this.displayRect.height);
  }
  public AddressCell(Rectangle rl,Insets ir)
  {
  	super(rl,ir);
  }
  int rows;
  String s=new String("000");  
}
