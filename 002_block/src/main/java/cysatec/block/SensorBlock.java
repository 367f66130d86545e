/*
 * Defines a block with one left number dock that reads one of five sensors and produces logo code
 * of the form "(sensor N)". The constructor builds a list option of sensors 0 to 4 and a
 * three-part command whose middle part holds the sensor number. updateTitleCommand copies the
 * selected code into that part and into the title. returnSameBlock clones a block with the same
 * selection, and toString adds the option's display text.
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

public class SensorBlock extends Block {
//blockOptions indices:
  public final static int SENSOR_OPTION = 0;

  //docks indices:
  public final static int LEFT_NUMBER_DOCK = 0;

  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/red-num.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-num.gif");
  //Constructor.
  public SensorBlock() {

    title = "SENSOR";
    blockSize = new Size (54, 14);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();  
    textloc = new Point(29, 11);
    textwidth = 48;

    //Make docks and add to the docks vector:
    Location aspot = new Location(0, 0);
    Dock newDock = new Dock(aspot, Dock.NUMBER, true, LEFT_NUMBER_DOCK, this);
    docks.addElement(newDock);

    //Make a Vector of command options:
    Object[] sensorOptions = {new Integer(BlockOption.LIST), "Sensor 0", "0", "Sensor 1", "1",
                          "Sensor 2", "2", "Sensor 3", "3", "Sensor 4", "4"};
    // Each display text is paired with the digit used in the command, so "Sensor 2" contributes
    // "2".
    BlockOption sensorOption = new BlockOption(sensorOptions);
    blockOptions.addElement(sensorOption);

    //Set up logoCode:
    logoCode.addFixedText("(sensor ");
    // The variable text is part 1 here, after the opening fixed text; updateTitleCommand writes to
    // that index.
    logoCode.addVariableText("0");
    logoCode.addFixedText(")");
    type = "SensorBlock";

  }
  /**
  * Overrides Block.updateTitleCommand().
  */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {

    // Example: choosing "Sensor 3" makes the title "sensor 3" and fills the command to read
    // "(sensor 3)". A selection error throws before either changes.
    BlockOption currentSensor = blockOptions.elementAt(SENSOR_OPTION);
    // The title matches the logo code: "Sensor 3" shows as "sensor 3".
    String sensorCode = currentSensor.getFixedRepresentation(currentSensor.getSelected());
    //set display to this sensor:
    title = ("sensor " + sensorCode);
    //set logoCode sensor command:
    logoCode.changeVariableText(sensorCode, 1);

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
    Block newBlock = new SensorBlock();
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
  * Overrides Block.repOk().
  */
  public boolean repOk() {
    return true;
  }
   /**
  * Overrides Object.toString.
  */
  public String toString() {
    BlockOption sensor = blockOptions.elementAt(SENSOR_OPTION);
    String option1;

    try {
      option1 = sensor.getDisplayText(sensor.getSelected());
    }
    catch (SelectionErrorException e) {
      option1 = "SELECTION ERROR!";
    }
    // Example: with "Sensor 3" selected and updated, this yields "[ sensor 3, Sensor 3 ]". The
    // constructor's "SENSOR" title stays until updateTitleCommand first runs.
    return ("[ " + title + ", " + option1 + " ]");
  }
}
