package cysatec;

/**
 * A place on a block where another block joins. Types: VERTICAL (the top has plug false, the
 * bottom true), LEFT and RIGHT (horizontal), NUMBER (the socket has plug false, the plug of a
 * number-shaped block true).
 */
public class Dock {

	public static final int VERTICAL = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int NUMBER = 3;

	Location offset;
	int type;
	boolean plug;
	int id;
	Block owner;
	Dock joined;

	public Dock(Location offset, int type, boolean plug, int id, Block owner) {
		this.offset = offset;
		this.type = type;
		this.plug = plug;
		this.id = id;
		this.owner = owner;
	}

	int x() {
		return owner.location.x + offset.x;
	}

	int y() {
		return owner.location.y + offset.y;
	}

	/**
	 * Whether this dock and d, both free and on different blocks, are of kinds that join.
	 */
	boolean fits(Dock d) {
		if (joined != null || d.joined != null || owner == d.owner)
			return false;
		if (type == LEFT || type == RIGHT)
			return type + d.type == LEFT + RIGHT;
		return type == d.type && plug != d.plug;
	}

	/**
	 * Whether, when joined, this dock hangs its block on another (a top, a number plug or a left
	 * side) rather than holding one.
	 */
	boolean hangs() {
		if (type == VERTICAL)
			return !plug;
		if (type == NUMBER)
			return plug;
		return type == LEFT;
	}
}
