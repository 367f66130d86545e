/*
 * Defines a block with docks at its top and bottom that sends a reverse-direction command for a
 * chosen motor group. The constructor sets the size, two vertical docks, one list option of motor
 * groups, and a command made of variable motor text, fixed text and a bottom dock. Once the
 * selection changes, updateTitleCommand has to run to copy the chosen motor code into both the
 * title and the command. returnSameBlock and toString build on that same option.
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

public class ReverseDirectionBlock extends Block {

  //blockOptions indices:
  public final static int MOTOR_OPTION = 0;
  public final static int DIRECTION_OPTION = 1;

  //docks indices:
  public final static int TOP_VERTICAL_DOCK = 0;
  public final static int BOTTOM_VERTICAL_DOCK = 1;

  /**
   * Both images are loaded once for the whole class through the AWT toolkit, from a path relative
   * to the working directory, and every instance shares them; getImage picks one of the two by the
   * selected flag.
   */
  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/green-norm.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-norm.gif");

  //Constructor.
  public ReverseDirectionBlock() {

    title = "ab, rd";
    blockSize = new Size (50, 29);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();
    textloc = new Point(25, 19);
    textwidth = 48;

    //Make a Vector of command options:
    Object[] motorSelections = {new Integer(BlockOption.LIST), "Motors A and B", "ab", "Motor A Only", "a", "Motor B only", "b", "Motor C only", "c", "Motor D only", "d", "Motors C and D", "cd", "All motors", "abcd"};
    // After the list-type marker, the array holds pairs of display text and code text. "Motor A
    // Only" is what is shown, and "a" is what updateTitleCommand puts into the title and command.
    BlockOption motorOption = new BlockOption(motorSelections);
    blockOptions.addElement(motorOption);

    //Make docks and add to the docks vector:
    Location aspot = new Location(18, 0);
    Location bspot = new Location(18, 26);
    // The top dock sits at x 18, y 0 and the bottom one at x 18, y 26, near the block's 29-pixel
    // height, so both docks share one horizontal offset.
    Dock newDock = new Dock(aspot, Dock.VERTICAL, false, TOP_VERTICAL_DOCK, this);
    Dock newDock2 = new Dock(bspot, Dock.VERTICAL, true, BOTTOM_VERTICAL_DOCK, this);
    docks.addElement(newDock);
    docks.addElement(newDock2);

    //Set up logoCode:
    logoCode.addVariableText("ab");
    logoCode.addFixedText(", rd");
    // Parts are numbered in the order added: variable text 0, fixed text 1, dock 2.
    // updateTitleCommand writes the motor into part 0, so the variable text must stay first.
    logoCode.addDock(BOTTOM_VERTICAL_DOCK);
    type = "ReverseDirectionBlock";

  }

  /**
  * Overrides Block.updateTitleCommand().
  */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {

    BlockOption currentMotor = blockOptions.elementAt(MOTOR_OPTION);
    // Example: with "Motors C and D" selected, motor is "cd", the title becomes "cd, rd" and part
    // 0 of the logo code becomes "cd". A SelectionErrorException from either lookup is thrown
    // before the title or the command changes.
    String motor = currentMotor.getFixedRepresentation(currentMotor.getSelected());
    //set display to this motor:
    title = (motor + ", rd");
    //set logoCode motor command:
    logoCode.changeVariableText(motor, 0);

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
    Block newBlock = new ReverseDirectionBlock();
    newBlock.setLocation(new Location(location.x, location.y));
    newBlock.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
    newBlock.setSelected(selected);
    newBlock.setChosen(chosen);
    newBlock.setCysaTecManager(lbm);
    try {
      // The selections move across as a string. Any exception from changeOptionSet is dropped, and
      // the copy is returned anyway with whatever selection it then holds.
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
  * Overrides Block.repOk().
  */
  public boolean repOk() {
    return true;
  }

  public String toString() {
    BlockOption motor = blockOptions.elementAt(MOTOR_OPTION);
    String option1;

    try {
      option1 = motor.getDisplayText(motor.getSelected());
    }
    catch (SelectionErrorException e) {
      option1 = "SELECTION ERROR!";
    }
    // Example: after selecting "Motor A Only" and updating, this yields "[ a, rd, Motor A Only, RD
    // ]".
    return ("[ " + title + ", " + option1 + ", RD ]");
  }
}
