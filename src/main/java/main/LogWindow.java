/*
 * Shows accumulated log text in a separate AWT window with a read-only monospaced text area and a
 * button bar holding Clear and Close. Callers append text with addLog and can read it back with
 * getLog. Button presses arrive through the old AWT action callback. Clear empties the log here,
 * while Close only sends an action event to the parent component.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

public class LogWindow
    extends Frame
{
    Component parentComponent;
    TextArea  logArea;
    /**
     * The full log text; the text area is rewritten from this buffer, so the two stay in step.
     */
    StringBuffer logBuffer;

    Panel     pnl;
    Button    btnClear;
    Button    btnClose;

    public LogWindow(Component c)
    {
        super("Log Window");

        this.parentComponent = c;

        setBackground(Color.white);
        setForeground(Color.black);

        setLayout(new BorderLayout());

        logArea = new TextArea(10, 60);
        logBuffer = new StringBuffer();

        pnl = new Panel();
        pnl.setForeground(Color.black);
        pnl.setBackground(Color.lightGray);

        btnClear = new Button("Clear");
        btnClose = new Button("Close");
        pnl.add(btnClear);
        pnl.add(btnClose);

        logArea.setEditable(false);
        logArea.setFont(new Font("Courier", Font.PLAIN, 12));

        add("Center", logArea);
        add("South",  pnl);
    }

    public void addLog(String str)
    {
        // No line break is added, so callers supply their own.
        logBuffer.append(str);
        logArea.setText(logBuffer.toString());
    }

    public void clearLog()
    {
	// Both are emptied so that the next addLog cannot bring back old text.
	logBuffer = new StringBuffer();
	logArea.setText("");
    }

    public String getLog()
    {
        return logBuffer.toString();
    }

    public boolean action(Event e, Object o)
    {
        if (e.target instanceof Button)
        {
            // The action argument is the button label, so these checks match the labels set in the
            // constructor.
            if ("Clear".equals(o))
            {
		clearLog();
                return(true);
            }
            else if ("Close".equals(o))
            {
                // Let the parent decide how to close this window
                parentComponent.deliverEvent(new Event(this,
                    Event.ACTION_EVENT,
                    new String("LOCAL_CLOSE_LOG_WINDOW")));

                // The window does not hide itself; the parent gets an action event whose argument
                // is the close string.
                return(true);
            }
        }

        // Returning false lets the event pass on to the enclosing container.
        return(false);
    }
}
