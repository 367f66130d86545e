package cysatec;

import java.util.Vector;

/**
 * The Logo code of a block, in pieces counted from 0 in the order added: fixed text, variable
 * text, and docks, which stand for the code of the block joined there.
 */
public class Command {

	static final int FIXED = 0;
	static final int VARIABLE = 1;
	static final int DOCK = 2;
	static final int REQUIRED_DOCK = 3;

	Vector<Integer> kinds = new Vector<Integer>();
	Vector<Object> pieces = new Vector<Object>();

	public void addFixedText(String text) {
		add(FIXED, text);
	}

	public void addVariableText(String text) {
		add(VARIABLE, text);
	}

	public void addDock(int id) {
		add(DOCK, id);
	}

	/**
	 * Like addDock, but the code cannot be given while nothing is joined there.
	 */
	public void addRequiredDock(int id) {
		add(REQUIRED_DOCK, id);
	}

	private void add(int kind, Object piece) {
		kinds.addElement(kind);
		pieces.addElement(piece);
	}

	public void changeVariableText(String text, int index) throws WrongTypeException {
		if (kinds.elementAt(index).intValue() != VARIABLE)
			throw new WrongTypeException("piece " + index + " of the code is not variable text");
		pieces.setElementAt(text, index);
	}

	/**
	 * The code of owner and of the blocks joined at its docks: a block below on a new line, one
	 * on the right after a space, one in a number socket in place.
	 *
	 * @throws IllegalStateException naming the block and the dock when a required dock is empty
	 */
	String getCode(Block owner) {
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < pieces.size(); i++) {
			int kind = kinds.elementAt(i).intValue();
			if (kind == FIXED || kind == VARIABLE) {
				code.append(pieces.elementAt(i));
				continue;
			}
			int id = ((Integer)pieces.elementAt(i)).intValue();
			Dock dock = null;
			for (Dock d : owner.docks)
				if (d.id == id)
					dock = d;
			if (dock.joined == null) {
				if (kind == REQUIRED_DOCK)
					throw new IllegalStateException(owner.type + " at " + owner.location
							+ " needs a block in its dock " + id);
			} else {
				if (dock.type == Dock.VERTICAL)
					code.append("\n");
				else if (dock.type == Dock.RIGHT)
					code.append(" ");
				code.append(dock.joined.owner.getLogoCode());
			}
		}
		return code.toString();
	}
}
