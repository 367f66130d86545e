package cysatec.block;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import cysatec.BadNumberException;
import cysatec.Block;
import cysatec.BlockOption;
import cysatec.BlockTitleException;
import cysatec.Command;
import cysatec.Dock;
import cysatec.Location;
import cysatec.SelectionErrorException;
import cysatec.Size;
import cysatec.TooManyCharactersException;
import cysatec.WrongTypeException;

/**
 * A number-shaped block holding a whole number the user types. Its title and its logo code are
 * that number.
 */
public class NumberBlock extends Block {

	public static final int NUMBER_OPTION = 0;

	public static final int LEFT_NUMBER_DOCK = 0;

	public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/red-num.gif");
	public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-num.gif");

	/**
	 * Constructs a NumberBlock holding 0.
	 */
	public NumberBlock() {
		title = "0";
		blockSize = new Size(54, 14);

		docks = new Vector<Dock>();
		blockOptions = new Vector<BlockOption>();
		logoCode = new Command();

		textloc = new Point(29, 11);
		textwidth = 48;

		// The plug sits at (0, 0) like SensorBlock's, so a NumberBlock placed on a number dock
		// joins it.
		docks.addElement(new Dock(new Location(0, 0), Dock.NUMBER, true, LEFT_NUMBER_DOCK, this));

		// A number field of at most 4 characters.
		blockOptions.addElement(new BlockOption(new Object[] { new Integer(BlockOption.NUMBER), new Integer(4) }));

		// The number is piece 0 of the Logo code, and updateTitleCommand rewrites it.
		logoCode.addVariableText(title);

		type = "NumberBlock";
	}

	/**
	 * Makes the title and the code the number.
	 */
	public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
		BlockOption option = blockOptions.elementAt(NUMBER_OPTION);

		title = String.valueOf(option.getNumber());
		logoCode.changeVariableText(title, 0);
	}

	/**
	 * @return Image the gif image associated with the block
	 */
	public Image getImage() {
		if (selected)
			return selImage;
		else
			return image;
	}

	public Block returnSameBlock(boolean s) {
		// The number is carried over as the option string.
		Block theBI = new NumberBlock();
		theBI.setLocation(new Location(location.x, location.y));
		theBI.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
		theBI.setSelected(selected);
		theBI.setChosen(chosen);
		theBI.setCysaTecManager(lbm);
		try {
			theBI.changeOptionSet(getBlockOptionString());
		} catch (WrongTypeException w) { }
		catch (SelectionErrorException s2) { }
		catch (BadNumberException n) { }
		catch (TooManyCharactersException t) { }
		catch (BlockTitleException e) { }
		return theBI;
	}

	/**
	 * E.g. "[ 100 ]".
	 */
	public String toString() {
		return "[ " + title + " ]";
	}
}
