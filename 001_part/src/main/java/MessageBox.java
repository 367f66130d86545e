import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal message with an OK button. The caller shows it.
 */
class MessageBox extends MessageDialog {

	static Closer closer = new Closer();

	MessageBox(Frame parent, String message) {
		super(parent, CkLogo.versionShort, true, new String[] {message}, new String[] {"OK"},
				closer, closer);
	}

	// OK and closing the window both close the box.
	static class Closer extends WindowAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Component c = (Component) e.getSource();
			while (!(c instanceof Window)) {
				c = c.getParent();
			}
			((Window) c).dispose();
		}

		public void windowClosing(WindowEvent e) {
			e.getWindow().dispose();
		}
	}
}
