/*
 * Shows one byte as two hex digits, drawn red when flagged as PC, else green when flagged as MAR,
 * else in the fore color, with a box around it when selected.
 */
package cell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class WordCell extends Cell{
  public boolean isPC=false;
  public Color foreColorOfPC=Color.red;
  public Color backColorOfPC=Color.white;
  public boolean isMAR=false;
  public Color foreColorOfMAR=Color.green;
  public Color backColorOfMAR=Color.white;
  public void setString(String s){
    this.s=s;
  }
  /**
   * High and low nibbles become two uppercase digits, so 171 (0xAB) gives "AB".
   */
  public void setString(int num){
    char a[]=new char[2];
    a[0]=Character.toUpperCase(Character.forDigit((num>>4),16));
    a[1]=Character.toUpperCase(Character.forDigit((num&(0xF)),16));
    this.s=new String(a);
  }
  public void paint(Graphics g)
  {
    // The PC color wins when a cell is flagged as both PC and MAR.
    if(this.isPC)
      g.setColor(foreColorOfPC);
    else
      if(this.isMAR)
        g.setColor(foreColorOfMAR);
      else
        g.setColor(foreColor);
    g.drawString(this.s,this.displayRect.x,this.displayRect.y+this.displayRect.height);
    if(this.isSelected)
      g.drawRect(this.displayRect.x,this.displayRect.y,this.displayRect.width,this.displayRect.height);
  }
  public WordCell(Rectangle rl,Insets ir)
  {
  	super(rl,ir);
  }
  public void select()
  {
  	isSelected=true;
  }
	int rows;
  int cols;
  String s=new String("00");
}
