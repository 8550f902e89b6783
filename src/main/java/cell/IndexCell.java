/*
 * Cell that draws a short blue label, set either as text or as "+" followed by one hex digit.
 */
package cell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class IndexCell extends Cell{
  public void setString(String s){
    this.s=s;
  }
  /**
   * 11 gives "+B"; the value has to be 0 to 15 to map to a digit.
   */
  public void setString(int num){
    char a[]=new char[1];
    a[0]=Character.toUpperCase(Character.forDigit(num,16));
    this.s=new String("+");
    this.s+=new String(a);
  }
  public void paint(Graphics g){
    g.setColor(Color.blue);
    g.drawString(this.s,this.displayRect.x,this.displayRect.y+this.displayRect.height);
  }
  public IndexCell(Rectangle rl,Rectangle ir,Insets i)
  {
  	super(rl,ir,i);
  }
  public IndexCell(Rectangle rl)
  {
  	super(rl);
  }
  /**
   * Only this constructor gives the "+0" default label.
   */
  public IndexCell(Rectangle rl,Insets ir)
  {
  	super(rl,ir);
  	s=new String("+0");
  }
	int cols;
  String s;
  
}
