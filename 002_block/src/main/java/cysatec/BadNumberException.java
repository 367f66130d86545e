package cysatec;

/**
 * A number field given something that is not a whole number.
 */
public class BadNumberException extends Exception {

	public BadNumberException(String message) {
		super(message);
	}
}
