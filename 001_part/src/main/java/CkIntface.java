/*
 * Builds the main editor window: a one-line title field and a monitor on the left, a multi-line
 * program area on the right, and File and Cricket menus. Menu events all arrive in
 * actionPerformed, which sends each command to its file, download, upload, preferences or help
 * routine. The two panels are kept in static fields so the static download routine and the
 * new-file confirmation handler can reach the title field and program area. The saved flag and
 * lastSavedFile together decide whether New asks for confirmation, whether Save must first ask for
 * a name, and what the title bar shows. A program file stores the title field on its first line
 * and the program area on the lines after it.
 */
import compiler.BlueCricketCompiler;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 *  This is the GUI for the Cricket Logo interface, including an edit area,
 *  a Cricket monitor and a command ctr.
 */
public class CkIntface extends Frame implements ActionListener, TextListener, FilenameFilter {

	private String devName;
	private MenuBar mb;	// the menubar
	private Menu fileMenu;
	private Menu cricketMenu;
	private MenuItem miNew;
	private MenuItem miOpen;
	private MenuItem miSave;
	private MenuItem miSaveAs;
	private MenuItem miQuit;
	private MenuItem miAbout;
	private MenuItem miDownload;
    private MenuItem miUploadData;
	private MenuItem miPreferences;
	private MenuItem miHelp;

	/**
	 * Holds the unsaved-work dialog opened by newFile so that FileNewHandler can dispose it when a
	 * choice is made or the window is closed.
	 */
	public  MessageDialog 		md;

	/**
	 * Static so that static code can reach it; each new CkIntface replaces the panels held here.
	 */
	public static CkPanelLeft	cpl;	// Left component of GUI
	private static CkPanelRight cipr;	// Right component of GUI

	/**
	 * Starts true because both text areas start empty; textValueChanged clears it and a save or
	 * successful read sets it again.
	 */
	private boolean saved = true;
	/**
	 * Null until a file is saved or read; while it is null, Save goes through Save As and the
	 * title shows "<untitled>".
	 */
	private File lastSavedFile;

	/**
	 * Used by readFile to rejoin the program lines it reads, because readLine strips the line
	 * endings.
	 */
	private static String newline = System.getProperty("line.separator");

	private final static boolean DEBUG = false;

	/**
	 * Read once when the class loads, and used to centre the About box and the unsaved-work
	 * dialog.
	 */
	private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private Font applicationFont;
	private Font dialogFont;


	/**
	 *  Constructor--this is called at initialization.
	 */
	CkIntface() {

		// The fontSize property must hold an integer; if it is missing or not a number,
		// Integer.valueOf throws and the window is never built.
		int fontSize = Integer.valueOf(
				CkLogo.ckLogoProps.getProperty("fontSize")).intValue();
		applicationFont = new Font("Application",Font.PLAIN, fontSize);
		dialogFont = new Font("Dialog",Font.PLAIN, fontSize);


		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		setBackground(CkLogo.background);

		// ### Start of left column components ###
		cpl = new CkPanelLeft(this);
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(cpl); gbl.setConstraints(cpl, gbc);

		cpl.mlp1.ml.addTextListener(this); // Detect changes to text area monitoring save state.

			// ### Start of right column components ###

		cipr = new CkPanelRight(this);
		gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(cipr); gbl.setConstraints(cipr, gbc);

		// The program area reports edits too, so a change in either text component marks the work
		// unsaved.
		cipr.procs.addTextListener(this);
		pack();

		// Menus are attached after pack(), so the packed size is worked out before the menu bar is
		// added.
		setupMenus();

		// Closing the window stores the properties and exits the JVM, the same path as the Quit
		// command.
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				CkLogo.writeProps();
				System.exit(0);
			}
		});
	}

	/**
	 * Creates menus
	 */
	private void setupMenus() {
		mb = new MenuBar();
		setMenuBar(mb);

		fileMenu = new Menu("File");
		mb.add(fileMenu);
		// Items get no listener of their own; this menu-level listener is the one actionPerformed
		// answers, and that method acts only on events whose source is a Menu.
		fileMenu.addActionListener(this);

		miNew = new MenuItem("New");
		miNew.setShortcut(new MenuShortcut(KeyEvent.VK_N));
		fileMenu.add(miNew);
		miNew.setActionCommand("new");

		miOpen = new MenuItem("Open");
		miOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O));
		fileMenu.add(miOpen);
		miOpen.setActionCommand("open");

		fileMenu.addSeparator();

		miSave = new MenuItem("Save");
		miSave.setShortcut(new MenuShortcut(KeyEvent.VK_S));
		fileMenu.add(miSave);
		miSave.setActionCommand("save");

		miSaveAs = new MenuItem("Save As ...");
		fileMenu.add(miSaveAs);
		miSaveAs.setActionCommand("saveas");

		fileMenu.addSeparator();

		miQuit = new MenuItem("Quit");
		miQuit.setShortcut( new MenuShortcut(KeyEvent.VK_Q));
		fileMenu.add(miQuit);
		miQuit.setActionCommand("quit");

		cricketMenu = new Menu("Cricket");
		mb.add(cricketMenu);
		cricketMenu.addActionListener(this);

		miAbout = new MenuItem("About " + CkLogo.versionShort + "...");
		cricketMenu.add(miAbout);
		miAbout.setActionCommand("about");

		miDownload = new MenuItem("Download");
		miDownload.setShortcut(new MenuShortcut(KeyEvent.VK_D));
		cricketMenu.add(miDownload);
		miDownload.setActionCommand("download");

		miUploadData = new MenuItem("Upload Data");
		miUploadData.setShortcut(new MenuShortcut(KeyEvent.VK_U));
		cricketMenu.add(miUploadData);
		miUploadData.setActionCommand("upload");

		miPreferences = new MenuItem("Preferences...");
		cricketMenu.add(miPreferences);
		miPreferences.setActionCommand("preferences");

		miHelp = new MenuItem("Help...");
		cricketMenu.add(miHelp);
		miHelp.setActionCommand("help");

	}


	/**
	 * Handles menu commands.
	 */
	public void actionPerformed(ActionEvent e) {
		Object activeComp = e.getSource();

		if (activeComp instanceof Menu && e.getActionCommand() == "new")
		{
			try { newFile();
			} catch (IOException ioe)
			{ System.out.println("error in newFile()");}
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "open")
		{
			try { openFile();
			} catch (IOException ioe)
			{ System.out.println("something went wrong with openFile");
			  new MessageBox(this, "Unable to open file: " + ioe.getMessage()).show(); }
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "save")
		{
			try	{
				// With no file chosen yet, Save behaves like Save As so the user can pick a name
				// first.
				if (lastSavedFile == null) {
					saveFileAs();
				} else {
					saveFile();
				}
			}
			catch (IOException ioe){ System.out.println("something went wrong with SaveFile");
				new MessageBox(this, "Unable to save file: " + ioe.getMessage()).show(); }
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "saveas")
		{
			try	{
				saveFileAs();
			}
			catch (IOException ioe){ System.out.println("something went wrong with SaveFileAs");
				new MessageBox(this, "Unable to save file: " + ioe.getMessage()).show(); }
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "about")
		{ Frame fpWindow = new Frame();
		  fpWindow.setBackground(new Color(0,0,0));
		  // The About box image name is built from CkLogo.selectedFN with "jpg" appended directly.
		  AboutBox aw =	new AboutBox(fpWindow, CkLogo.selectedFN + "jpg");

		  // The size is clamped to the screen before centring, so the x and y offsets are never
		  // negative. For example, a 300x200 box on a 1024x768 screen goes to (362, 284).
		  Dimension d = aw.getSize();
		  if (d.height > screenSize.height) {
			  d.height = screenSize.height;
		  }
		  if (d.width > screenSize.width) {
			  d.width = screenSize.width;
		  }
		  aw.setLocation((screenSize.width - d.width)/2,
			  (screenSize.height - d.height)/2);
		   aw.show();
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "quit")
		{
			CkLogo.writeProps();
			System.exit(0);
		}

		if (activeComp instanceof Menu && e.getActionCommand() == "download")
		{
			download();
		}
		if (activeComp instanceof Menu && e.getActionCommand() == "upload")
		{
			upload();
		}
		if (activeComp instanceof Menu && e.getActionCommand() == "preferences")
		{ openPreferencesDialog();
		}
		if (activeComp instanceof Menu && e.getActionCommand() == "help")
		{ openHelpWindow();
		}
	}

	/**
	 * Detects edit area changes.
	 */
	public void textValueChanged(TextEvent te) {
		saved = false;
		if ("".equals(cpl.mlp1.ml.getText()) && "".equals(cipr.procs.getText())) {
			saved = true;
		}
	}

	/**
	 * Handles File/New menu command.
	 */
	private void newFile() throws IOException {
		// Unsaved work is never erased here; instead the user is asked to confirm, and the
		// clearing happens in FileNewHandler if they choose "Yes".
		if (saved) {
			cpl.mlp1.ml.setText("");
			cipr.procs.setText("");
			lastSavedFile = null;
		} else {
			getToolkit().beep();
			String[] messages = {"You have unsaved work.  Erase anyway?"};
			String[] choices = {"No", "Yes"};
			FileNewHandler fnh = new FileNewHandler(this);
			md = new MessageDialog(
					new Frame(), CkLogo.versionShort, true, messages, choices, fnh, fnh);
			// Uses the same clamp-and-centre steps as the About box.
			Dimension d = md.getSize();
			if (d.height > screenSize.height) {
				d.height = screenSize.height;
			}
			if (d.width > screenSize.width) {
				d.width = screenSize.width;
			}
			md.setLocation((screenSize.width - d.width)/2,
				(screenSize.height - d.height)/2);
			md.show();
		}
		// This runs right after md.show(), so the title shows what lastSavedFile holds at that
		// moment.
		updateTitleBarWithFilename();
	}


	/**
	 * Handles File/Save as ... menu commands
	 */
	public void saveFileAs() throws IOException {
		// If a file was already used, the dialog opens on its name and folder so that saving again
		// defaults to the same place.
		FileDialog fd = new FileDialog(this, "Save as ...");
		fd.setMode(FileDialog.SAVE);
		fd.setResizable(true);
		if (lastSavedFile != null) {
			fd.setFile(lastSavedFile.getName());
			fd.setDirectory(lastSavedFile.getParent());
		}
		fd.show();
		String sf;
		String sd;

		// A null file name means the user cancelled; nothing is written and lastSavedFile keeps
		// its old value.
		if (fd.getFile() == null) return;

		sd = fd.getDirectory();
		sf = fd.getFile();

		// If user doesn't specify the ext automatically append it:
		if (!sf.endsWith(".lgo")) {
			sf = sf + ".lgo";
		}

		// The new name is stored before writing, so saveFile writes to it and later Saves go there
		// as well.
		lastSavedFile = new File(sd, sf);
		saveFile();
	}

	/**
	 * Handles File/Save menu command
	 */
	public void saveFile() throws IOException
	{
		// Requires lastSavedFile to be non-null. The file holds the title text, a line break, the
		// program text and another line break, which is the layout readFile expects.
		FileWriter fw = new FileWriter(lastSavedFile);
		BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.write(cpl.mlp1.ml.getText());

			bw.newLine();

			bw.write(cipr.procs.getText());

			bw.newLine();
		} finally {
			// The writer is closed even if a write fails; the IOException still propagates, so
			// saved and the title stay unchanged.
			bw.close();
		}
		saved = true;
		updateTitleBarWithFilename();
	}

	/**
	 * Updates window title bar with lastSavedFile's name.
	 */
	private void updateTitleBarWithFilename()
	{
		if (lastSavedFile != null)	{
			CkLogo.window.setTitle(CkLogo.versionShort + ": " + lastSavedFile.getName());
		} else {
			CkLogo.window.setTitle(CkLogo.versionShort + ": <untitled>");
		}
	}


	/**
	 * Called by the GUI.  Makes sure the chosen file is an .lgo file.
	 */
	private void openFile() throws IOException
	{
		FileDialog fd = new FileDialog(this, "Open file ...", FileDialog.LOAD);

		//   Only display files of type .lgo:
		fd.setFilenameFilter(this);
		fd.show();
		String selected = fd.getFile();
		if (selected == null) {
			return;
		} else {
			// The check ignores case, so "Demo.LGO" is accepted but "demo.txt" is refused with a
			// message.
			if (!selected.toLowerCase().endsWith(".lgo")) {
				MessageBox mb = new MessageBox(new Frame(), "You must select an .lgo file to open.");
				mb.show();
				return;
			}
		}

		readFile(new File(fd.getDirectory(),fd.getFile()));
	}


	// Implement FilenameFilter:
	public boolean accept(File dir, String name) {
		// Matching ignores case, the same rule openFile uses after the dialog closes.
		if (name.toLowerCase().endsWith(".lgo")) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Opens the given file.
	 */
	public void openFile(File fileToOpen) throws IOException {
		// readFile remembers the file once it is read, so a later Save writes back to it.
		readFile(fileToOpen);
	}


	/**
	 * Does the actual reading.
	 */
	private void readFile(File source) throws IOException {
		// Reading reverses saveFile: the first line fills the title field and every line after it
		// goes to the program area.
		FileReader fr = new FileReader(source);
		BufferedReader br = new BufferedReader(fr);
		String lineScanned;

		try {
			cpl.mlp1.ml.setText(br.readLine());

			lineScanned = br.readLine();
			// Holds the first program line; the loop adds each later line after a platform line
			// separator. For example, the lines "to go", "beep", "end" become "to go" + newline +
			// "beep" + newline + "end", and the final line break written by saveFile is dropped.
			String txaContent = lineScanned;

			while ((lineScanned = br.readLine()) != null)
			{
				txaContent = txaContent + newline + lineScanned;
			}

			cipr.procs.setText(txaContent);
		} finally {
			// The reader is closed even if reading fails, and an exception then skips the updates
			// below.
			br.close();
		}
		// Only a file that was read is remembered, so a failed Open leaves Save pointing at the
		// file before it.
		lastSavedFile = source;
		// Set after both text components are filled, so edits made during loading do not leave the
		// work marked unsaved.
		saved = true;
		updateTitleBarWithFilename();

	}

	/**
	 * Download from proc edit area
	 */
	static void download() {
		// CkLogo.ut is paused for the whole download, and it is unpaused on the error path and on
		// the normal path below.
		CkLogo.ut.pause();
		// Cleared first, so a non-null value after the dialog closes can only have come from work
		// done during the dialog.
		CkLogo.downloadResult = null;
		String selectedProcs = cipr.procs.getText();
		String titleVar = cpl.mlp1.ml.getText();
		// titleVar and summary both take the title field's text and are both passed to
		// downloadMenus.
		String summary = cpl.mlp1.ml.getText();

		cipr.bytesDownloaded.setText("Downloading...");
		cipr.repaint();

		// Gets the program text and CkLogo.bc. A result recorded in CkLogo.downloadResult stops
		// the rest of the download.
		new DownloadDialog(new Frame(), selectedProcs, CkLogo.bc);

		if (CkLogo.downloadResult != null) {
			MessageBox mb = new MessageBox(
				new Frame(), CkLogo.downloadResult.toString());
			mb.show();
			cipr.bytesDownloaded.setText("No download.  ");
			CkLogo.ut.unpause();
			return;
		}

		try {
			// Runs only after the dialog reported nothing. On success the status field shows the
			// code size against the buffer size; any exception is shown instead and the status
			// reverts to "No download."
			BlueCricketCompiler.downloadMenus(titleVar, summary, CkLogo.bc);
			cipr.bytesDownloaded.setText(BlueCricketCompiler.codeSize() + " bytes used of "
				+ BlueCricketCompiler.codeBufferSize() + " available.");
		} catch (Exception e) {
			MessageBox mb = new MessageBox(new Frame(), e.toString());
			mb.show();
			cipr.bytesDownloaded.setText("No download.  ");
		}
		CkLogo.ut.unpause();
	}

	/**
	 * Opens the Upload Data dialog
	 */
	static void upload() {
		// CkLogo.ut stays paused while the upload dialog is shown, then is unpaused.
		CkLogo.ut.pause();
		UploadDataDialog udd = new UploadDataDialog(new Frame());
		udd.show();
		CkLogo.ut.unpause();

	}

	/**
	 * Opens the Preferences dialog
	 */
	static void openPreferencesDialog() {
		  Frame fpWindow = new Frame();
		  fpWindow.setBackground(new Color(0,0,0));
		  PreferencesDialog pd = new PreferencesDialog(fpWindow);
		  pd.show();
	}

	/**
	 * Opens Help browser.
	 */
	static void openHelpWindow() {
		Frame fpWindow = new Frame();
		// The help file name is CkLogo.selectedFN with "help" appended; if it cannot be read or
		// the window fails, the stack trace is printed and a message names the file.
		String helpLGOFileName = CkLogo.selectedFN + "help";
		String helpText;

		try {
			helpText = BlueCricketCompiler.fileToString(helpLGOFileName);
			new HelpWindow(fpWindow, helpText);
	    } catch (Exception e) {
			e.printStackTrace();
			MessageBox hm = new MessageBox(new Frame(),
					"Unable to locate help file \"" + helpLGOFileName + "\"");
			hm.show();
		}
	}

	// Handle new file messages:
	static class FileNewHandler extends WindowAdapter implements ActionListener {
	    /**
	     * Gives the handler access to the md dialog and lastSavedFile of the window that created
	     * it.
	     */
	    private CkIntface			theCkIntface;

		FileNewHandler(CkIntface aac) {
		    theCkIntface = aac;
		}

		/**
		 * Closing the confirmation window is treated like "No": the dialog is disposed and the
		 * text is kept.
		 */
		public void windowClosing(WindowEvent e)	{
			theCkIntface.md.dispose();
			}

		public void actionPerformed(ActionEvent e)	{
			// Only "Yes", the second of the choices newFile offers, clears both text components
			// and forgets the file; every other choice just closes the dialog.
			if (e.getActionCommand() == "Yes") {
				cpl.mlp1.ml.setText("");
				cipr.procs.setText("");
				theCkIntface.lastSavedFile = null;
			}
			theCkIntface.md.dispose();
		}
	}

	// ### INNER CLASSES ###
	static class MenuLinePanel extends Panel {

		/**
		 * Stored but not read inside this class.
		 */
		private CkIntface outer;
		TextField ml;

		public MenuLinePanel(CkIntface aac, String title) {
			outer = aac;
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = (GridBagConstraints.CENTER);
			setLayout(gbl);

			Label ttlLabel = new Label(title);
			ttlLabel.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(2,4,2,4);
			add(ttlLabel);
			gbl.setConstraints(ttlLabel, gbc);


			// The title text field that readFile, saveFile, download and textValueChanged read and
			// write through mlp1.ml.
			ml = new TextField(10);
			ml.setFont(aac.applicationFont);
			ml.setBackground(new Color(255,255,255));
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(0,2,0,0);
			add(ml);
			gbl.setConstraints(ml, gbc);
		}
	}


	/**
	 * The left column: title field, monitor field, Download button, command-center area and
	 * serial-port chooser, stacked in a single GridBag column. It also handles the Download button
	 * and changes to the chosen port.
	 */
	static class CkPanelLeft extends Panel implements ActionListener, ItemListener {

		private CkIntface outer;
		MenuLinePanel	 mlp1;
		MenuLinePanel	 mlp2;
		TextField		 monitor;
		Button			 download;
		Label			 ccLabel;
		Listener	cc;
		Choice			 sp;

		public CkPanelLeft(CkIntface aac) {
			outer = aac;
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = (GridBagConstraints.CENTER);
			setLayout(gbl);

		// Title Field:
			mlp1 = new MenuLinePanel(aac,"Run This");
			mlp1.setFont(aac.applicationFont);
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(2,4,2,4);
			add(mlp1);
			gbl.setConstraints(mlp1, gbc);



		// Cricket Monitor Components:
			monitor = new TextField(6);
			monitor.setFont(aac.applicationFont);
			monitor.setBackground(new Color(255,255,255));
			monitor.setEditable(false);
			// gridy++ puts the monitor, its label and the Download button in rows 1 to 3. The
			// later components use fixed rows 4 to 6, so adding a row here means renumbering
			// those.
			gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = (GridBagConstraints.CENTER);
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(10,2,2,2);
			add(monitor);
			gbl.setConstraints(monitor, gbc);

			Label cmLabel = new Label("Cricket Monitor");
			cmLabel.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = 4;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = (GridBagConstraints.CENTER);
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(2,2,2,2);
			add(cmLabel); gbl.setConstraints(cmLabel, gbc);

		// Download button:
			download = new Button("Download");
			download.addActionListener(this);
			download.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = (GridBagConstraints.CENTER);
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(20,2,20,2);
			add(download); gbl.setConstraints(download, gbc);

		// Cricket Command Ctr
			ccLabel = new Label("Command Center");
			ccLabel.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.weightx = 0.5; gbc.weighty = 0.0;
			gbc.insets = new Insets(2,4,2,4);
			add(ccLabel);
			gbl.setConstraints(ccLabel, gbc);

			cc = new Listener(10,10);
			cc.addEventHandler();
			cc.setFont(aac.applicationFont);
			gbc.gridx = 0; gbc.gridy = 5; gbc.gridwidth = 3;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0; gbc.weighty = 1.0;
			gbc.insets = new Insets(2,4,2,4);
			add(cc);
			gbl.setConstraints(cc, gbc);

		// Serial Port
			Label sportName = new Label("Serial Port:");
			sportName.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy = 6; gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.weightx = 0.5; gbc.weighty = 0.0;
			gbc.insets = new Insets(8,2,2,2);
			add(sportName);
			gbl.setConstraints(sportName, gbc);

			sp = new Choice();
			sp.setFont(aac.dialogFont);
			gbc.gridx = 1; gbc.gridy = 6; gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.weightx = 0.5; gbc.weighty = 0.0;
			gbc.insets = new Insets(8,2,2,2);
			add(sp);
			gbl.setConstraints(sp, gbc);
			sp.addItemListener(this);

			// Every available port is added before the saved choice is applied; if the saved
			// "serialPort" matches none of them, the Choice keeps its default selection.
			String[] portNames = CkLogo.bc.portsAvailable();

			for (int i=0; i<portNames.length; i++) {
				sp.add(portNames[i]);
			}
			// Based on ckLogoProps, select the preferred serial port.
			for (int i=0; i<portNames.length; i++) {
				if (portNames[i].equals(CkLogo.ckLogoProps.getProperty("serialPort"))) {
					sp.select(portNames[i]);
				}
			}



		}

		//Implements 'download' button.
		public void actionPerformed(ActionEvent e) {
			// The button follows the same path as the Cricket > Download menu command.
			if (e.getSource().equals(download)) {
				CkIntface.download();
			}
		}


		// Sets 'serialPort' property.
		public void itemStateChanged(ItemEvent ie) {
			// The new port is saved in the properties first, so writeProps on exit keeps it; the
			// port change itself happens while CkLogo.ut is paused.
			if (ie.getSource().equals(sp)) {
				CkLogo.ckLogoProps.put("serialPort", sp.getSelectedItem());
				CkLogo.ut.pause();
				CkLogo.bc.setPortName(sp.getSelectedItem());
				CkLogo.ut.unpause();
				if (DEBUG) System.out.println(
					"serial item state changed to " + CkLogo.bc.getPortName());
			}
		}

	}

	/**
	 * The right column: a label, the resizable program text area, and a read-only status field
	 * that download fills with byte counts or "No download."
	 */
	static class CkPanelRight extends Panel {

		private CkIntface outer;
		Label procsLabel;
		TextArea procs;
		TextField bytesDownloaded;

		public CkPanelRight(CkIntface aac) {
			outer = aac;
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = (GridBagConstraints.CENTER);
			setLayout(gbl);

			procsLabel = new Label("Cricket Logo Programs");
			procsLabel.setFont(aac.dialogFont);
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 2;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(2,4,2,4);
			add(procsLabel);
			gbl.setConstraints(procsLabel, gbc);

			// The program text that download sends and that files hold after the title line; it is
			// the only right-side component that grows with the window.
			procs = new TextArea(18,40);
			procs.setFont(aac.applicationFont);
			procs.setBackground(new Color(255,255,255));
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 2;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0; gbc.weighty = 1.0;
			gbc.insets = new Insets(2,4,2,4);
			add(procs);
			gbl.setConstraints(procs, gbc);

			// Read-only, so it changes only through download's status messages.
			bytesDownloaded = new TextField(32);
			bytesDownloaded.setFont(aac.dialogFont);
			bytesDownloaded.setEditable(false);
			bytesDownloaded.setBackground(new Color(255,255,255));
			gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 2;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = (GridBagConstraints.CENTER);
			gbc.weightx = 1.0; gbc.weighty = 0.0;
			gbc.insets = new Insets(8,2,6,2);
			add(bytesDownloaded);
			gbl.setConstraints(bytesDownloaded, gbc);



		}
	}

}
// End of CkIntface.java
