/*
 * Offers font sizes 9 to 24 in a modal dialog set to the current "fontSize" preference. OK stores
 * the chosen item in CkLogo.ckLogoProps; Cancel and the close box leave it unchanged. The caller
 * shows the dialog.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the "fontSize" preference. Windows and dialogs built after OK use the new size, and
 * CkLogo.writeProps keeps it for the next start.
 */
class PreferencesDialog extends Dialog implements ActionListener {

	Choice fontSize;
	Button okButton;
	Button cancelButton;

	PreferencesDialog(Frame parent) {
		super(parent, CkLogo.versionShort + " Preferences", true);
		setBackground(CkLogo.background);
		String current = CkLogo.ckLogoProps.getProperty("fontSize");
		Font font = new Font("Dialog", Font.PLAIN, Integer.valueOf(current).intValue());
		setLayout(new GridLayout(2, 1));

		Panel p = new Panel();
		Label l = new Label("Font size:");
		l.setFont(font);
		p.add(l);
		fontSize = new Choice();
		fontSize.setFont(font);
		for (int size = 9; size <= 24; size++) {
			fontSize.add(String.valueOf(size));
		}
		// A stored size that is not in the list matches no item, so the Choice keeps its first
		// item, 9, and OK would store that.
		fontSize.select(current);
		p.add(fontSize);
		add(p);

		p = new Panel();
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		okButton.setFont(font);
		cancelButton.setFont(font);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addWindowListener(MessageBox.closer);
		p.add(okButton);
		p.add(cancelButton);
		add(p);
		pack();
	}

	/**
	 * Both buttons share this listener: only OK writes the preference, and either one disposes the
	 * dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			CkLogo.ckLogoProps.put("fontSize", fontSize.getSelectedItem());
		}
		dispose();
	}
}
