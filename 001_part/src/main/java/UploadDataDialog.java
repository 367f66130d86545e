/*
 * Shows a modal AWT dialog that fetches a requested number of values through CkLogo.bc.uploadData,
 * keeps them in the data Vector, and writes them to a tab-separated text file. Button clicks go
 * through actionPerformed to upload() or save(). save() refuses while data is empty, so an upload
 * that returned values must come first. Close or Escape disposes the dialog. The font size and
 * background come from CkLogo's shared properties and colour.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

class UploadDataDialog extends Dialog implements ActionListener, KeyListener 
{
  Label statusLabel;
  Label statusText;
  Label pointsText;
  Label perText;
  TextField totalPoints;
  TextField perLine;
  Button doneButton;
  Button saveButton;
  Button uploadButton;

  /**
   * Holds the result of the last upload and is replaced whole on each one; empty means there is
   * nothing to save, which is the state before any upload.
   */
  Vector data= new Vector();
  /**
   * Read once when the class loads and used only to center the dialog.
   */
  private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  UploadDataDialog(Frame parent)
  {
    super(parent, "Upload Data", true);

    setResizable(false);
    setBackground(CkLogo.background);

    // A missing or non-numeric fontSize property makes Integer.valueOf throw, so the dialog is
    // never built.
    int fontSize= Integer.valueOf(CkLogo.ckLogoProps.getProperty("fontSize")).intValue();
    Font font= new Font("Dialog", Font.PLAIN, fontSize);

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    setLayout(g);
    setBackground(CkLogo.background);

    statusLabel= new Label("Status:");
    statusLabel.setFont(font);
    gc.gridx= 0;
    gc.gridy= 0;
    gc.gridwidth= 1;
    // The one GridBagConstraints object is reused; setConstraints copies it, so later changes
    // leave earlier components alone. The insets are 25 for the status row, 5 from the points row
    // on, and 25 again for Close.
    gc.insets= new Insets(25,25,25,25);
    gc.anchor= gc.EAST;
    add(statusLabel);
    g.setConstraints(statusLabel, gc);

    // pack() sizes the label from this text, and setText later does not repack, so the trailing
    // spaces keep room for longer status messages.
    statusText= new Label("Ready to Upload...                         ");
    statusText.setFont(font);
    gc.gridx= 1;
    gc.gridy= 0;
    gc.gridwidth= 1;
    gc.insets= new Insets(25,25,25,25);
    gc.anchor= gc.WEST;
    add(statusText);
    g.setConstraints(statusText, gc);

    gc.insets= new Insets(5,5,5,5);
    pointsText= new Label("     Data Points to Upload");
    pointsText.setFont(font);
    gc.gridx= 0;
    gc.gridy= 1;
    gc.gridwidth= 1;
    gc.anchor= gc.EAST;
    add(pointsText);
    g.setConstraints(pointsText, gc);

    totalPoints= new TextField(5);
    totalPoints.setFont(font);
    totalPoints.setText("2500");
    gc.gridx= 1;
    gc.gridy= 1;
    gc.gridwidth= 1;
    gc.anchor= gc.WEST;
    add(totalPoints);
    g.setConstraints(totalPoints, gc);

    perText= new Label("Points Per Line");
    perText.setFont(font);
    gc.gridx= 0;
    gc.gridy= 2;
    gc.gridwidth= 1;
    gc.anchor= gc.EAST;
    add(perText);
    g.setConstraints(perText, gc);

    perLine= new TextField(3);
    perLine.setFont(font);
    perLine.setText("1");
    gc.gridx= 1;
    gc.gridy= 2;
    gc.gridwidth= 1;
    gc.anchor= gc.WEST;
    add(perLine);
    g.setConstraints(perLine, gc);

    uploadButton= new Button("Upload Data From Cricket");
    uploadButton.setFont(font);
    gc.gridx= 0;
    gc.gridy= 3;
    gc.gridwidth= 2;
    gc.anchor= gc.CENTER;
    add(uploadButton);
    uploadButton.addActionListener(this);
    g.setConstraints(uploadButton, gc);

    saveButton= new Button("Save Data To File");
    saveButton.setFont(font);
    gc.gridx= 0;
    gc.gridy= 4;
    gc.gridwidth= 2;
    gc.anchor= gc.CENTER;
    add(saveButton);
    saveButton.addActionListener(this);
    g.setConstraints(saveButton, gc);

    gc.insets= new Insets(25,25,25,25);
    doneButton= new Button("Close");
    doneButton.setFont(font);
    gc.gridx= 0;
    gc.gridy= 5;
    gc.gridwidth= 2;
    gc.anchor= gc.CENTER;
    add(doneButton);
    doneButton.addActionListener(this);
    g.setConstraints(doneButton, gc);

    // Escape closes the dialog from whichever part has the focus.
    addKeyListener(this);
    // Runs after every component has been added, so each of them gets the listener.
    for(int i=0; i<getComponentCount(); i++)
    {
      getComponent(i).addKeyListener(this);
    }

    pack();
    requestFocus();

    // Center the dialog on the screen, clipping its size to the screen.
    Dimension dd = getSize();
    // Only the computed position uses the clipped size; the dialog's own size is not changed. With
    // a height of 900 on a 768 screen, y becomes (768-768)/2 = 0.
    if (dd.height > screenSize.height)
      dd.height = screenSize.height;
    if (dd.width > screenSize.width)
      dd.width = screenSize.width;
    setLocation((screenSize.width - dd.width) / 2,
        (screenSize.height - dd.height) / 2);
  }

  /**
   * Sources are matched by identity; events from anything but the three buttons are ignored.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object target= e.getSource();
    if(target == doneButton)
    {
      dispose();
    }
    else if(target == uploadButton)
    {
      upload();
    }
    else if(target == saveButton)
    {
      save();
    }
  }

  // fetch data from Cricket
  private void upload()
  {
    statusText.setText("Uploading data...");
    int total;
    try
    {
      // On a bad number the method returns before data is assigned, so the values from an earlier
      // upload stay available to save.
      total= Integer.parseInt(totalPoints.getText());
    }
    catch (NumberFormatException ev)
    {
      statusText.setText("Data Points must be a number!");
      getToolkit().beep();
      return;
    }
    // An empty result counts as failure; otherwise the status reports data.size() as the count.
    data= CkLogo.bc.uploadData(total);
    if(data.size() == 0)
    {
      statusText.setText("Problem finding the Cricket!");
      getToolkit().beep();
    }
    else
    {
      statusText.setText("Uploaded "+data.size()+" bytes.");
    }
  }

  // make a file from the data, save to disk
  private void save()
  {
    if(data.size() == 0)
    {
      statusText.setText("No data to save!");
      getToolkit().beep();
      return;
    }
    FileDialog fd= new FileDialog(this, "Save Data as ...");
    fd.setMode(FileDialog.SAVE);
    fd.setResizable(true);
    // The dialog is modal, so show() blocks until the user picks a file or cancels; a cancel
    // leaves getFile() null.
    fd.show();
    if(fd.getFile() == null)
    {
      statusText.setText("Save aborted.  Data still present.");
      return;
    }
    String dir= fd.getDirectory();
    String fileName= fd.getFile();
    // endsWith is case-sensitive: "run" becomes "run.txt", and "run.TXT" becomes "run.TXT.txt".
    if(! fileName.endsWith(".txt"))
    {
      fileName+= ".txt";
    }

    File saveFile=new File(dir, fileName);

    // Checked before the file is opened. A row needs at least one value, or the loop below never
    // advances.
    int onLine;
    try
    {
      onLine= Integer.parseInt(perLine.getText());
    }
    catch (NumberFormatException ev)
    {
      onLine= 0;
    }
    if(onLine < 1)
    {
      statusText.setText("Points Per Line must be 1 or more!");
      getToolkit().beep();
      return;
    }
    PrintWriter out;
    try
    {
      // FileWriter replaces any existing file of that name.
      out = new PrintWriter(new BufferedWriter(new FileWriter(saveFile)));
    }
    catch (Exception ev)
    {
      statusText.setText("Problem outputting file!");
      ev.printStackTrace();
      return;
    }

    int size= data.size();
    // Each row holds onLine values. With 5 values and onLine 2 the rows are "a\tb", "c\td" and
    // "e". A tab goes only between two values of a row.
    for(int i=0; i<size; i+= onLine)
    {
      for(int j=0; j<onLine; j++)
      {
        if(i+j < size)
        {
          // Each element is written as its toString() text.
          out.print(data.elementAt(i+j));
          if(j+1 < onLine && i+j+1 < size)
          {
            out.print("\t");
          }
        }
      }
      out.println();
    }
    // Closing flushes the BufferedWriter, so every row has been written before checkError is
    // asked.
    out.close();
    // PrintWriter keeps write errors to itself until asked.
    if(out.checkError())
    {
      statusText.setText("Problem outputting file!");
      return;
    }

    // Only the file name is shown, not its directory.
    statusText.setText("Saved file "+fileName);
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Every component carries this listener, so Escape works wherever the focus is; keyTyped and
   * keyReleased stay empty because KeyListener requires them.
   */
  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      dispose();
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }
}
