/*
 * Defines a block with docks at its top and bottom that sets motor power, with two list options: a
 * motor group and a power level from 1 to 8. The constructor builds the docks, the options, and a
 * command of motor text, fixed text, level text and a bottom dock. updateTitleCommand copies both
 * selected codes into the command and builds a title such as "ab, pwr 4". returnSameBlock carries
 * the selections over to a fresh instance, and toString lists the title with both options' display
 * texts.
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

public class SetPowerBlock extends Block {

  //blockOptions indices:
  public final static int MOTOR_OPTION = 0;
  public final static int LEVEL_OPTION = 1;

  //docks indices:
  public final static int TOP_VERTICAL_DOCK = 0;
  public final static int BOTTOM_VERTICAL_DOCK = 1;

  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/green-norm.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-norm.gif");

  //Constructor.
  public SetPowerBlock() {

    title = "ab, pwr 1";
    blockSize = new Size (50, 29);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();
    textloc = new Point(25, 19);
    textwidth = 48;

    //Make docks and add to the docks vector:
    Location aspot = new Location(18, 0);
    Location bspot = new Location(18, 26);
    Dock newDock = new Dock(aspot, Dock.VERTICAL, false, TOP_VERTICAL_DOCK, this);
    Dock newDock2 = new Dock(bspot, Dock.VERTICAL, true, BOTTOM_VERTICAL_DOCK, this);
    docks.addElement(newDock);
    docks.addElement(newDock2);

    //Make a Vector of command options:
    Object[] motorSelections = {new Integer(BlockOption.LIST), "Motors A and B", "ab", "Motor A Only", "a", "Motor B only", "b",
                                "Motor C only", "c", "Motor D only", "d", "Motors C and D", "cd", "All motors", "abcd"};
    // After the labelled-list marker comes the label "Power:", then display and code pairs.
    // "normal" maps to "4" and "full" to "8", and every other entry shows its own digit.
    Object[] levelSelections = {new Integer(BlockOption.LABELLED_LIST), "Power:", "1", "1", "2", "2", "3", "3", "normal", "4", "5", "5", "6",
                            "6", "7", "7", "full", "8"};
    BlockOption motorOption = new BlockOption(motorSelections);
    BlockOption levelOption = new BlockOption(levelSelections);
    blockOptions.addElement(motorOption);
    blockOptions.addElement(levelOption);

    //Set up logoCode:
    logoCode.addVariableText("ab");
    logoCode.addFixedText(", setpower ");
    // The level text is part 2, after the motors at part 0 and the fixed text at part 1;
    // updateTitleCommand writes to those two indices.
    logoCode.addVariableText("1");
    logoCode.addDock(BOTTOM_VERTICAL_DOCK);
    type = "SetPowerBlock";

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
  * Overrides Block.updateTitleCommand().
  */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {

    BlockOption currentMotors = blockOptions.elementAt(MOTOR_OPTION);
    BlockOption currentLevel = blockOptions.elementAt(LEVEL_OPTION);
    // Motors are written into the command before the level is read. A SelectionErrorException from
    // the level option therefore leaves part 0 updated but part 2 and the title unchanged.
    String motors = currentMotors.getFixedRepresentation(currentMotors.getSelected());
    logoCode.changeVariableText(motors, 0);
    String level = currentLevel.getFixedRepresentation(currentLevel.getSelected());
    logoCode.changeVariableText(level, 2);
    // Example: "Motor B only" with "normal" gives motors "b", level "4" and the title "b, pwr 4".
    title = motors + ", pwr " + level;

  }

  /**
  * Returns a copy of this block.
  */
  public Block returnSameBlock(boolean duplicate) {
    Block newBlock = new SetPowerBlock();
    newBlock.setLocation(new Location(location.x, location.y));
    newBlock.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
    newBlock.setSelected(selected);
    newBlock.setChosen(chosen);
    newBlock.setCysaTecManager(lbm);
    try {
      // Both selections travel in one option string. Exceptions from changeOptionSet are dropped,
      // and the copy is returned regardless.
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
  * An overriding of Block.repOk().
  */
  public boolean repOk() {
    return true;
  }

  public String toString() {
    BlockOption motors = blockOptions.elementAt(MOTOR_OPTION);
    BlockOption level = blockOptions.elementAt(LEVEL_OPTION);
    String option1;
    String option2;

    try {
      option1 = motors.getDisplayText(motors.getSelected());
    }
    catch (SelectionErrorException e) {
      option1 = "SELECTION ERROR!";
    }

    try {
      option2 = level.getDisplayText(level.getSelected());
    }
    catch (SelectionErrorException e) {
      option2 = "SELECTION ERROR!";
    }

    // Example: the choices above yield "[ b, pwr 4, Motor B only, normal ]". If a lookup fails,
    // its slot shows the error text instead.
    return ("[ " + title + ", " + option1 + ", " + option2 + " ]");
  }

}
