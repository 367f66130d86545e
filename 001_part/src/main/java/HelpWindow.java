/*
 * Builds a non-modal dialog that shows the help text read-only in the preferred font size and
 * shows it at once; MessageBox.closer disposes it from the Close button or the window's close box.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Shows the help text, read-only, with a Close button. The constructor shows it.
 */
class HelpWindow extends Dialog {

	TextArea text;

	HelpWindow(Frame parent, String helpText) {
		super(parent, CkLogo.versionShort + " Help", false);
		setBackground(CkLogo.background);
		// The size is read from the preferences at each construction, so a size chosen in
		// Preferences applies to the next help window.
		Font font = new Font("Dialog", Font.PLAIN,
				Integer.valueOf(CkLogo.ckLogoProps.getProperty("fontSize")).intValue());

		text = new TextArea(helpText, 30, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setFont(font);
		text.setEditable(false);
		add(text, BorderLayout.CENTER);

		Button close = new Button("Close");
		close.setFont(font);
		close.addActionListener(MessageBox.closer);
		addWindowListener(MessageBox.closer);
		Panel p = new Panel();
		p.add(close);
		add(p, BorderLayout.SOUTH);

		pack();
		show();
	}
}
