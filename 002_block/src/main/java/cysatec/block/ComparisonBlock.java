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
 * This ComparisonBlock is a block that allows a user to compare two values. By default it stands for ">".
 */
public class ComparisonBlock extends Block {
	
	public static final int COMPARISON_OPTION = 0;
	
	/**
	 * These are selection indices into the comparison option, in the order its pairs are listed:
	 * ">" is 0, "=" is 1 and "<" is 2.
	 */
	public static final int GREATER_THAN = 0;
	public static final int EQUALS = 1;
	public static final int LESS_THAN = 2;
	
	/**
	 * Each constant is both the id given to its Dock and its position in docks, because the docks
	 * are added in this order. The Logo code refers to docks by these ids.
	 */
	public static final int LEFT_HORIZONTAL_DOCK = 0;
	public static final int LEFT_NUMBER_DOCK = 1;
	public static final int RIGHT_NUMBER_DOCK = 2;
	public static final int RIGHT_HORIZONTAL_DOCK = 3;
	
	public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/blue-comp.gif");	
	public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-comp.gif");

	/**
	 * Constructs a ComparisonBlock object from scratch.
	 *
	 */
	public ComparisonBlock() {
		title = ">";
		blockSize = new Size(154, 26);
		
		docks = new Vector<Dock>();
		blockOptions = new Vector<BlockOption>();
		logoCode = new Command();
		
		textloc = new Point(77, 18);
		textwidth = 16;	
		
		Location leftMainDockLoc = new Location(8, 12);
		Location topLeftDockLoc = new Location(14, 6);
		Location topRightDockLoc = new Location(86, 6);
		Location rightMainDockLoc = new Location(144, 12);
		
		// Create the docks
		Dock lhd = new Dock(leftMainDockLoc, Dock.LEFT, true, LEFT_HORIZONTAL_DOCK, this);
		Dock lsd = new Dock(topLeftDockLoc, Dock.NUMBER, false, LEFT_NUMBER_DOCK, this);
		Dock rsd = new Dock(topRightDockLoc, Dock.NUMBER, false, RIGHT_NUMBER_DOCK, this);
		Dock rhd = new Dock(rightMainDockLoc, Dock.RIGHT, true, RIGHT_HORIZONTAL_DOCK, this);
		
		docks.addElement(lhd);
		docks.addElement(lsd);
		docks.addElement(rsd);
		docks.addElement(rhd);
		
		// Create the BlockOption for the block
		Object[] optionData = new Object[] { new Integer(BlockOption.LIST),
											">", ">", "=", "=", "<", "<" };
		// After the leading Integer, each choice is a pair of strings. The pair order must stay in
		// step with GREATER_THAN, EQUALS and LESS_THAN.
		BlockOption biOption = new BlockOption(optionData);
		blockOptions.addElement(biOption);
		
		// Build the Logo code for the block
		logoCode.addFixedText("(");
		logoCode.addRequiredDock(LEFT_NUMBER_DOCK);
		// This variable text is piece 2 of the Logo code ("(" is 0, the left dock is 1), and
		// updateTitleCommand and setUp rewrite that index. Adding a piece before it shifts the
		// index. For ">" the pieces are "(", the left value, " > ", the right value, the right
		// horizontal dock, then ")".
		logoCode.addVariableText(" " + title + " ");
		logoCode.addRequiredDock(RIGHT_NUMBER_DOCK);
		logoCode.addDock(RIGHT_HORIZONTAL_DOCK);
		logoCode.addFixedText(")");
		
		type = "ComparisonBlock";
	}

	/**
	 * Updates all things relating to the title of the block.  For an ComparisonBlock, this deals with
	 * just changing the middle of the title.
	 *
	 */
	public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
		BlockOption option = blockOptions.elementAt(COMPARISON_OPTION);
		
		title = option.getFixedRepresentation(option.getSelected());
		// Index 2 is the " > " piece built in the constructor.
		logoCode.changeVariableText(" " + title + " ", 2);
	}
	
	/**
	 * Sets the title and parameters of the Block.  If addBlocks is set, a sensor block and a
	 * number block are added into the docks at default positions.
	 *
	 */
	public void setUp(String t, boolean addBlocks) {
		BlockOption biOption = blockOptions.elementAt(COMPARISON_OPTION);
			
		// Any string other than ">", "=" or "<" still becomes the title, but the selection and the
		// Logo text stay unchanged.
		title = t;
		try {
			if (title.equals(">")) {
				biOption.changeSelected(GREATER_THAN);
				logoCode.changeVariableText(" > ", 2);
			} else if (title.equals("=")) {
				biOption.changeSelected(EQUALS);
				logoCode.changeVariableText(" = ", 2);
			} else if (title.equals("<")) {
				biOption.changeSelected(LESS_THAN);
				logoCode.changeVariableText(" < ", 2);
			}			
		} catch (SelectionErrorException ee) {
		} catch (WrongTypeException e) {
		}
				
		if (addBlocks) {
			// The offsets match the dock locations. The NumberBlock lands at
			// (86, 6), the right number dock. The SensorBlock lands at (14, 6), the left one. This
			// needs lbm and location set. Any failure is swallowed, so the sub-blocks may be only
			// partly added.
			try {
				// Add the blocks at default positions
				Block numberBlock = lbm.addBlock("NumberBlock", "", location.x + 86, location.y + 6, false);
				lbm.addBlock("SensorBlock", "", location.x + 14, location.y + 6, false);
				// Change the number block to 100 by default
				numberBlock.changeNumberFieldUserNumber(100, 0);
				// Refreshes the number block's title after its value becomes 100.
				numberBlock.updateTitleCommand();
			} catch (InvalidBlockException e) {  
			} catch (InvalidLocationException e) { 
			} catch (BadNumberException e) { 
			} catch (WrongTypeException e) { 
			} catch (SelectionErrorException e) {
			} catch (BlockTitleException e) { }			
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
	
	/** 
	 * Returns a copy of the block.
	 * 
	 * @requires setUp has been called on the block
	 * @ensures a copy of this block will be returned
	 */
	public Block returnSameBlock(boolean makeSubBlocks) {
		Block theBI = new ComparisonBlock();
		// The locations are rebuilt, so the copy shares no Location with this block.
		// previousLocation must be non-null.
		theBI.setLocation(new Location(location.x, location.y));
		theBI.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
		theBI.setSelected(selected);
		theBI.setChosen(chosen);
		theBI.setCysaTecManager(lbm);
		try {
			// The selection is carried over as the option string. If that fails, the copy keeps
			// the constructor's ">" defaults.
			theBI.changeOptionSet(getBlockOptionString());
		} catch (WrongTypeException w) { }    
		catch (SelectionErrorException s) { }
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
	 * Gives "[ title, display text ]", e.g. "[ >, > ]". A selection error puts a marker in place
	 * of the display text instead of throwing.
	 */
	public String toString() {
		BlockOption biOption = blockOptions.elementAt(COMPARISON_OPTION);
		String displayText = null;
		
		try { 
			displayText = biOption.getDisplayText(biOption.getSelected());
		} catch (SelectionErrorException e) {
			displayText = "SELECTION ERROR!";
		}
		return "[ " + title + ", " + displayText + " ]";
	}			
}
