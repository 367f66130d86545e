package cysatec;

/**
 * A point: on the workspace, or an offset within a block.
 */
public class Location {

	public int x;
	public int y;

	public Location(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
