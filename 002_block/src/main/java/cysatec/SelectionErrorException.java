package cysatec;

/**
 * A selection outside an option's choices.
 */
public class SelectionErrorException extends Exception {

	public SelectionErrorException(String message) {
		super(message);
	}
}
