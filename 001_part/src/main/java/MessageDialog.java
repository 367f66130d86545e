import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

/**
 * A dialog of message lines over a row of buttons, one a choice. Each button's action command is
 * its choice String itself, so a listener may compare it with ==. The caller shows it.
 */
class MessageDialog extends Dialog {

	MessageDialog(Frame parent, String title, boolean modal, String[] messages, String[] choices,
			ActionListener al, WindowListener wl) {
		super(parent, title, modal);
		setBackground(CkLogo.background);
		Font font = new Font("Dialog", Font.PLAIN,
				Integer.valueOf(CkLogo.ckLogoProps.getProperty("fontSize")).intValue());

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		gbc.gridx = 0;
		gbc.insets = new Insets(4, 10, 4, 10);
		for (int i = 0; i < messages.length; i++) {
			Label l = new Label(messages[i]);
			l.setFont(font);
			gbc.gridy = i;
			add(l);
			gbl.setConstraints(l, gbc);
		}

		Panel buttons = new Panel();
		for (int i = 0; i < choices.length; i++) {
			Button b = new Button(choices[i]);
			b.setFont(font);
			b.setActionCommand(choices[i]);
			b.addActionListener(al);
			buttons.add(b);
		}
		gbc.gridy = messages.length;
		gbc.insets = new Insets(10, 10, 10, 10);
		add(buttons);
		gbl.setConstraints(buttons, gbc);

		addWindowListener(wl);
		pack();
	}
}
