package cysatec;

/**
 * A number too long to be shown as the block's title.
 */
public class BlockTitleException extends Exception {

	public BlockTitleException(String message) {
		super(message);
	}
}
