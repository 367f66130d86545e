package cysatec;

/**
 * A number field given more characters than it holds.
 */
public class TooManyCharactersException extends Exception {

	public TooManyCharactersException(String message) {
		super(message);
	}
}
