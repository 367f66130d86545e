package compiler;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.util.Vector;

/**
 * The link to the Cricket over a serial port (jSerialComm; 9600 baud, 8 data bits, no parity,
 * 1 stop bit). The port is opened on first use and kept open; it is closed after any failure, so
 * the next call opens it again (a device started later is found then).
 *
 * Wire protocol. Addresses, lengths, counts and values are 2 bytes, high byte first.
 * <pre>
 * Host -> device; each answered with 'K' (0x4B) once done:
 * 'W' addrHi addrLo lenHi lenLo &lt;len bytes&gt;   write code into the code memory
 * 'B' addrHi addrLo                          set the start of the program the device's button runs
 * 'R' addrHi addrLo                          run from that address now ('K' at once; the program goes on running)
 * 'U' nHi nLo                                upload: answered 'D' countHi countLo then count values,
 *                                            2 bytes each, signed, high first (no 'K')
 * Device -> host unprompted: 'S' hi lo        a value from `send` (may arrive between any other
 *                                            replies, never inside one; whoever reads skips/records it)
 * </pre>
 * A reply that does not come within TIMEOUT milliseconds, or a port that cannot be opened, is an
 * IOException whose text (and toString) is "Problem finding the Cricket!". Bytes waiting before a
 * command are stale: they are read and dropped, keeping any 'S' value.
 *
 * The code the device runs is the bytecode the compiler emits (16-bit signed values, a stack
 * machine with a separate return stack, 4096 bytes of code memory):
 * <pre>
 * 0 END  1 NUM hi lo  2 CALL hi lo  3 RET  4 JUMP hi lo  5 JZ hi lo  6 REPEAT hi lo
 * 7 MOTORS (pop mask a=1 b=2 c=4 d=8)  8 ON  9 OFF  10 ONFOR (pop tenths)  11 RD  12 THISWAY
 * 13 THATWAY  14 SETPOWER (pop 1..8)  15 HIGH  16 LOW  17 BEEP  18 WAIT (pop tenths)  19 SEND
 * 20 RECORD  21 RESETDP  22 SENSOR  23 IN  24 RECALL  25 GT  26 LT  27 EQ
 * </pre>
 */
public class BlueCricket {

	public static final String NOT_FOUND = "Problem finding the Cricket!";

	/** Milliseconds a reply may take. */
	static final int TIMEOUT = 2000;

	private String portName;
	private SerialPort port;
	private Integer sent;	// the latest 'S' value not yet taken by lastSent

	/** The paths of the serial ports the system lists, e.g. "/dev/ttyStandIn". */
	public String[] portsAvailable() {
		SerialPort[] ports = SerialPort.getCommPorts();
		String[] names = new String[ports.length];
		for (int i = 0; i < ports.length; i++) {
			names[i] = ports[i].getSystemPortPath();
		}
		return names;
	}

	/** Any path of a serial device, e.g. a pty link; the next call opens it. */
	public synchronized void setPortName(String name) {
		close();
		portName = name;
	}

	public String getPortName() {
		return portName;
	}

	/** Writes code into the device's code memory at the address. */
	public synchronized void writeCode(int address, byte[] code) throws IOException {
		byte[] b = new byte[5 + code.length];
		b[0] = 'W';
		b[1] = (byte) (address >> 8); b[2] = (byte) address;
		b[3] = (byte) (code.length >> 8); b[4] = (byte) code.length;
		System.arraycopy(code, 0, b, 5, code.length);
		command(b);
	}

	/** Makes the code at the address the program that the device's button runs. */
	public synchronized void setButtonProgram(int address) throws IOException {
		command(new byte[] {'B', (byte) (address >> 8), (byte) address});
	}

	/** Runs the code at the address now. */
	public synchronized void run(int address) throws IOException {
		command(new byte[] {'R', (byte) (address >> 8), (byte) address});
	}

	/** Up to n recorded values (Integer); empty when the device cannot be reached. */
	public synchronized Vector uploadData(int n) {
		Vector data = new Vector();
		try {
			send(new byte[] {'U', (byte) (n >> 8), (byte) n});
			long deadline = System.currentTimeMillis() + TIMEOUT;
			if (reply(deadline) != 'D') throw problem();
			int count = word(deadline);
			for (int i = 0; i < count; i++) {
				data.addElement(Integer.valueOf((short) word(deadline)));
			}
		} catch (IOException e) {
			close();
			return new Vector();
		}
		return data;
	}

	/**
	 * The latest value the device sent by itself since the last call, waiting up to millis for
	 * one; null when none came.
	 */
	public synchronized Integer lastSent(int millis) throws IOException {
		try {
			open();
			long deadline = System.currentTimeMillis() + millis;
			byte[] b = new byte[1];
			while (available() > 0 || (sent == null && System.currentTimeMillis() < deadline)) {
				int n = port.readBytes(b, 1);
				if (n < 0) throw problem();
				if (n == 1 && b[0] == 'S') record(System.currentTimeMillis() + TIMEOUT);
			}
		} catch (IOException e) {
			close();
			throw e;
		}
		Integer v = sent;
		sent = null;
		return v;
	}

	/** Closes the port; the next call opens it again. */
	public synchronized void close() {
		if (port != null) port.closePort();
		port = null;
	}

	// Sends a command and waits for its 'K'.
	private void command(byte[] b) throws IOException {
		try {
			send(b);
			if (reply(System.currentTimeMillis() + TIMEOUT) != 'K') throw problem();
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	// Drops stale bytes (keeping 'S' values), then writes b.
	private void send(byte[] b) throws IOException {
		open();
		while (available() > 0) {
			if (read(System.currentTimeMillis() + TIMEOUT) == 'S') record(System.currentTimeMillis() + TIMEOUT);
		}
		if (port.writeBytes(b, b.length) != b.length) throw problem();
	}

	private void open() throws IOException {
		if (port != null) return;
		if (portName == null) throw problem();
		SerialPort p;
		try {
			p = SerialPort.getCommPort(portName);
		} catch (RuntimeException e) {
			throw problem();
		}
		p.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, 50, TIMEOUT);
		if (!p.openPort(0)) throw problem();
		port = p;
	}

	private int available() throws IOException {
		int n = port.bytesAvailable();
		if (n < 0) throw problem();
		return n;
	}

	// The next reply byte other than an 'S' value.
	private int reply(long deadline) throws IOException {
		int c;
		while ((c = read(deadline)) == 'S') record(deadline);
		return c;
	}

	private void record(long deadline) throws IOException {
		sent = Integer.valueOf((short) word(deadline));
	}

	private int word(long deadline) throws IOException {
		return (read(deadline) << 8) | read(deadline);
	}

	private int read(long deadline) throws IOException {
		byte[] b = new byte[1];
		while (System.currentTimeMillis() < deadline) {
			int n = port.readBytes(b, 1);
			if (n < 0) throw problem();
			if (n == 1) return b[0] & 0xff;
		}
		throw problem();
	}

	private static IOException problem() {
		return new IOException(NOT_FOUND) {
			public String toString() {
				return getMessage();
			}
		};
	}
}
