package cysatec;

/**
 * A place outside the workspace.
 */
public class InvalidLocationException extends Exception {

	public InvalidLocationException(String message) {
		super(message);
	}
}
