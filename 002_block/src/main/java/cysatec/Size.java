package cysatec;

/**
 * The width and height of a block or of the workspace.
 */
public class Size {

	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
