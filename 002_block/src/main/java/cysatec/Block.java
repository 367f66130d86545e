package cysatec;

import java.awt.Image;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A block of the editor. Each block sets up its fields in its constructor; the manager places it
 * and then calls setUp.
 */
public abstract class Block {

	protected String title;
	protected Size blockSize;
	protected Vector<Dock> docks;
	protected Vector<BlockOption> blockOptions;
	protected Command logoCode;
	/**
	 * The centre of the title's baseline, from the block's corner; the title fits in textwidth.
	 */
	protected Point textloc;
	protected int textwidth;
	protected String type;
	protected boolean selected;
	protected boolean chosen;
	protected Location location;
	protected Location previousLocation;
	protected CysaTecManager lbm;

	/**
	 * @return the image to draw: the gray one while selected
	 */
	public abstract Image getImage();

	/**
	 * Makes the title and the Logo code follow the options.
	 */
	public abstract void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException;

	/**
	 * @return a new block of this type at this location with these selections
	 */
	public abstract Block returnSameBlock(boolean makeSubBlocks);

	public void setLocation(Location l) {
		location = l;
	}

	public void setPrevLocation(Location l) {
		previousLocation = l;
	}

	public void setSelected(boolean s) {
		selected = s;
	}

	public void setChosen(boolean c) {
		chosen = c;
	}

	public void setCysaTecManager(CysaTecManager m) {
		lbm = m;
	}

	/**
	 * Called by the manager once the block is placed and joined. Nothing to do for most blocks.
	 */
	public void setUp(String title, boolean addBlocks) {
	}

	/**
	 * @return the Logo code of this block and of the blocks joined below it and in it
	 * @throws IllegalStateException naming the block and the dock when a required dock is empty
	 */
	public String getLogoCode() {
		return logoCode.getCode(this);
	}

	/**
	 * @return every option's selection, or number for a number field, joined by commas, e.g. "0,7"
	 */
	public String getBlockOptionString() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < blockOptions.size(); i++) {
			BlockOption option = blockOptions.elementAt(i);
			if (i > 0)
				s.append(",");
			s.append(option.kind == BlockOption.NUMBER ? option.number : option.selected);
		}
		return s.toString();
	}

	/**
	 * Sets every option from a string of getBlockOptionString's form, then the title and code.
	 * On an error nothing changes.
	 */
	public void changeOptionSet(String s) throws WrongTypeException, SelectionErrorException, BadNumberException,
			TooManyCharactersException, BlockTitleException {
		String old = getBlockOptionString();
		try {
			setOptions(s);
		} catch (Exception e) {
			setOptions(old);
			throw e;
		}
	}

	private void setOptions(String s) throws WrongTypeException, SelectionErrorException, BadNumberException,
			TooManyCharactersException, BlockTitleException {
		StringTokenizer parts = new StringTokenizer(s, ",");
		if (parts.countTokens() != blockOptions.size())
			throw new WrongTypeException("\"" + s + "\" is not an option string of " + type);
		for (int i = 0; i < blockOptions.size(); i++) {
			BlockOption option = blockOptions.elementAt(i);
			String part = parts.nextToken();
			if (option.kind != BlockOption.NUMBER)
				option.changeSelected(toNumber(part));
			else if (part.length() > option.characters)
				throw new TooManyCharactersException(part + " has more than " + option.characters + " characters");
			else
				changeNumberFieldUserNumber(toNumber(part), i);
		}
		updateTitleCommand();
	}

	private static int toNumber(String s) throws BadNumberException {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new BadNumberException(s + " is not a number");
		}
	}

	/**
	 * Sets the number of a number field; updateTitleCommand then shows it.
	 */
	public void changeNumberFieldUserNumber(int value, int option) throws BadNumberException, WrongTypeException,
			BlockTitleException {
		BlockOption field = blockOptions.elementAt(option);
		if (field.kind != BlockOption.NUMBER)
			throw new WrongTypeException("option " + option + " of " + type + " is not a number field");
		if (value < 0)
			throw new BadNumberException(value + " is not a whole number");
		if (String.valueOf(value).length() > field.characters)
			throw new BlockTitleException(value + " is too long for the title of " + type);
		field.number = value;
	}
}
