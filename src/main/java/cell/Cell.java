/*
 * Base drawable cell: an outer client rectangle filled in the back color and an inner display
 * rectangle filled in the fore color. Subclasses reuse the rectangles and the selection flag to
 * draw text instead.
 */
package cell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class Cell
{
	public Rectangle clientRect=new Rectangle();
	public Rectangle displayRect=new Rectangle();
	public Insets margin=new Insets(0,0,0,0);
	Color foreColor=Color.black,backColor=Color.white;
	boolean isSelected=false;
	public void select()
	{	isSelected=true;
	}
	public void unselect()
	{	isSelected=false;
	}
	public  void SetForeColor(Color c)
	{
	 	foreColor=c;
	}
	public  void SetBackColor(Color c)
	{
		backColor=c;
	}
	public void paint(Graphics g)
	{
		g.setColor(this.backColor);
		g.fillRect(this.clientRect.x,this.clientRect.y,this.clientRect.width,this.clientRect.height);
		g.setColor(this.foreColor);
		g.fillRect(this.displayRect.x,this.displayRect.y,this.displayRect.width,this.displayRect.height);
	}
	public Cell(Rectangle rl,Rectangle rlTmp,Insets ir)
	{
		super();
		clientRect=rl;
		displayRect=rlTmp;
		margin=ir;
	}
	/**
	 * Both rectangles are the same object, so there is no margin.
	 */
	public Cell(Rectangle rl)
	{
		super();
		clientRect=rl;
		displayRect=rl;
	}
	/**
	 * Shrinks the client rectangle by the insets, so client 0,0,40,20 with inset 2 on every side
	 * gives display 2,2,36,16.
	 */
	public Cell(Rectangle rl,Insets ir)
	{
		super();
		clientRect=rl;
		margin=ir;
		displayRect.x=clientRect.x+margin.left;
		displayRect.y=clientRect.y+margin.top;
		displayRect.width=clientRect.width-(margin.left+margin.right);
		displayRect.height=clientRect.height-(margin.top+margin.bottom);
	}
}
