package cysatec.block;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import cysatec.Block;
import cysatec.Command;
import cysatec.Dock;
import cysatec.Location;
import cysatec.SelectionErrorException;
import cysatec.Size;
import cysatec.WrongTypeException;

/**
 * Has only a top dock and no bottom dock. Its logo code is always "stop", so updateTitleCommand
 * has nothing to change.
 */
public class StopBlock extends Block {

  //docks indices:
  public final static int TOP_VERTICAL_DOCK = 0;

  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/yellow-stop.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-stop.gif");

  //constructor.
  public StopBlock() {

    title = "STOP";
    blockSize = new Size(50, 25);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();
    textloc = new Point(26, 17);
    textwidth = 44;

    //Make docks and add to the docks vector:
    Location aspot = new Location(18, 0);
    // TOP_VERTICAL_DOCK must equal this dock's position in docks, so it has to be the first dock
    // added.
    Dock newDock = new Dock(aspot, Dock.VERTICAL, false, TOP_VERTICAL_DOCK, this);
    docks.addElement(newDock);

    //Set up logoCode:
    logoCode.addFixedText("stop");
    type = "StopBlock";

  }

  /**
  * Overrides Block.updateTitleCommand().
  * StopBlocks have no BlockOptions, so this method is irrelavant; the overriding method will be empty.
  */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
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
    // Stop has no options to carry over. New Location objects mean moving the copy never moves the
    // original.
    Block newBlock = new StopBlock();
    newBlock.setLocation(new Location(location.x, location.y));
    newBlock.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
    newBlock.setSelected(selected);
    newBlock.setChosen(chosen);
    newBlock.setCysaTecManager(lbm);
    return newBlock;
  }

  /**
  * An overriding of repOk().
  */
  public boolean repOk() {
    return true;
  }

  public String toString() {
    return ("[ " + title + " ]");
  }
}
