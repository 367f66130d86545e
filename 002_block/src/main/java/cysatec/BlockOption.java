package cysatec;

import java.util.Vector;

/**
 * One option of a block, made from an Object[] whose leading Integer is its kind:
 * LIST, then pairs of display text and code text; LABELLED_LIST, then one label and the same
 * pairs; NUMBER, then an Integer, the most characters the number may have.
 */
public class BlockOption {

	public static final int LIST = 1;
	public static final int NUMBER = 2;
	public static final int LABELLED_LIST = 5;

	int kind;
	String label;
	Vector<String> display = new Vector<String>();
	Vector<String> fixed = new Vector<String>();
	int selected;
	int number;
	int characters;

	public BlockOption(Object[] data) {
		kind = ((Integer)data[0]).intValue();
		int first = 1;
		if (kind == NUMBER)
			characters = ((Integer)data[1]).intValue();
		else if (kind == LABELLED_LIST) {
			label = (String)data[1];
			first = 2;
		}
		for (int i = first; kind != NUMBER && i + 1 < data.length; i += 2) {
			display.addElement((String)data[i]);
			fixed.addElement((String)data[i + 1]);
		}
	}

	public int getSelected() {
		return selected;
	}

	public int getNumber() {
		return number;
	}

	public void changeSelected(int i) throws SelectionErrorException, WrongTypeException {
		checkChoice(i);
		selected = i;
	}

	public String getDisplayText(int i) throws SelectionErrorException {
		check(i);
		return display.elementAt(i);
	}

	public String getFixedRepresentation(int i) throws SelectionErrorException, WrongTypeException {
		checkChoice(i);
		return fixed.elementAt(i);
	}

	private void checkChoice(int i) throws SelectionErrorException, WrongTypeException {
		if (kind == NUMBER)
			throw new WrongTypeException("a number field has no choices");
		check(i);
	}

	private void check(int i) throws SelectionErrorException {
		if (i < 0 || i >= display.size())
			throw new SelectionErrorException("selection " + i + " is not one of 0 to " + (display.size() - 1));
	}
}
