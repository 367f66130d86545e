import compiler.BlueCricketCompiler;

import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The Command Center: Enter runs the line under the caret on the Cricket at once, compiled
 * against the procedures last downloaded. An error is written into the area as a new line.
 */
public class Listener extends TextArea {

	public Listener(int rows, int cols) {
		super(rows, cols);
	}

	public void addEventHandler() {
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_ENTER) return;
				e.consume();
				String text = getText();
				int pos = Math.min(getCaretPosition(), text.length());
				int end = text.indexOf('\n', pos);
				if (end < 0) end = text.length();
				String error = runLine(text.substring(text.lastIndexOf('\n', pos - 1) + 1, end));
				String add = error == null ? "\n" : "\n" + error + "\n";
				insert(add, end);
				setCaretPosition(end + add.length());
			}
		});
	}

	/** Runs the line on the device; the error's text, or null. */
	String runLine(String line) {
		if (line.trim().length() == 0) return null;
		if (CkLogo.ut != null) CkLogo.ut.pause();
		try {
			BlueCricketCompiler.runLine(line, CkLogo.bc);
			return null;
		} catch (Exception e) {
			return e.toString();
		} finally {
			if (CkLogo.ut != null) CkLogo.ut.unpause();
		}
	}
}
