/*
 * Builds a modal About window that shows fixed text in a read-only text area above an OK button,
 * and hides itself when that button is pressed.
 */
package main;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;


public class AboutDialog extends Dialog
{
	AboutDialog(Frame parent)
	{
		// Passing true makes the dialog modal, so its owner frame takes no input until hide runs.
		super(parent, "About This Simulator", true);
		setTitle("About This Simulator");
		setBackground(Color.white);
		setForeground(Color.blue);

		Button ok = new Button("OK");
		TextArea ta = new TextArea(5, 25);
		StringBuffer sb = new StringBuffer();
		sb.append("KUE-CHIP2 Simulator JAVA\n\n");
		sb.append("Version 0.4\n");
		sb.append("Author Taro EXAMPLE\n");
		sb.append("       Sample University\n");
		sb.append("Date 1996.12.16\n");
		ta.setEditable(false);
		ta.setFont(new Font("Courier", Font.BOLD, 24));
		ta.setText(sb.toString());
		add("North", ta);
		add("Center", ok);
	}

	public boolean action(Event evt, Object arg)
	{
		// Events from anything other than a button return false, so they are passed on to the
		// container.
		if (!(evt.target instanceof Button)) return false;
		String label = (String)arg;
		if (label.equals("OK"))
		{
			hide(); return true;
		}
		else return false;
	}
}
