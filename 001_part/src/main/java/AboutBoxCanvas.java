import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * Custom Canvas subclass for the "about" dialog box.
 *
 */

class AboutBoxCanvas extends Canvas {
    Image myImage; //Reference to the image to display.

    AboutBoxCanvas(String imgPath) {
        myImage = Toolkit.getDefaultToolkit().getImage(imgPath);
    } //Canvas constructor

    public Dimension getMinimumSize() {
        Dimension d = new Dimension();
        // getWidth and getHeight return -1 until the image has loaded, so pack() may size the
        // canvas at the 400 by 400 fallback.
        d.width = myImage.getWidth(this);
        if (d.width == -1) { d.width=400; }
        d.height = myImage.getHeight(this);
        if (d.height == -1) { d.height=400; }
        return d;
    } //getMinimumSize

    public Dimension getPreferredSize() {
        return getMinimumSize();
    } //getPreferredSize

    /**
     * Drawing directly without clearing the background first avoids flicker; paint delegates here.
     */
    public void update(Graphics g) {
        g.drawImage(myImage, 0, 0, this);
    } //update

    public void paint(Graphics g) {
        update(g);
    } //paint
} //AboutBoxCanvas
