package compiler;

import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns Logo into the Cricket's bytecode and puts it on the device.
 *
 * <p>The procedures text ({@code to NAME ... end}, no inputs) is compiled from address 0. The
 * Run This line is compiled into a program placed right after the procedures; the device's
 * button runs it. A Command Center line is compiled into scratch space after the used code and
 * run at once. Both lines may call the procedures of the last download, whose table is kept here.
 *
 * <p>The bytecode. Values are 16-bit signed; the device is a stack machine with a separate
 * return stack. Code memory is 4096 bytes. Addresses and numbers are 2 bytes, high byte first.
 * <pre>
 * 0  END            ends the program
 * 1  NUM hi lo      push a number
 * 2  CALL hi lo     call the procedure at that address
 * 3  RET            return from a procedure (END when there is none); stop and end compile to it
 * 4  JUMP hi lo     go to that address
 * 5  JZ hi lo       pop; jump when it is 0
 * 6  REPEAT hi lo   the top of the stack is the count: if it is &lt;= 0, pop it and jump;
 *                   else decrement it and go on
 * 7  MOTORS         pop a mask (a=1, b=2, c=4, d=8) and select those motors
 * 8  ON             selected motors on
 * 9  OFF            selected motors off
 * 10 ONFOR          pop tenths of a second: on, wait, off
 * 11 RD             reverse direction
 * 12 THISWAY        set direction this way
 * 13 THATWAY        set direction that way
 * 14 SETPOWER       pop the power, 1..8
 * 15 HIGH           pop an output number and set it high
 * 16 LOW            pop an output number and set it low
 * 17 BEEP           beep
 * 18 WAIT           pop tenths of a second and wait
 * 19 SEND           pop a value and send it to the host
 * 20 RECORD         pop a value, store it at the data pointer, advance it
 * 21 RESETDP        data pointer to the start
 * 22 SENSOR         pop n, push sensor n
 * 23 IN             pop n, push input n
 * 24 RECALL         push the value at the data pointer, advance it
 * 25 GT  26 LT  27 EQ   pop b, pop a, push 1 or 0 for a op b
 * </pre>
 * Control forms:
 * <pre>
 * repeat N [body]    = N  L: REPEAT end  body  JUMP L  end:
 * loop [body]        = L: body  JUMP L
 * if C [a]           = C  JZ end  a  end:
 * ifelse C [a] [b]   = C  JZ else  a  JUMP end  else: b  end:
 * waituntil [C]      = L: C  JZ L
 * a call             = CALL address;  a procedure ends with RET, a line with END
 * </pre>
 */
public class BlueCricketCompiler {

	static final int SIZE = 4096;
	static final int END = 0, NUM = 1, CALL = 2, RET = 3, JUMP = 4, JZ = 5, REPEAT = 6,
		MOTORS = 7, SENSOR = 22, IN = 23, RECALL = 24;

	static final String[] MOTOR_WORDS = {"a,", "b,", "c,", "d,", "ab,", "cd,", "abcd,"};
	static final int[] MOTOR_MASKS = {1, 2, 4, 8, 3, 12, 15};
	static final String[] PLAIN = {"on", "off", "rd", "thisway", "thatway", "beep", "resetdp", "stop"};
	static final int[] PLAIN_OPS = {8, 9, 11, 12, 13, 17, 21, RET};
	static final String[] ONE_INPUT = {"onfor", "setpower", "high", "low", "wait", "send", "record"};
	static final int[] ONE_INPUT_OPS = {10, 14, 15, 16, 18, 19, 20};
	static final String[] INFIX = {">", "<", "="};
	static final int[] INFIX_OPS = {25, 26, 27};
	static final String OTHER_WORDS = " repeat loop if ifelse waituntil sensor in recall to end ";
	static final String SPECIALS = "[]()><=";

	/** The procedures of the last download: name to address. */
	static Hashtable<String, Integer> procedures = new Hashtable<String, Integer>();
	static int proceduresSize = 0;
	static int used = 0;

	// One compilation.
	Vector<String> tokens;
	int pos = 0;
	int base;
	byte[] code = new byte[256];
	int len = 0;
	Hashtable<String, Integer> procs;
	Vector<Object[]> calls = new Vector<Object[]>();

	BlueCricketCompiler(String text, int base, Hashtable<String, Integer> procs) {
		tokens = tokenize(text);
		this.base = base;
		this.procs = procs;
	}

	public static String fileToString(String fileName) throws IOException {
		FileReader in = new FileReader(fileName);
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[4096];
		int n;
		try {
			while ((n = in.read(buf)) > 0)
				sb.append(buf, 0, n);
		} finally {
			in.close();
		}
		return sb.toString();
	}

	public static byte[] compile(String procedures) throws CompileException {
		return compileProcedures(procedures).bytes();
	}

	public static void download(String text, BlueCricket bc) throws CompileException, IOException {
		BlueCricketCompiler c = compileProcedures(text);
		bc.writeCode(0, c.bytes());
		procedures = c.procs;
		proceduresSize = c.len;
		used = c.len;
	}

	public static void downloadMenus(String title, String code, BlueCricket bc)
			throws CompileException, IOException {
		byte[] program = compileLine(code, proceduresSize);
		bc.writeCode(proceduresSize, program);
		bc.setButtonProgram(proceduresSize);
		used = proceduresSize + program.length;
	}

	public static void runLine(String line, BlueCricket bc) throws CompileException, IOException {
		int address = used;
		bc.writeCode(address, compileLine(line, address));
		bc.run(address);
	}

	public static int codeSize() {
		return used;
	}

	public static int codeBufferSize() {
		return SIZE;
	}

	static BlueCricketCompiler compileProcedures(String text) throws CompileException {
		BlueCricketCompiler c = new BlueCricketCompiler(text, 0, new Hashtable<String, Integer>());
		for (int i = 0; i < c.tokens.size(); i++)
			if (c.tokens.get(i).equals("to")) {
				String name = i + 1 < c.tokens.size() ? c.tokens.get(i + 1) : null;
				if (name == null || SPECIALS.indexOf(name) >= 0 || isNumber(name))
					throw new CompileException("to needs a name");
				if (c.procs.containsKey(name) || isPrimitive(name))
					throw new CompileException(name + " is already defined");
				c.procs.put(name, Integer.valueOf(-1));
			}
		while (c.peek() != null) {
			String t = c.next();
			if (!t.equals("to"))
				throw c.stray(t, t + " is outside a procedure");
			String name = c.next();
			c.procs.put(name, Integer.valueOf(c.len));
			c.statements();
			t = c.next();
			if (t == null || t.equals("to"))
				throw new CompileException(name + " is missing an end");
			if (!t.equals("end"))
				throw c.stray(t, null);
			c.emit(RET);
		}
		c.finish();
		return c;
	}

	static byte[] compileLine(String line, int address) throws CompileException {
		BlueCricketCompiler c = new BlueCricketCompiler(line, address, procedures);
		c.statements();
		String t = c.next();
		if (t != null)
			throw c.stray(t, t + " is not allowed here");
		c.emit(END);
		c.finish();
		return c.bytes();
	}

	/** Resolves the calls and checks the size. */
	void finish() throws CompileException {
		for (int i = 0; i < calls.size(); i++) {
			Object[] call = calls.get(i);
			patch(((Integer) call[0]).intValue(), procs.get(call[1]).intValue());
		}
		if (base + len > SIZE)
			throw new CompileException("Program too big: " + (base + len)
				+ " bytes, the Cricket holds " + SIZE);
	}

	CompileException stray(String t, String otherwise) {
		if (t.equals("]"))
			return new CompileException("] without [");
		if (t.equals(")"))
			return new CompileException(") without (");
		if (t.equals("end"))
			return new CompileException("end without to");
		return new CompileException(otherwise);
	}

	void statements() throws CompileException {
		String t;
		while ((t = peek()) != null && !t.equals("]") && !t.equals("end") && !t.equals("to"))
			statement();
	}

	void statement() throws CompileException {
		String t = next();
		int i;
		if ((i = find(MOTOR_WORDS, t)) >= 0) {
			number(MOTOR_MASKS[i]);
			emit(MOTORS);
		} else if ((i = find(PLAIN, t)) >= 0) {
			emit(PLAIN_OPS[i]);
		} else if ((i = find(ONE_INPUT, t)) >= 0) {
			expression(t);
			emit(ONE_INPUT_OPS[i]);
		} else if (t.equals("repeat")) {
			expression(t);
			int loop = here();
			int exit = jump(REPEAT);
			list(t);
			jump(JUMP, loop);
			patch(exit, here());
		} else if (t.equals("loop")) {
			int loop = here();
			list(t);
			jump(JUMP, loop);
		} else if (t.equals("if")) {
			expression(t);
			int exit = jump(JZ);
			list(t);
			patch(exit, here());
		} else if (t.equals("ifelse")) {
			expression(t);
			int otherwise = jump(JZ);
			list(t);
			int exit = jump(JUMP);
			patch(otherwise, here());
			list(t);
			patch(exit, here());
		} else if (t.equals("waituntil")) {
			int loop = here();
			open(t);
			expression(t);
			close(t);
			jump(JZ, loop);
		} else if (procs.containsKey(t)) {
			emit(CALL);
			calls.add(new Object[] {Integer.valueOf(len), t});
			emit2(0);
		} else if (startsExpression(t)) {
			throw new CompileException("I don't know what to do with " + t);
		} else {
			throw stray(t, "I don't know how to " + t);
		}
	}

	void list(String owner) throws CompileException {
		open(owner);
		statements();
		close(owner);
	}

	void open(String owner) throws CompileException {
		if (!"[".equals(peek()))
			throw new CompileException(owner + " needs a [");
		next();
	}

	void close(String owner) throws CompileException {
		if (!"]".equals(next()))
			throw new CompileException(owner + " is missing a ]");
	}

	/** A reporter with its infix comparisons: the input of owner. */
	void expression(String owner) throws CompileException {
		value(owner);
		int i;
		while (peek() != null && (i = find(INFIX, peek())) >= 0) {
			String op = next();
			value(op);
			emit(INFIX_OPS[i]);
		}
	}

	void value(String owner) throws CompileException {
		String t = peek();
		if (t == null || !startsExpression(t)) {
			if (t != null && SPECIALS.indexOf(t) < 0 && !isPrimitive(t) && !procs.containsKey(t))
				throw new CompileException("I don't know how to " + t);
			throw new CompileException(owner + " needs an input");
		}
		next();
		if (isNumber(t)) {
			long v = t.length() > 7 ? Long.MAX_VALUE : Long.parseLong(t);
			if (v < -32768 || v > 32767)
				throw new CompileException(t + " is too big");
			number((int) v);
		} else if (t.equals("(")) {
			expression("(");
			if (!")".equals(next()))
				throw new CompileException("( is missing a )");
		} else if (t.equals("recall")) {
			emit(RECALL);
		} else {
			expression(t);
			emit(t.equals("sensor") ? SENSOR : IN);
		}
	}

	static boolean startsExpression(String t) {
		return isNumber(t) || t.equals("(") || t.equals("sensor") || t.equals("in")
			|| t.equals("recall");
	}

	static boolean isNumber(String t) {
		int start = t.startsWith("-") && t.length() > 1 ? 1 : 0;
		for (int i = start; i < t.length(); i++)
			if (!Character.isDigit(t.charAt(i)))
				return false;
		return t.length() > 0;
	}

	static boolean isPrimitive(String t) {
		return find(MOTOR_WORDS, t) >= 0 || find(PLAIN, t) >= 0 || find(ONE_INPUT, t) >= 0
			|| OTHER_WORDS.indexOf(" " + t + " ") >= 0;
	}

	static int find(String[] words, String t) {
		for (int i = 0; i < words.length; i++)
			if (words[i].equals(t))
				return i;
		return -1;
	}

	/** Words, and [ ] ( ) &gt; &lt; = alone; a comma ends the word before it. Lower case. */
	static Vector<String> tokenize(String text) {
		Vector<String> v = new Vector<String>();
		StringBuffer word = new StringBuffer();
		text = text.toLowerCase();
		for (int i = 0; i <= text.length(); i++) {
			char ch = i < text.length() ? text.charAt(i) : ' ';
			boolean special = SPECIALS.indexOf(ch) >= 0;
			if (special || ch == ',' || Character.isWhitespace(ch)) {
				if (word.length() > 0)
					v.add(word.toString());
				word.setLength(0);
				if (special)
					v.add(String.valueOf(ch));
				else if (ch == ',') {
					String last = v.isEmpty() ? null : v.lastElement();
					if (last != null && SPECIALS.indexOf(last) < 0 && !last.endsWith(","))
						v.set(v.size() - 1, last + ",");
					else
						v.add(",");
				}
			} else
				word.append(ch);
		}
		return v;
	}

	String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	String next() {
		return pos < tokens.size() ? tokens.get(pos++) : null;
	}

	int here() {
		return base + len;
	}

	void emit(int b) {
		if (len == code.length) {
			byte[] bigger = new byte[len * 2];
			System.arraycopy(code, 0, bigger, 0, len);
			code = bigger;
		}
		code[len++] = (byte) b;
	}

	void emit2(int v) {
		emit(v >> 8);
		emit(v);
	}

	void number(int v) {
		emit(NUM);
		emit2(v);
	}

	/** Emits op with an address to patch later; returns where that address is. */
	int jump(int op) {
		emit(op);
		emit2(0);
		return len - 2;
	}

	void jump(int op, int address) {
		emit(op);
		emit2(address);
	}

	void patch(int at, int v) {
		code[at] = (byte) (v >> 8);
		code[at + 1] = (byte) v;
	}

	byte[] bytes() {
		byte[] b = new byte[len];
		System.arraycopy(code, 0, b, 0, len);
		return b;
	}
}
