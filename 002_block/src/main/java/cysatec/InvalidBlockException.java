package cysatec;

/**
 * A name that is not a block type.
 */
public class InvalidBlockException extends Exception {

	public InvalidBlockException(String message) {
		super(message);
	}
}
