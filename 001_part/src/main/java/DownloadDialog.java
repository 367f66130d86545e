import compiler.BlueCricket;
import compiler.BlueCricketCompiler;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows "Downloading..." while its constructor compiles the procedures and sends the code to the
 * Cricket, then closes. On a compile error or a device that does not answer, CkLogo.downloadResult
 * is the exception (its toString is the message); nothing is sent after a compile error.
 */
public class DownloadDialog extends Dialog {

	public DownloadDialog(Frame parent, final String procs, final BlueCricket bc) {
		super(parent, "Download", true);
		add(new Label("Downloading...", Label.CENTER));
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = getSize();
		setLocation((screen.width - d.width) / 2, (screen.height - d.height) / 2);
		// The download runs once the dialog is open, so it shows meanwhile; show() returns
		// when the download is over and the dialog is disposed.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				new Thread() {
					public void run() {
						try {
							BlueCricketCompiler.download(procs, bc);
						} catch (Exception ex) {
							CkLogo.downloadResult = ex;
						}
						dispose();
					}
				}.start();
			}
		});
		show();
	}
}
