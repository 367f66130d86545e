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
 * The LowBlock is a block that sets an output low.
 */
public class LowBlock extends Block {
	
	/**
	 * Index of the only entry in blockOptions.
	 */
	public static final int OUTPUT_OPTION = 0;
	
	/**
	 * The ids equal positions in docks, because the docks are added in this order.
	 */
	public static final int TOP_VERTICAL_DOCK = 0;	
	public static final int BOTTOM_VERTICAL_DOCK = 1;
	
	public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/green-norm.gif");
	public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-norm.gif");
	
	/** 
	 * Constructs a LowBlock from scratch.
	 */	
	public LowBlock() {
		title = "low 0";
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
							    			"low 0", "0", "low 1", "1" };
		// Selection 0 gives the fixed text "0" and selection 1 gives "1". The display texts match
		// the titles that updateTitleCommand builds.
		BlockOption theOption = new BlockOption(optionData);		
		blockOptions.addElement(theOption);
		
		// Build the Logo code for the block
		logoCode.addFixedText("low ");
		// This variable text is piece 1 of the Logo code, after "low ", and updateTitleCommand
		// rewrites it. The default code reads "low 0".
		logoCode.addVariableText("0");
		logoCode.addDock(BOTTOM_VERTICAL_DOCK);	
		
		type = "LowBlock";				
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

	/**
	 * Updates all things relating to the title of the block.  For an LowBlock, this deals with
	 * just changing the output number of the block.
	 *
	 */
	public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
		BlockOption option = blockOptions.elementAt(OUTPUT_OPTION);
	
		String output = option.getFixedRepresentation(option.getSelected());
		
		// E.g. selection 1 gives output "1", title "low 1" and code "low 1".
		title = "low " + output;
		logoCode.changeVariableText(output, 1);		
	}

	public Block returnSameBlock (boolean s) {
		// The locations are rebuilt, so the copy shares none with this block. previousLocation
		// must be non-null. The selection is carried over as the option string, and a failure
		// leaves the "low 0" defaults.
		Block theBI = new LowBlock();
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
	 * E.g. "[ low 0, low 0 ]". A selection error puts a marker in place of the display text.
	 */
	public String toString() {
		BlockOption biOption = blockOptions.elementAt(OUTPUT_OPTION);
		String displayText = null;
		
		try { 
			displayText = biOption.getDisplayText(biOption.getSelected());
		} catch (SelectionErrorException e) {
			displayText = "SELECTION ERROR!";
		}
		return "[ " + title + ", " + displayText + " ]";
	}			
}
