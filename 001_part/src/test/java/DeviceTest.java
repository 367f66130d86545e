/*
 * Drives the running app end to end against a StandIn device process on a pty link. The app is
 * started once if no window exists, and the shared port is switched to the StandIn's link for the
 * whole class and restored afterwards. Tests put Logo text in the app's fields or Command Center,
 * trigger download, enter, upload and save, then check both the app's status text and what the
 * StandIn printed. CkLogo's fields are static and shared, so tests clear the device output and
 * reset CkLogo.downloadResult to null after use.
 */
import static org.junit.Assert.*;

import compiler.BlueCricketCompiler;
import compiler.CompileException;
import compiler.StandIn;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Download, Command Center, Cricket Monitor and Upload Data against the stand-in. */
public class DeviceTest {

	static StandIn device;
	static String oldPort;

	@BeforeClass
	public static void start() throws Exception {
		if (CkLogo.window == null) {
			// A fresh temporary properties file is set before main runs; main is skipped when a
			// window already exists, for example from another test class.
			CkLogo.propsFileName = File.createTempFile("device", ".properties").getPath();
			CkLogo.main(new String[0]);
		}
		device = new StandIn();
		// The previous port name is kept so that stop can put it back.
		oldPort = CkLogo.bc.getPortName();
		port(device.link);
	}

	@AfterClass
	public static void stop() throws Exception {
		port(oldPort);
		device.stop();
	}

	static void port(String name) {
		// The port name changes only between pause and unpause on CkLogo.ut.
		CkLogo.ut.pause();
		CkLogo.bc.setPortName(name);
		CkLogo.ut.unpause();
	}

	// Enter in the Command Center after the text, as a user types it.
	static void enter(final String line) throws Exception {
		final Listener cc = CkIntface.cpl.cc;
		// invokeAndWait runs the edit and the key press on the AWT event thread and returns only
		// after they were dispatched; the caret is moved to the end first so that Enter lands
		// after the appended line.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				cc.append(line);
				cc.setCaretPosition(cc.getText().length());
				cc.dispatchEvent(new KeyEvent(cc, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
	}

	@Test
	public void downloadReportsTheSizeAndTheButtonRunsIt() throws Exception {
		CkIntface.cpl.mlp1.ml.setText("go");
		((CkIntface.CkPanelRight) CkLogo.window.getComponent(1)).procs.setText("to go ab, onfor 10 beep end");
		CkIntface.download();
		// A null downloadResult means the download succeeded.
		assertNull(CkLogo.downloadResult);
		assertTrue(((CkIntface.CkPanelRight) CkLogo.window.getComponent(1)).bytesDownloaded.getText()
			.matches("\\d+ bytes used of 4096 available."));
		assertTrue(device.waitFor("button program set", 2000));
		device.clear();
		device.pressButton();
		assertTrue(device.waitFor("motors ab on", 3000));
	}

	@Test
	public void aCompileErrorSendsNothing() throws Exception {
		device.clear();
		new DownloadDialog(new Frame(), "to go frob end", CkLogo.bc);
		assertTrue(CkLogo.downloadResult instanceof CompileException);
		assertTrue(CkLogo.downloadResult.toString().indexOf("frob") >= 0);
		// Waits so that anything sent would have reached the StandIn before its output is checked
		// as empty.
		Thread.sleep(300);
		assertEquals("", device.output());
		CkLogo.downloadResult = null;
	}

	@Test
	public void commandCenterAndMonitor() throws Exception {
		new DownloadDialog(new Frame(), "to two send 2 end", CkLogo.bc);
		enter("beep");
		assertTrue(device.waitFor("beep", 2000));
		enter("send 42");
		// Polls the monitor up to 100 times at 30 ms each, about 3 seconds.
		for (int i = 0; i < 100 && !"42".equals(CkIntface.cpl.monitor.getText()); i++) Thread.sleep(30);
		assertEquals("42", CkIntface.cpl.monitor.getText());
		enter("frob");
		// runLine returns null on success and an error text otherwise; the Command Center must
		// echo the line and then that same text.
		assertTrue(CkIntface.cpl.cc.getText().endsWith("frob\n" + CkIntface.cpl.cc.runLine("frob") + "\n"));
	}

	@Test
	public void uploadAndNoDevice() throws Exception {
		device.clear();
		assertNull(CkIntface.cpl.cc.runLine("resetdp repeat 3 [record 7]"));
		assertTrue(device.waitFor("program ends", 2000));
		final UploadDataDialog udd = new UploadDataDialog(new Frame());
		udd.actionPerformed(new ActionEvent(udd.saveButton, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("No data to save!", udd.statusText.getText());
		udd.actionPerformed(new ActionEvent(udd.uploadButton, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(3, udd.data.size());

		File saved = File.createTempFile("data", ".txt");
		// Deleted so that exists() shows only whether save wrote it.
		saved.delete();
		for (String perLine : new String[] { "x", "0", "2" }) {
			udd.perLine.setText(perLine);
			// Save runs off the test thread, and CkIntfaceTest.choose is handed both the target
			// file and that thread.
			Thread t = new Thread() {
				public void run() {
					udd.actionPerformed(new ActionEvent(udd.saveButton, ActionEvent.ACTION_PERFORMED, ""));
				}
			};
			t.start();
			CkIntfaceTest.choose(saved, t);
			// Points Per Line that is not a number of 1 or more is refused before the file is made.
			assertEquals(perLine.equals("2"), saved.exists());
			if (perLine.equals("0")) {
				assertEquals("Points Per Line must be 1 or more!", udd.statusText.getText());
			}
		}
		// Only the "2" round writes the file: three recorded 7s at two per line give "7\t7" and
		// then "7".
		assertEquals("7\t7\n7\n", BlueCricketCompiler.fileToString(saved.getPath()));

		// A link path that does not exist; the finally block restores the real link and clears
		// downloadResult even when an assertion fails.
		port(device.link + "-none");
		try {
			udd.actionPerformed(new ActionEvent(udd.uploadButton, ActionEvent.ACTION_PERFORMED, ""));
			assertEquals("Problem finding the Cricket!", udd.statusText.getText());
			new DownloadDialog(new Frame(), "to go beep end", CkLogo.bc);
			assertEquals("Problem finding the Cricket!", CkLogo.downloadResult.toString());
		} finally {
			CkLogo.downloadResult = null;
			port(device.link);
		}
	}
}
