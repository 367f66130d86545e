/*
 * A stand-in for the Cricket device (the device itself is not rebuilt). It speaks the wire
 * protocol documented in compiler/BlueCricket.java over a serial device file (the far end of a
 * pseudo-terminal; stubs/standin.sh sets that up), keeps the code memory and the recorded data
 * while it runs, interprets the bytecode (one program at a time; a new run stops the one
 * running) and prints each action on its console. Enter on the console presses the device's
 * button. Sensor and input values come from the command line.
 *
 * Usage: java stubs/CricketStandIn.java DEVICE [sensorN=VALUE]... [inN=VALUE]...
 *   e.g. java stubs/CricketStandIn.java /tmp/x/dev sensor0=120 in2=1
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class CricketStandIn {

	static final String NAMES = "abcd";

	static byte[] code = new byte[4096];
	static short[] data = new short[4096];
	static int dp, recorded;
	static volatile int button = -1;
	static int[] sensors = new int[5], inputs = new int[4];
	static int selected;
	static int[] power = {8, 8, 8, 8};
	static boolean[] thisWay = {true, true, true, true}, on = new boolean[4];
	static DataInputStream in;
	static OutputStream out;
	static Thread program;

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("Usage: java stubs/CricketStandIn.java DEVICE [sensorN=VALUE]... [inN=VALUE]...");
			System.exit(2);
		}
		for (int i = 1; i < args.length; i++) {
			String a = args[i];
			int eq = a.indexOf('=');
			try {
				int[] to = a.startsWith("sensor") ? sensors : a.startsWith("in") ? inputs : null;
				to[Integer.parseInt(a.substring(a.startsWith("in") ? 2 : 6, eq))] = Integer.parseInt(a.substring(eq + 1));
			} catch (RuntimeException e) {
				System.out.println("Ignored " + a + " (expected sensorN=VALUE or inN=VALUE)");
			}
		}
		in = new DataInputStream(new FileInputStream(args[0]));
		out = new FileOutputStream(args[0]);
		Thread console = new Thread() {
			public void run() {
				BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
				try {
					while (r.readLine() != null) {
						if (button < 0) say("button pressed: no button program set");
						else { say("button pressed"); runProgram(button); }
					}
				} catch (IOException e) {
				}
			}
		};
		console.setDaemon(true);
		console.start();
		say("Cricket stand-in ready on " + args[0] + "; Enter presses the button");
		try {
			serve();
			say("device closed");
		} catch (IOException e) {
			say("device closed: " + e.getMessage());
		}
		System.exit(0);
	}

	// Answers the host's commands until the device file closes.
	static void serve() throws IOException {
		while (true) {
			int c = in.read();
			if (c < 0) return;
			if (c == 'W') {
				int a = word(), n = word();
				byte[] b = new byte[n];
				in.readFully(b);
				if (a + n > code.length) say("code of " + n + " bytes at " + a + " does not fit; not kept");
				else { System.arraycopy(b, 0, code, a, n); say("kept " + n + " bytes at " + a); }
				reply('K');
			} else if (c == 'B') {
				button = word();
				say("button program set at " + button);
				reply('K');
			} else if (c == 'R') {
				int a = word();
				reply('K');
				say("run at " + a);
				runProgram(a);
			} else if (c == 'U') {
				int n = Math.max(0, Math.min(word(), recorded));
				byte[] b = new byte[3 + 2 * n];
				b[0] = 'D'; b[1] = (byte) (n >> 8); b[2] = (byte) n;
				for (int i = 0; i < n; i++) { b[3 + 2 * i] = (byte) (data[i] >> 8); b[4 + 2 * i] = (byte) data[i]; }
				write(b);
				say("uploaded " + n + " values");
			} else {
				say("unknown command byte " + c + "; ignored");
			}
		}
	}

	static int word() throws IOException {
		return in.readUnsignedShort();
	}

	static void write(byte[] b) throws IOException {
		synchronized (out) {
			out.write(b);
			out.flush();
		}
	}

	static void reply(int c) throws IOException {
		write(new byte[] {(byte) c});
	}

	static void say(String s) {
		System.out.println(s);
	}

	static synchronized void runProgram(final int address) {
		if (program != null) {
			program.interrupt();
			try { program.join(); } catch (InterruptedException e) { }
		}
		program = new Thread() {
			public void run() {
				try {
					execute(address);
					say("program ends");
				} catch (InterruptedException e) {
					say("program stopped");
				} catch (RuntimeException e) {
					say("program error at " + address + ": " + e);
				} catch (IOException e) {
					say("cannot send: " + e);
				}
			}
		};
		program.start();
	}

	static void execute(int pc) throws InterruptedException, IOException {
		int[] stack = new int[256], calls = new int[256];
		int sp = 0, rp = 0, steps = 0;
		while (true) {
			if (Thread.interrupted()) throw new InterruptedException();
			if (++steps % 1000 == 0) Thread.sleep(1);
			int op = code[pc++];
			switch (op) {
			case 0: return;
			case 1: stack[sp++] = (short) at(pc); pc += 2; break;
			case 2: calls[rp++] = pc + 2; pc = at(pc); break;
			case 3: if (rp == 0) return; pc = calls[--rp]; break;
			case 4: pc = at(pc); break;
			case 5: pc = stack[--sp] == 0 ? at(pc) : pc + 2; break;
			case 6: if (stack[sp - 1] <= 0) { sp--; pc = at(pc); } else { stack[sp - 1]--; pc += 2; } break;
			case 7: selected = stack[--sp]; say("motors " + motors() + " selected"); break;
			case 8: motors(true, "on"); break;
			case 9: motors(false, "off"); break;
			case 10: {
				int t = stack[--sp];
				motors(true, "on for " + t / 10.0 + " s");
				Thread.sleep(100L * Math.max(0, t));
				motors(false, "off");
				break;
			}
			case 11: case 12: case 13:
				for (int i = 0; i < 4; i++) if ((selected >> i & 1) != 0) thisWay[i] = op == 11 ? !thisWay[i] : op == 12;
				motors(null, op == 11 ? "reverse" : op == 12 ? "this way" : "that way");
				break;
			case 14: {
				int p = Math.max(1, Math.min(8, stack[--sp]));
				for (int i = 0; i < 4; i++) if ((selected >> i & 1) != 0) power[i] = p;
				motors(null, "power " + p);
				break;
			}
			case 15: say("output " + stack[--sp] + " high"); break;
			case 16: say("output " + stack[--sp] + " low"); break;
			case 17: say("beep"); break;
			case 18: { int t = stack[--sp]; say("wait " + t / 10.0 + " s"); Thread.sleep(100L * Math.max(0, t)); break; }
			case 19: {	// at most about as fast as the device's 9600 baud link
				int v = stack[--sp];
				say("send " + v);
				write(new byte[] {'S', (byte) (v >> 8), (byte) v});
				Thread.sleep(3);
				break;
			}
			case 20: {
				int v = stack[--sp];
				if (dp < data.length) { data[dp++] = (short) v; recorded = Math.max(recorded, dp); }
				say("record " + v);
				break;
			}
			case 21: dp = 0; say("reset data pointer"); break;
			case 22: { int n = stack[--sp]; stack[sp++] = n >= 0 && n < sensors.length ? sensors[n] : 0; break; }
			case 23: { int n = stack[--sp]; stack[sp++] = n >= 0 && n < inputs.length ? inputs[n] : 0; break; }
			case 24: stack[sp++] = dp < data.length ? data[dp++] : 0; break;
			case 25: case 26: case 27: {
				int b = stack[--sp], a = stack[--sp];
				stack[sp++] = (op == 25 ? a > b : op == 26 ? a < b : a == b) ? 1 : 0;
				break;
			}
			default: throw new IllegalStateException("unknown opcode " + op + " at " + (pc - 1));
			}
		}
	}

	static int at(int pc) {
		return (code[pc] & 0xff) << 8 | code[pc + 1] & 0xff;
	}

	static String motors() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < 4; i++) if ((selected >> i & 1) != 0) s.append(NAMES.charAt(i));
		return s.length() == 0 ? "(none)" : s.toString();
	}

	// Sets the selected motors on or off (null leaves them) and prints each one's state.
	static void motors(Boolean turnOn, String what) {
		StringBuffer s = new StringBuffer("motors ").append(motors()).append(' ').append(what).append(':');
		for (int i = 0; i < 4; i++) {
			if ((selected >> i & 1) == 0) continue;
			if (turnOn != null) on[i] = turnOn.booleanValue();
			s.append(' ').append(NAMES.charAt(i)).append(on[i] ? " on" : " off").append(" power ").append(power[i])
				.append(thisWay[i] ? " this way" : " that way").append(';');
		}
		say(s.toString());
	}
}
