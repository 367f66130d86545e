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
import cysatec.InvalidBlockException;
import cysatec.InvalidLocationException;
import cysatec.Location;
import cysatec.SelectionErrorException;
import cysatec.Size;
import cysatec.TooManyCharactersException;
import cysatec.WrongTypeException;

/** 
 * The OnForBlock is a block that turns on motors for a given time.
 */
public class OnForBlock extends Block {
	
	/**
	 * These match the first three selections of the motor option. The option also offers c, d, cd
	 * and abcd at 3 to 6.
	 */
	public static final int MOTOR_AB = 0;
	public static final int MOTOR_A = 1;
	public static final int MOTOR_B = 2;
	
	public static final int MOTOR_OPTION = 0;
	
	/**
	 * The ids equal positions in docks, because the docks are added in this order.
	 */
	public static final int TOP_VERTICAL_DOCK = 0;
	public static final int RIGHT_NUMBER_DOCK = 1;
	public static final int BOTTOM_VERTICAL_DOCK = 2;
	
	public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/green-arg.gif");
	public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-arg.gif");

	/** 
	 * Constructs an OnForBlock from scratch.
	 */	
	public OnForBlock() {
		title = "ab, onfor";
		blockSize = new Size(58, 29);
		
		docks = new Vector<Dock>();
		blockOptions = new Vector<BlockOption>();
		logoCode = new Command();
		
		textloc = new Point(25, 19);
		textwidth = 48;	
		
		Location topDockLoc = new Location(18, 0);
		Location rightDockLoc = new Location(50, 6);
		Location bottomDockLoc = new Location(18, 26);		
		
		//Create the docks
		Dock topDock = new Dock(topDockLoc, Dock.VERTICAL, false, TOP_VERTICAL_DOCK, this);
		// The number dock sits at (50, 6), the spot where setUp drops its NumberBlock. Its type
		// matches the number docks of ComparisonBlock.
		Dock rightDock = new Dock(rightDockLoc, Dock.NUMBER, false, RIGHT_NUMBER_DOCK, this);
		Dock bottomDock = new Dock(bottomDockLoc, Dock.VERTICAL, true, BOTTOM_VERTICAL_DOCK, this);
			
		docks.addElement(topDock);
		docks.addElement(rightDock);
		docks.addElement(bottomDock);		
		
		// Create the BlockOption for the block
		Object[] optionData = new Object[] { new Integer(BlockOption.LIST), 
							    			"Motors A and B", "ab", "Motor A Only", "a", "Motor B only", "b", 
							    			"Motor C only", "c", "Motor D only", "d", "Motors C and D", "cd", 
							    			"All motors", "abcd" };
		BlockOption theOption = new BlockOption(optionData);		
		blockOptions.addElement(theOption);
		
		// Build the Logo code for the block
		logoCode.addVariableText("ab");
		// The motor letters before this are piece 0 of the Logo code, and updateTitleCommand
		// rewrites that index. Selection 1 yields "a, onfor " followed by the right dock's code.
		logoCode.addFixedText(", onfor ");
		logoCode.addRequiredDock(RIGHT_NUMBER_DOCK);
		logoCode.addDock(BOTTOM_VERTICAL_DOCK);	
		
		type = "OnForBlock";				
	}


	/**
	 * Updates all things relating to the title of the block.  For an OnForBlock, this deals with
	 * just changing the motor option.
	 *
	 */
	public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
		BlockOption option = blockOptions.elementAt(MOTOR_OPTION);
	
		String motors = option.getFixedRepresentation(option.getSelected());
		
		// E.g. selection 0 gives "ab, onfor", the same as the constructor's default title.
		title = motors + ", onfor";  
		logoCode.changeVariableText(motors, 0);
	}


	/**
	 * Sets up the OnForBlock.  If addBlocks is set, a number block is added into its
	 * number dock.
	 *
	 */
	public void setUp(String t, boolean addBlocks) {
		// The NumberBlock lands at location plus (50, 6), the right number dock. This needs lbm
		// and location set. A failed add is swallowed, and nothing is added.
		if (addBlocks) {
			try {
			// Add the number block at its default position
			lbm.addBlock("NumberBlock", "", location.x + 50, location.y + 6, false);
			} catch (InvalidBlockException e) {  
			} catch (InvalidLocationException e) { }	
		}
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
		Block theBI = new OnForBlock();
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
	 * E.g. "[ ab, onfor, Motors A and B ]". A selection error puts a marker in place of the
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
		return "[ " + title + ", " + displayText + " ]";
	}		
}
