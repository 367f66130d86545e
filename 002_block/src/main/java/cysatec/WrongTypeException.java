package cysatec;

/**
 * An option, a piece of code or an option string of another kind than the one asked for.
 */
public class WrongTypeException extends Exception {

	public WrongTypeException(String message) {
		super(message);
	}
}
