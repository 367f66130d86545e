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
 * A number-shaped block with one dock and no options. Its logo code is always the fixed word
 * "recall", so updateTitleCommand has nothing to change.
 */
public class RecallBlock extends Block {

  //docks indices:
  public final static int LEFT_NUMBER_DOCK = 0;

  /**
   * Loaded once and shared by every RecallBlock; getImage picks between these two.
   */
  public static final Image image = Toolkit.getDefaultToolkit().getImage("Images/red-num.gif");

  public static final Image selImage = Toolkit.getDefaultToolkit().getImage("Images/gray-num.gif");

  //Constructor.
  public RecallBlock() {

    title = "recall";
    blockSize = new Size (54, 14);
    docks = new Vector();
    blockOptions = new Vector();
    logoCode = new Command();
    textloc = new Point(29, 11);
    textwidth = 48;

    //Make docks and add to the docks vector:
    Location aspot = new Location(0, 0);
    // LEFT_NUMBER_DOCK must equal this dock's position in docks, so it has to be the first dock
    // added.
    Dock newDock = new Dock(aspot, Dock.NUMBER, true, LEFT_NUMBER_DOCK, this);
    docks.addElement(newDock);

    //Set up logoCode:
    logoCode.addFixedText(title);
    type = "RecallBlock";

  }

  /**
  * Overrides Block.updateTitleCommand().
  * RecallBlocks have no BlockOptions, so this method is irrelevant; the overriding method will be empty.
  */
  public void updateTitleCommand() throws SelectionErrorException, IndexOutOfBoundsException, WrongTypeException {
  }

   /**
  * Returns a copy of this block.
  */
  public Block returnSameBlock(boolean duplicate) {
    // Recall has no options, so the copy needs only placement, selection and manager state. New
    // Location objects mean moving the copy never moves the original.
    Block newBlock = new RecallBlock();
    newBlock.setLocation(new Location(location.x, location.y));
    newBlock.setPrevLocation(new Location(previousLocation.x, previousLocation.y));
    newBlock.setSelected(selected);
    newBlock.setChosen(chosen);
    newBlock.setCysaTecManager(lbm);
    return newBlock;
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
  * Overrides Block.repOk().
  */
  public boolean repOk() {
    return true;
  }

  public String toString() {
    return ("[ " + title + " ]");
  }

}
