/*
 * Starts the whole IDE once through CkLogo.main, with its preferences file in a fresh temporary
 * folder, then drives each command by calling the window's actionPerformed with that command's
 * name. Commands that open modal dialogs run on their own threads. The test thread finds each
 * dialog with showing, answers it with press or choose, and checks with join that the command then
 * finished. All tests share one window, so each one sets the text it needs with type.
 */
import static org.junit.Assert.*;

import compiler.BlueCricketCompiler;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.security.Permission;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IDE's commands through CkIntface as CkLogo starts it, each driven as its menu item drives it;
 * dialogs are answered as a user would.
 */
public class CkIntfaceTest {

	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		// The temporary file's unique name is turned into a folder by deleting the file and making
		// a directory under the same name.
		dir = File.createTempFile("ckintface", "");
		dir.delete();
		dir.mkdir();
		// Redirected before main, so loadProps and writeProps read and write the test's folder.
		CkLogo.propsFileName = new File(dir, "ckLogo.properties").getPath();
		CkLogo.main(new String[0]);
	}

	static CkIntface.CkPanelRight right() {
		// The right panel is taken to be the window's second component; the cast fails if the
		// layout differs.
		return (CkIntface.CkPanelRight) CkLogo.window.getComponent(1);
	}

	// Runs a menu command on its own thread, as a modal dialog it opens blocks it.
	static Thread menu(final String command) {
		// A modal dialog blocks actionPerformed until it is answered, so the test thread must stay
		// free to answer it.
		Thread t = new Thread() {
			public void run() {
				CkLogo.window.actionPerformed(new ActionEvent(new Menu(), ActionEvent.ACTION_PERFORMED, command));
			}
		};
		t.start();
		return t;
	}

	static Window showing(Class<?> type) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, scanning from the newest window so
		// the latest dialog of that type wins.
		for (int i = 0; i < 100; i++) {
			Window[] all = Window.getWindows();
			for (int j = all.length - 1; j >= 0; j--) {
				if (type.isInstance(all[j]) && all[j].isShowing()) {
					return all[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/**
	 * Joins the text of every Label, nested panels included, each followed by "|". Example: a
	 * single message gives "text|".
	 */
	static String labels(Container c) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof Label) {
				s.append(((Label) k).getText()).append("|");
			} else if (k instanceof Container) {
				s.append(labels((Container) k));
			}
		}
		return s.toString();
	}

	static void press(Container c, String label) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof Button && ((Button) k).getLabel().equals(label)) {
				// The event carries the button's action command, so listeners that compare it see
				// the same thing a real click gives them.
				k.dispatchEvent(new ActionEvent(k, ActionEvent.ACTION_PERFORMED, ((Button) k).getActionCommand()));
				return;
			} else if (k instanceof Container) {
				press((Container) k, label);
			}
		}
	}

	// Answers the next file dialog with that file, as choosing it and pressing OK does.
	static void choose(File f, Thread t) throws Exception {
		FileDialog fd = (FileDialog) showing(FileDialog.class);
		fd.setDirectory(f.getParent());
		fd.setFile(f.getName());
		// Hiding the FileDialog ends its modal show, and the command's thread then reads the
		// folder and file set here.
		fd.setVisible(false);
		t.join(5000);
	}

	// Shows the text and lets the text events reach the window.
	static void type(String runThis, String procs) throws Exception {
		CkIntface.cpl.mlp1.ml.setText(runThis);
		right().procs.setText(procs);
		Thread.sleep(200);
		// An empty task run with invokeAndWait returns only after the events queued before it,
		// such as the text changes, have been handled.
		EventQueue.invokeAndWait(new Runnable() { public void run() { } });
	}

	static void join(Thread t) throws Exception {
		t.join(5000);
		// Fails if the command is still blocked five seconds after its dialog was answered.
		assertFalse(t.isAlive());
	}

	@Test
	public void startsUntitled() {
		assertTrue(CkLogo.window.isShowing());
		assertEquals(CkLogo.versionShort + ": <untitled>", CkLogo.window.getTitle());
	}

	@Test
	public void newAsksBeforeErasingUnsavedWork() throws Exception {
		type("go", "to go beep end");
		Thread t = menu("new");
		Dialog md = (Dialog) showing(MessageDialog.class);
		assertEquals("You have unsaved work.  Erase anyway?|", labels(md));
		// Answering No must leave the procedures text as it was. Only Yes clears both areas.
		press(md, "No");
		join(t);
		assertEquals("to go beep end", right().procs.getText());

		t = menu("new");
		press(showing(MessageDialog.class), "Yes");
		join(t);
		assertEquals("", CkIntface.cpl.mlp1.ml.getText());
		assertEquals("", right().procs.getText());
	}

	@Test
	public void saveAsAddsLgoAndOpenReadsItBack() throws Exception {
		type("go", "to go\nbeep\nend");
		Thread t = menu("saveas");
		choose(new File(dir, "prog"), t);
		File saved = new File(dir, "prog.lgo");
		assertTrue(saved.exists());
		assertEquals(CkLogo.versionShort + ": prog.lgo", CkLogo.window.getTitle());

		type("", "");
		t = menu("open");
		choose(saved, t);
		assertEquals("go", CkIntface.cpl.mlp1.ml.getText());
		// The text read back may use the platform line separator where "\n" was written, so it is
		// normalized before the comparison.
		assertEquals("to go\nbeep\nend", right().procs.getText().replace(System.getProperty("line.separator"), "\n"));

		type("go2", "to go2 beep end");
		join(menu("save"));
		// Reopening the file directly shows that Save wrote to the file that Save As chose.
		CkLogo.window.openFile(saved);
		assertEquals("go2", CkIntface.cpl.mlp1.ml.getText());
	}

	// A folder stands for a file that can't be read or written, whoever runs the test.
	@Test
	public void failedOpenOrSaveIsShownAndSaveKeepsTheFileRead() throws Exception {
		File kept = new File(dir, "kept.lgo");
		File folder = new File(dir, "folder.lgo");
		folder.mkdir();
		type("go", "to go beep end");
		choose(kept, menu("saveas"));
		String[] commands = { "open", "saveas" };
		for (int i = 0; i < commands.length; i++) {
			Thread t = menu(commands[i]);
			FileDialog fd = (FileDialog) showing(FileDialog.class);
			fd.setDirectory(dir.getPath());
			fd.setFile(folder.getName());
			fd.setVisible(false);
			// A folder cannot be opened as a file stream, so each command reports the failure in a
			// MessageBox.
			Dialog mb = (Dialog) showing(MessageBox.class);
			assertTrue(labels(mb), labels(mb).startsWith(i == 0 ? "Unable to open file: " : "Unable to save file: "));
			press(mb, "OK");
			join(t);
			if (i == 0) {
				// The failed open must not replace the current file. The title still names
				// kept.lgo, and Save still writes there.
				assertEquals(CkLogo.versionShort + ": kept.lgo", CkLogo.window.getTitle());
				type("go2", "to go2 beep end");
				join(menu("save"));
				assertTrue(BlueCricketCompiler.fileToString(kept.getPath()).startsWith("go2"));
			}
		}
	}

	@Test
	public void openRefusesOtherFiles() throws Exception {
		File txt = new File(dir, "notes.txt");
		new FileWriter(txt).close();
		Thread t = menu("open");
		choose(txt, t);
		Dialog mb = (Dialog) showing(MessageBox.class);
		assertEquals("You must select an .lgo file to open.|", labels(mb));
		press(mb, "OK");
		join(t);
	}

	@Test
	public void aboutShowsImageDateAndConfiguration() throws Exception {
		Thread t = menu("about");
		AboutBox about = (AboutBox) showing(AboutBox.class);
		assertEquals(CkLogo.versionDate + "|Active configuration: Cricket|", labels(about));
		assertEquals(400, about.theCanvas.getPreferredSize().width);
		press(about, "OK");
		join(t);
	}

	@Test
	public void helpShowsTheLanguageOrSaysTheFileIsMissing() throws Exception {
		join(menu("help"));
		HelpWindow hw = (HelpWindow) showing(HelpWindow.class);
		assertTrue(hw.text.getText().indexOf("onfor N") >= 0);
		hw.dispose();

		String fn = CkLogo.selectedFN;
		// Points the configuration at a folder with no help file. The finally block restores it so
		// later tests see the real configuration.
		CkLogo.selectedFN = new File(dir, "none.").getPath();
		Thread t = menu("help");
		try {
			Dialog mb = (Dialog) showing(MessageBox.class);
			assertEquals("Unable to locate help file \"" + CkLogo.selectedFN + "help\"|", labels(mb));
			press(mb, "OK");
			join(t);
		} finally {
			CkLogo.selectedFN = fn;
		}
	}

	@Test
	public void portChoiceListsPortsAndIsKept() throws Exception {
		Choice sp = CkIntface.cpl.sp;
		String[] ports = CkLogo.bc.portsAvailable();
		// The Choice holds one item per port the system lists.
		assertEquals(ports.length, sp.getItemCount());
		String link = new File(dir, "ttyOther").getPath();
		sp.add(link);
		sp.select(link);
		// Choice.select does not fire item events, so the change is delivered by hand. It must
		// update both the preference and the link's port.
		CkIntface.cpl.itemStateChanged(new ItemEvent(sp, ItemEvent.ITEM_STATE_CHANGED, link, ItemEvent.SELECTED));
		assertEquals(link, CkLogo.ckLogoProps.getProperty("serialPort"));
		assertEquals(link, CkLogo.bc.getPortName());
	}

	@Test
	public void preferencesAreKeptByQuitAndByClosingTheWindow() throws Exception {
		Thread t = menu("preferences");
		PreferencesDialog pd = (PreferencesDialog) showing(PreferencesDialog.class);
		pd.fontSize.select("16");
		press(pd, "OK");
		join(t);
		assertEquals("16", CkLogo.ckLogoProps.getProperty("fontSize"));

		// The security manager turns System.exit into a SecurityException, which lets the test
		// check the saved file after quit. Every other permission is allowed.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }
			public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			try {
				CkLogo.window.actionPerformed(new ActionEvent(new Menu(), ActionEvent.ACTION_PERFORMED, "quit"));
				fail("Quit did not exit");
			} catch (SecurityException e) { }
			assertEquals("16", saved().getProperty("fontSize"));

			// A different value here shows that closing the window writes the preferences again,
			// separately from quit.
			CkLogo.ckLogoProps.put("fontSize", "14");
			try {
				CkLogo.window.getWindowListeners()[0].windowClosing(new WindowEvent(CkLogo.window, WindowEvent.WINDOW_CLOSING));
				fail("closing did not exit");
			} catch (SecurityException e) { }
			assertEquals("14", saved().getProperty("fontSize"));
		} finally {
			System.setSecurityManager(null);
		}
		// Reading the file back checks that the closing value, 14, is what the next start would
		// load.
		CkLogo.loadProps();
		assertEquals("14", CkLogo.ckLogoProps.getProperty("fontSize"));
	}

	static Properties saved() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(CkLogo.propsFileName);
		p.load(in);
		in.close();
		return p;
	}
}
