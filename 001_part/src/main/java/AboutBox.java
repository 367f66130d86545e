import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Custom "About" dialog box.
 *
 * The dialog brings up the splash-screen image, the program's
 * version and date, and the name of the currently active configuration.
 */

class AboutBox extends Dialog implements ActionListener, KeyListener {
    Label  	       messageText1;
    Label              messageText2;
    AboutBoxCanvas     theCanvas;
    Button             okButton;

	AboutBox(Frame parent, String imgPath) {
		// Passing true makes the dialog modal, so while it is shown it blocks input to the parent
		// frame until dispose() closes it.
		super(parent, CkLogo.versionShort, true);
        setResizable(false);
        setBackground(CkLogo.background);

        // Get the font size to use for the text from the properties file.
        //
        int fontsize =
          Integer.valueOf(
            CkLogo.ckLogoProps.getProperty("fontSize")
          ).intValue();
        // Integer.valueOf above throws NumberFormatException if fontSize is missing or not an
        // integer, so the dialog cannot be built without that property.
        Font font = new Font("Dialog", Font.PLAIN, fontsize);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        setBackground(CkLogo.background);

        // Add the image at the top of the window.
        //
        theCanvas = new AboutBoxCanvas(imgPath);
        // One constraints object is reused for every component; GridBagLayout stores a copy on
        // setConstraints, so later edits leave earlier components as placed.
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.gridwidth=1;
        constraints.insets = new Insets(10,10,10,10);
        constraints.anchor=GridBagConstraints.CENTER;
        add(theCanvas);
        layout.setConstraints(theCanvas, constraints);

        // Add the first line of text displaying the version date.
        //
        messageText1 = new Label(CkLogo.versionDate);
        messageText1.setFont(font);
        constraints.gridx=0;
        constraints.gridy=1;
        constraints.gridwidth=1;
        constraints.insets = new Insets(1,1,1,1);
        constraints.anchor=GridBagConstraints.CENTER;
        add(messageText1);
        layout.setConstraints(messageText1, constraints);

        // Add the second line of text displaying the active configuration.
        //
        messageText2 = new Label(
          "Active configuration: " +
          CkLogo.selectedConfig.getProperty("configName"));
        messageText2.setFont(font);
        // Insets are not reassigned here, so this label keeps the 1-pixel padding set for the
        // first label.
        constraints.gridx=0;
        constraints.gridy=2;
        constraints.gridwidth=1;
        constraints.anchor=GridBagConstraints.CENTER;
        add(messageText2);
        layout.setConstraints(messageText2, constraints);

        // Add the "OK" button.
        //
        okButton = new Button("OK");     //Create new button object
        okButton.setFont(font);
        constraints.gridx=0;             //Set grid cell coordinates
        constraints.gridy=3;
        constraints.gridwidth=1;         //Component spans one cell
        constraints.insets = new Insets(10,10,10,10); //External pad
        constraints.anchor=GridBagConstraints.CENTER;
        add(okButton);                   //Add button to window
        okButton.addActionListener(this);  //Connect button to our handler
        layout.setConstraints(okButton, constraints);
        // Listening on both the button and the dialog lets Enter close it whichever one holds
        // focus.
        okButton.addKeyListener(this);
        addKeyListener(this);

        // Set the size of the window and make it appear onto the screen.
        //
        pack();
        requestFocus();
    } //constructor

    //Button press handler
    //
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) { dispose(); }
    }

    public void keyTyped(KeyEvent ke) {}
    public void keyPressed(KeyEvent ke) {
        // Enter is caught on key press, because keyTyped events carry no key code.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) { dispose(); }
    }
    public void keyReleased(KeyEvent ke) {}

} //AboutBox Dialog subclass
