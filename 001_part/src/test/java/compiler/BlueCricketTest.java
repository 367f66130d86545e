/*
 * Exercises BlueCricket's serial commands against a StandIn process, using byte arrays assembled
 * by hand instead of the compiler, and checks what the StandIn prints and what the link reports
 * back. One BlueCricket and one StandIn are shared by all tests, and tests that switch the port
 * name switch it back. A second link built with socat checks a peer that stays silent or only
 * echoes.
 */
package compiler;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The serial link against the stand-in, with hand-assembled bytecode. */
public class BlueCricketTest {

	static StandIn device;
	static BlueCricket bc = new BlueCricket();

	@BeforeClass
	public static void start() throws Exception {
		// sensor0=120 is passed as an argument to the StandIn script.
		device = new StandIn("sensor0=120");
		bc.setPortName(device.link);
	}

	@AfterClass
	public static void stop() throws Exception {
		bc.close();
		device.stop();
	}

	static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		// The cast lets values above 127, such as 0xfe, be written as ints.
		for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
		return r;
	}

	@Test
	public void writeSetButtonRunSendAndUpload() throws Exception {
		bc.writeCode(0, b(17, 0));	// beep end
		assertTrue(device.waitFor("kept 2 bytes at 0", 2000));
		bc.setButtonProgram(0);
		assertTrue(device.waitFor("button program set at 0", 2000));
		device.clear();
		bc.run(0);
		assertTrue(device.waitFor("beep", 2000));
		device.clear();
		device.pressButton();
		assertTrue(device.waitFor("beep", 5000));

		bc.writeCode(10, b(1, 0, 0, 22, 19, 1, 0xfe, 0xd4, 19, 0));	// send sensor 0  send -300
		bc.run(10);
		assertTrue(device.waitFor("send -300", 2000));
		// Waits for the sent values to arrive before lastSent is asked.
		Thread.sleep(100);
		// The later value, -300, is reported, and a second call finds none, so each value is
		// reported once.
		assertEquals(Integer.valueOf(-300), bc.lastSent(2000));
		assertNull(bc.lastSent(100));

		// resetdp repeat 3 [record 7]
		bc.writeCode(20, b(21, 1, 0, 3, 6, 0, 34, 1, 0, 7, 20, 4, 0, 24, 0));
		device.clear();
		bc.run(20);
		assertTrue(device.waitFor("program ends", 2000));
		assertEquals(3, bc.uploadData(2500).size());
		assertEquals(Integer.valueOf(7), bc.uploadData(2).lastElement());
	}

	@Test
	public void sendsComingBetweenRepliesAreKept() throws Exception {
		bc.writeCode(40, b(1, 0, 42, 19, 0));
		bc.run(40);
		Thread.sleep(300);
		// The 42 reaches the link while no command is waiting, and it must survive the reply to
		// setButtonProgram.
		bc.setButtonProgram(40);
		assertEquals(Integer.valueOf(42), bc.lastSent(0));
	}

	@Test
	public void codeBeyondTheMemoryAndBadOpcodesAreRefusedByTheDevice() throws Exception {
		// 4090 + 10 runs past the 4096-byte memory.
		bc.writeCode(4090, new byte[10]);
		assertTrue(device.waitFor("does not fit", 2000));
		bc.writeCode(60, b(99));
		bc.run(60);
		assertTrue(device.waitFor("unknown opcode 99", 2000));
	}

	@Test
	public void noDevice() throws Exception {
		bc.setPortName(device.link + "-missing");
		try {
			// With no device, uploadData gives an empty Vector while run throws.
			assertEquals(new Vector(), bc.uploadData(10));
			bc.run(0);
			fail();
		} catch (IOException e) {
			assertEquals("Problem finding the Cricket!", e.toString());
		} finally {
			bc.setPortName(device.link);
		}
		// After the real link is set back, commands work again without error.
		bc.setButtonProgram(0);
	}

	// A device on a pty link that runs the command instead of the stand-in.
	static Process fake(String link, String command) throws Exception {
		Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "EXEC:" + command).start();
		// Polls up to 100 times at 50 ms each for socat to create the link.
		for (int i = 0; i < 100 && !new java.io.File(link).exists(); i++) Thread.sleep(50);
		return p;
	}

	@Test
	public void aDeviceThatDoesNotAnswerOrAnswersWrongly() throws Exception {
		String link = device.link + "-fake";
		BlueCricket other = new BlueCricket();
		other.setPortName(link);
		// sleep never answers and cat echoes the bytes back; both must count as no device found.
		for (String command : new String[] {"sleep 30", "cat"}) {
			Process p = fake(link, command);
			try {
				other.writeCode(0, b(0));
				fail(command);
			} catch (IOException e) {
				assertEquals(BlueCricket.NOT_FOUND, e.getMessage());
			}
			assertEquals(0, other.uploadData(5).size());
			// Closed, and the process stopped, before the next round reuses the same link path.
			other.close();
			p.destroy();
			p.waitFor();
		}
	}
}
