/*
 * Checks the compiler's text-to-bytecode output, its error messages and its download steps without
 * any device. Recorder replaces the three device calls with a log, so tests compare exactly which
 * writes, button settings and runs a download, downloadMenus or runLine would send, and at which
 * addresses. assertCode compares compiled bytes, and assertError compares the exact message of the
 * thrown CompileException. codeSize and the known procedures carry across calls within a test, so
 * the order of calls matters.
 */
package compiler;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class BlueCricketCompilerTest {

	/** Records what would go to the device. */
	static class Recorder extends BlueCricket {
		StringBuffer log = new StringBuffer();

		public void writeCode(int address, byte[] code) {
			log.append("write ").append(address).append(' ').append(Arrays.toString(code)).append(';');
		}

		public void setButtonProgram(int address) {
			log.append("button ").append(address).append(';');
		}

		public void run(int address) {
			log.append("run ").append(address).append(';');
		}
	}

	static void assertCode(String text, int... expected) throws CompileException {
		// Each int is cast to byte, so 255 and 254 compare as -1 and -2; Arrays.toString makes
		// failure messages readable.
		byte[] b = new byte[expected.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) expected[i];
		assertEquals(Arrays.toString(b), Arrays.toString(BlueCricketCompiler.compile(text)));
	}

	static void assertError(String text, String message) {
		try {
			BlueCricketCompiler.compile(text);
			fail("compiled: " + text);
		} catch (CompileException e) {
			// The test requires toString to be exactly the message text.
			assertEquals(message, e.toString());
		}
	}

	@Test
	public void goAndRunThis() throws Exception {
		assertCode("to go ab, onfor 10 beep end", 1, 0, 3, 7, 1, 0, 10, 10, 17, 3);
		Recorder r = new Recorder();
		BlueCricketCompiler.download("to go ab, onfor 10 beep end", r);
		BlueCricketCompiler.downloadMenus("go", "go", r);
		// The 10 procedure bytes go to address 0, and the 4 bytes from downloadMenus follow at 10,
		// which also becomes the button program; 10 + 4 gives the codeSize of 14.
		assertEquals("write 0 [1, 0, 3, 7, 1, 0, 10, 10, 17, 3];write 10 [2, 0, 0, 0];button 10;",
			r.log.toString());
		assertEquals(14, BlueCricketCompiler.codeSize());
		assertEquals(4096, BlueCricketCompiler.codeBufferSize());
	}

	@Test
	public void callsLaterAndRecursion() throws Exception {
		// a calls b before b is defined and then calls itself, so a call to a later procedure and
		// a recursive call both compile.
		assertCode("to a b a end to b beep end", 2, 0, 7, 2, 0, 0, 3, 17, 3);
	}

	@Test
	public void controlBytes() throws Exception {
		assertCode("to r repeat 3 [beep] end", 1, 0, 3, 6, 0, 10, 17, 4, 0, 3, 3);
		assertCode("to l loop [beep] end", 17, 4, 0, 0, 3);
		assertCode("to f if 1 [beep] end", 1, 0, 1, 5, 0, 7, 17, 3);
		assertCode("to f ifelse 1 [beep] [stop] end", 1, 0, 1, 5, 0, 10, 17, 4, 0, 11, 3, 3);
		assertCode("to w waituntil [(sensor 0) > 100] end", 1, 0, 0, 22, 1, 0, 100, 25, 5, 0, 0, 3);
		assertCode("to n send -2 record recall end", 1, 255, 254, 19, 24, 20, 3);
	}

	@Test
	public void everyForm() throws Exception {
		// Keywords are matched regardless of case.
		assertCode("TO X A , On B, oFF end", 1, 0, 1, 7, 8, 1, 0, 2, 7, 9, 3);
		assertCode("to x if(in 2)<(sensor 3)=0[beep] end", 1, 0, 2, 23, 1, 0, 3, 22, 26, 1, 0, 0, 27,
			5, 0, 17, 17, 3);
		// Only checks that every form compiles without an exception.
		BlueCricketCompiler.compile("to x a, on b, off c, rd d, thisway ab, thatway cd, setpower 4\n"
			+ "abcd, onfor (sensor 1) high 1 low 0 beep wait (in 2) send recall record 5 resetdp\n"
			+ "if ((sensor 0) > 100) [stop] waituntil [((sensor 0) > 100)] end");
	}

	@Test
	public void errors() {
		assertError("to x foo end", "I don't know how to foo");
		assertError("to x wait bar end", "I don't know how to bar");
		assertError("to x ab, onfor end", "onfor needs an input");
		assertError("to x send (sensor) end", "sensor needs an input");
		assertError("to x repeat 2 [beep end", "repeat is missing a ]");
		assertError("to x waituntil [1 end", "waituntil is missing a ]");
		assertError("to x if 1 beep end", "if needs a [");
		assertError("to x send (1 end", "( is missing a )");
		assertError("to x beep", "x is missing an end");
		assertError("to x beep to y beep end", "x is missing an end");
		assertError("to x beep ] end", "] without [");
		assertError("to x beep end end", "end without to");
		assertError("to x send 1) end", ") without (");
		assertError("to x 5 end", "I don't know what to do with 5");
		assertError("beep", "beep is outside a procedure");
		assertError("to", "to needs a name");
		assertError("to beep end", "beep is already defined");
		assertError("to x end to x end", "x is already defined");
		assertError("to x send 40000 end", "40000 is too big");
		// 4096 beeps plus the end give 4097 bytes, one more than codeBufferSize.
		StringBuffer big = new StringBuffer("to x");
		for (int i = 0; i < 4096; i++)
			big.append(" beep");
		assertError(big.append(" end").toString(), "Program too big: 4097 bytes, the Cricket holds 4096");
	}

	@Test
	public void linesAndErrorsSendNothing() throws Exception {
		Recorder r = new Recorder();
		BlueCricketCompiler.download("to go beep end", r);
		BlueCricketCompiler.downloadMenus("t", "", r);
		// go takes 2 bytes at 0 and the menu code 1 byte at 2, so codeSize is 3.
		assertEquals(3, BlueCricketCompiler.codeSize());
		BlueCricketCompiler.runLine("repeat 2 [go]", r);
		// runLine writes its code at 3, after the program, and codeSize does not count it.
		assertEquals(3, BlueCricketCompiler.codeSize());
		assertEquals("write 0 [17, 3];write 2 [0];button 2;write 3 [1, 0, 2, 6, 0, 15, 2, 0, 0, 4, 0, 6, 0];"
			+ "run 3;", r.log.toString());
		r.log.setLength(0);
		// A failing download, runLine or downloadMenus writes nothing and leaves codeSize at 3, so
		// the earlier program stays in place.
		try {
			BlueCricketCompiler.download("to other foo end", r);
			fail();
		} catch (CompileException e) {
		}
		for (int i = 0; i < 2; i++)
			try {
				if (i == 0)
					BlueCricketCompiler.runLine("go ]", r);
				else
					BlueCricketCompiler.downloadMenus("t", "other", r);
				fail();
			} catch (CompileException e) {
			}
		assertEquals("", r.log.toString());
		assertEquals(3, BlueCricketCompiler.codeSize());
		// go is still known after the failed download of other, and a new runLine reuses address
		// 3.
		BlueCricketCompiler.runLine("go", r);
		assertEquals("write 3 [2, 0, 0, 0];run 3;", r.log.toString());
	}

	@Test
	public void fileToString() throws Exception {
		File f = File.createTempFile("bcc", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("to go\nbeep end\n");
		w.close();
		assertEquals("to go\nbeep end\n", BlueCricketCompiler.fileToString(f.getPath()));
		try {
			// A missing file throws IOException.
			BlueCricketCompiler.fileToString(f.getPath() + ".missing");
			fail();
		} catch (IOException e) {
		}
	}
}
