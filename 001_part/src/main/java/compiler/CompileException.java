package compiler;

/**
 * A Logo program that does not compile. Its text names the word at fault, and toString gives
 * that text alone, as the IDE shows it.
 */
public class CompileException extends Exception {

	public CompileException(String message) {
		super(message);
	}

	public String toString() {
		return getMessage();
	}
}
