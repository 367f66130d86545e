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
 * The OffBlock turns off motors.
 */
public class OffBlock extends Block {
	/**
	 * Index of the only entry in blockOptions.
	 */
	public static final int MOTOR_OPTION = 0;
	
	/**
	 * The ids equal positions in docks, because the docks are added in this order.
	 */
	public static final int TOP_VERTICAL_DOCK = 0;	
	public static final int BOTTOM_VERTICAL_DOCK = 1;
	
	public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/green-norm.gif");	
	public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-norm.gif");
	
	/** 
	 * Constructs an OffBlock from scratch.
	 */	
	public OffBlock() {
		title = "ab, off";
		blockSize = new Size(50, 29);
		
		docks = new Vector<Dock>();
		blockOptions = new Vector<BlockOption>();
		logoCode = new Command();
		
		textloc = new Point(25, 19);
		textwidth = 48;	
		
		Location topDockLoc = new Location(18, 0);
		Location bottomDockLoc = new Location(18, 26);

		// Create the docks
		Dock topDock = new Dock(topDockLoc, Dock.VERTICAL, false, TOP_VERTICAL_DOCK, this);
		Dock bottomDock = new Dock(bottomDockLoc, Dock.VERTICAL, true, BOTTOM_VERTICAL_DOCK, this);
			
		docks.addElement(topDock);
		docks.addElement(bottomDock);		
		
		// Create the BlockOption for the block
		Object[] optionData = new Object[] { new Integer(BlockOption.LIST), 
							    			"Motors A and B", "ab", "Motor A Only", "a", "Motor B only", "b", 
							    			"Motor C only", "c", "Motor D only", "d", "Motors C and D", "cd", 
							    			"All motors", "abcd" };
		// Selections 0 to 6 give the letters ab, a, b, c, d, cd and abcd.
		BlockOption theOption = new BlockOption(optionData);		
		blockOptions.addElement(theOption);	
		
		// Build the Logo code for the block
		logoCode.addVariableText("ab");
		// The motor letters before this are piece 0 of the Logo code, and updateTitleCommand
		// rewrites that index. The default code reads "ab, off".
		logoCode.addFixedText(", ");
		logoCode.addFixedText("off");
		logoCode.addDock(BOTTOM_VERTICAL_DOCK);		
	
		type = "OffBlock";
	}

	/**
	 * Updates all things relating to the title of the block.  For an OffBlock, this deals with
	 * just changing the motor letters.
	 *
	 */
	public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
		BlockOption option = blockOptions.elementAt(MOTOR_OPTION);
	
		String motors = option.getFixedRepresentation(option.getSelected());
		
		// E.g. selection 5 gives "cd" and the title "cd, off".
		title = motors + ", off";  
		logoCode.changeVariableText(motors, 0);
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


	public Block returnSameBlock (boolean s) {
		// The locations are rebuilt, so the copy shares none with this block. previousLocation
		// must be non-null. The selection is carried over as the option string, and a failure
		// leaves the "ab" defaults.
		Block theBI = new OffBlock();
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
	
	/*
	 * @return true if representation invariants hold for this, else false
	 */
	public boolean repOk() {
		return true;
	}

	/**
	 * E.g. "[ ab, off, Motors A and B, off ]". A selection error puts a marker in place of the
	 * display text.
	 */
	public String toString() {
		BlockOption biOption = blockOptions.elementAt(MOTOR_OPTION);
		String displayText = null;
		
		try { 
			displayText = biOption.getDisplayText(biOption.getSelected());			
		} catch (SelectionErrorException e) {
			displayText = "SELECTION ERROR!";
		}
		return "[ " + title + ", " + displayText + ", off ]";
	}	
}
