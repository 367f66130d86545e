/*
 * Defines a block with a left and a right horizontal dock that reads one of four inputs, producing
 * logo code of the form "(in N)" followed by the right dock. The constructor sets those docks, a
 * list option of inputs 0 to 3, and the command parts. updateTitleCommand copies the chosen code
 * into part 1 and the title. returnSameBlock clones position, flags, manager and selection, and
 * toString adds the option's display text.
 */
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

public class SwitchBlock extends Block {

  //blockOptions indices:
  public final static int SWITCH_OPTION = 0;

  //docks indices:
  public final static int LEFT_HORIZONTAL_DOCK = 0;
  public final static int RIGHT_HORIZONTAL_DOCK = 1;

  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/red-circle.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-circle.gif");

  //Constructor.
  public SwitchBlock() {

    title = "IN 0";
    blockSize = new Size (50, 26);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();
    textloc = new Point(25, 16);
    textwidth = 46;

    //Make docks and add to the docks vector:
    Location aspot = new Location(8, 12);
    // The two docks sit at x 8 and x 40 on the same y of 12, about the middle of the 26-pixel-high
    // block.
    Location bspot = new Location(40, 12);
    Dock newDock = new Dock(aspot, Dock.LEFT, true, LEFT_HORIZONTAL_DOCK, this);
    Dock newDock2 = new Dock(bspot, Dock.RIGHT, true, RIGHT_HORIZONTAL_DOCK, this);
    docks.addElement(newDock);
    docks.addElement(newDock2);

    //Make a Vector of command options:
    Object[] switchOptions = {new Integer(BlockOption.LIST), "In 0", "0", "In 1", "1",
                              "In 2", "2", "In 3", "3"};
    // Each display text, such as "In 2", is paired with the code "2" that reaches the command and
    // the title.
    BlockOption switchOption = new BlockOption(switchOptions);
    blockOptions.addElement(switchOption);

    //Set up logoCode:
    logoCode.addFixedText("(in ");
    // Parts are fixed 0, variable 1, fixed 2, dock 3. updateTitleCommand writes into part 1.
    logoCode.addVariableText("0");
    logoCode.addFixedText(")");
    logoCode.addDock(RIGHT_HORIZONTAL_DOCK);
    type = "SwitchBlock";

  }

  /**
   * Example: choosing "In 2" makes part 1 "2", so the command reads "(in 2)" and the title reads
   * "in 2". The constructor's "IN 0" title stays until this runs, and a selection error throws
   * before either changes.
   */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {

    BlockOption currentChoice = blockOptions.elementAt(SWITCH_OPTION);
    String switchChoice = currentChoice.getFixedRepresentation(currentChoice.getSelected());
    //set logoCode and display:
    logoCode.changeVariableText(switchChoice, 1);
    title = ("in " + switchChoice);

  }

  /**
  * Overrides Block.getImage().
  */
  public Image getImage() {
    if (selected)
      return selImage;
    else
      return image;
  }

  /**
  * Returns a copy of this block.
  */
  public Block returnSameBlock(boolean duplicate) {
    Block newBlock = new SwitchBlock();
    newBlock.setLocation(new Location(location.x, location.y));
    newBlock.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
    newBlock.setSelected(selected);
    newBlock.setChosen(chosen);
    newBlock.setCysaTecManager(lbm);
    try {
      // The selection is copied as a string. Exceptions from changeOptionSet are dropped, and the
      // copy is returned regardless.
      newBlock.changeOptionSet(this.getBlockOptionString());
    }
    catch (WrongTypeException e1) {}
    catch (SelectionErrorException e2) {}
    catch (BadNumberException e3) {}
    catch (TooManyCharactersException e4) {}
    catch (BlockTitleException e5) {}
    return newBlock;
  }

  /**
  * Overrides repOk().
  */
  public boolean repOk() {
    return true;
  }

  public String toString() {
    BlockOption switchIn = blockOptions.elementAt(SWITCH_OPTION);
    String option1;

    try {
      option1 = switchIn.getDisplayText(switchIn.getSelected());
    }
    catch (SelectionErrorException e) {
      option1 = "SELECTION ERROR!";
    }
    // Example: with "In 2" selected and updated, this yields "[ in 2, In 2 ]".
    return ("[ " + title + ", " + option1 + " ]");
  }
}
