package cysatec;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * The workspace: holds the blocks, joins their docks and gives the Logo of each stack. Drawn as
 * the canvas of the block editor that main starts.
 */
public class CysaTecManager extends Canvas implements ActionListener, ItemListener, TextListener,
		MouseListener, MouseMotionListener {

	public static final Size WORKSPACE = new Size(640, 400);

	/**
	 * How near, in pixels, a dropped block's dock snaps to a dock that fits it.
	 */
	static final int SNAP = 8;

	static final String[] TYPES = { "OnBlock", "OffBlock", "OnForBlock", "ReverseDirectionBlock", "ThatWayBlock",
			"SetPowerBlock", "HighBlock", "LowBlock", "StopBlock", "ComparisonBlock", "SensorBlock", "SwitchBlock",
			"RecallBlock", "NumberBlock" };

	Vector<Block> blocks = new Vector<Block>();

	// The editor, built by main.
	Panel options;
	Label message;
	TextArea logo;
	Block current;
	Vector<Block> moving;
	Location grab;
	int added;

	public CysaTecManager() {
		setPreferredSize(new Dimension(WORKSPACE.width, WORKSPACE.height));
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Makes a block of type cysatec.block.type at (x, y), joins its docks to the free docks that
	 * fit them on the same points, then sets it up with title and addBlocks.
	 */
	public Block addBlock(String type, String title, int x, int y, boolean addBlocks)
			throws InvalidBlockException, InvalidLocationException {
		Block block;
		try {
			block = (Block)Class.forName("cysatec.block." + type).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new InvalidBlockException(type + " is not a block type");
		}
		place(block, x, y);
		block.setUp(title, addBlocks);
		return block;
	}

	void place(Block block, int x, int y) throws InvalidLocationException {
		if (!inside(block, x, y))
			throw new InvalidLocationException(new Location(x, y) + " is outside the workspace");
		block.setLocation(new Location(x, y));
		block.setPrevLocation(new Location(x, y));
		block.setCysaTecManager(this);
		blocks.addElement(block);
		join(block);
	}

	static boolean inside(Block block, int x, int y) {
		return x >= 0 && y >= 0 && x + block.blockSize.width <= WORKSPACE.width
				&& y + block.blockSize.height <= WORKSPACE.height;
	}

	/**
	 * Joins each free dock of block to a free dock of another block that fits it on the same point.
	 */
	void join(Block block) {
		for (Dock d : block.docks)
			for (Block other : blocks)
				for (Dock e : other.docks)
					if (d.fits(e) && d.x() == e.x() && d.y() == e.y()) {
						d.joined = e;
						e.joined = d;
					}
	}

	/**
	 * Adds to group the block and the blocks joined below it, in its sockets and on its right.
	 */
	static void group(Block block, Vector<Block> group) {
		group.addElement(block);
		for (Dock d : block.docks)
			if (d.joined != null && !d.hangs())
				group(d.joined.owner, group);
	}

	static boolean isTop(Block block) {
		for (Dock d : block.docks)
			if (d.joined != null && d.hangs())
				return false;
		return true;
	}

	/**
	 * @return the Logo of each stack, or what is missing in it, a blank line after each
	 */
	String getLogo() {
		StringBuffer text = new StringBuffer();
		for (Block b : blocks)
			if (isTop(b)) {
				try {
					text.append(b.getLogoCode());
				} catch (IllegalStateException e) {
					text.append(e.getMessage());
				}
				text.append("\n\n");
			}
		return text.toString();
	}

	public static void main(String[] args) {
		CysaTecManager lbm = new CysaTecManager();
		Frame frame = new Frame("Blocks");
		Panel palette = new Panel(new GridLayout(0, 1));
		for (int i = 0; i < TYPES.length; i++) {
			Button add = new Button(TYPES[i]);
			add.addActionListener(lbm);
			palette.add(add);
		}
		Panel side = new Panel(new BorderLayout());
		side.setPreferredSize(new Dimension(200, WORKSPACE.height));
		lbm.options = new Panel(new GridLayout(0, 1));
		lbm.message = new Label();
		lbm.logo = new TextArea(8, 60);
		lbm.logo.setEditable(false);
		Button copy = new Button("Copy");
		copy.addActionListener(lbm);
		side.add(lbm.options, BorderLayout.NORTH);
		side.add(lbm.message, BorderLayout.CENTER);
		side.add(copy, BorderLayout.SOUTH);
		frame.add(palette, BorderLayout.WEST);
		frame.add(lbm, BorderLayout.CENTER);
		frame.add(side, BorderLayout.EAST);
		frame.add(lbm.logo, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				e.getWindow().dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

	public void paint(Graphics g) {
		for (Block b : blocks) {
			int x = b.location.x;
			int y = b.location.y;
			g.drawImage(b.getImage(), x, y, this);
			// The largest font, down to 8 points, that fits the title in textwidth; clipped there.
			Font font;
			FontMetrics metrics;
			int size = 12;
			do {
				font = new Font("SansSerif", Font.PLAIN, size--);
				metrics = g.getFontMetrics(font);
			} while (metrics.stringWidth(b.title) > b.textwidth && size >= 8);
			Graphics text = g.create(x + b.textloc.x - b.textwidth / 2, y, b.textwidth, b.blockSize.height);
			text.setFont(font);
			text.setColor(Color.black);
			text.drawString(b.title, (b.textwidth - metrics.stringWidth(b.title)) / 2, b.textloc.y);
			text.dispose();
		}
	}

	/**
	 * Palette buttons add a block of their type at the next spot; Copy places a copy of the
	 * selected block beside it.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		try {
			if (!command.equals("Copy")) {
				boolean comparison = command.equals("ComparisonBlock");
				addBlock(command, comparison ? ">" : "", 10 + added % 3 * 200, 10 + added / 3 % 9 * 44,
						comparison || command.equals("OnForBlock"));
				added++;
			} else if (current != null) {
				Block copy = current.returnSameBlock(true);
				place(copy, current.location.x + current.blockSize.width + 10, current.location.y);
				select(copy);
			}
		} catch (InvalidBlockException | InvalidLocationException x) {
			message.setText(x.getMessage());
		}
		changed();
	}

	void select(Block block) {
		if (current != null)
			current.setSelected(false);
		current = block;
		options.removeAll();
		message.setText("");
		if (block != null) {
			block.setSelected(true);
			options.add(new Label(block.type));
			for (int i = 0; i < block.blockOptions.size(); i++) {
				BlockOption option = block.blockOptions.elementAt(i);
				if (option.label != null)
					options.add(new Label(option.label));
				if (option.kind == BlockOption.NUMBER) {
					TextField field = new TextField(String.valueOf(option.number));
					field.setName(String.valueOf(i));
					field.addTextListener(this);
					options.add(field);
				} else {
					Choice choice = new Choice();
					for (String s : option.display)
						choice.add(s);
					choice.select(option.selected);
					choice.setName(String.valueOf(i));
					choice.addItemListener(this);
					options.add(choice);
				}
			}
		}
		options.getParent().validate();
		repaint();
	}

	void changed() {
		logo.setText(getLogo());
		repaint();
	}

	public void itemStateChanged(ItemEvent e) {
		Choice choice = (Choice)e.getSource();
		try {
			current.blockOptions.elementAt(Integer.parseInt(choice.getName())).changeSelected(choice.getSelectedIndex());
			current.updateTitleCommand();
		} catch (SelectionErrorException | WrongTypeException x) {
			message.setText(x.getMessage());
		}
		changed();
	}

	public void textValueChanged(TextEvent e) {
		TextField field = (TextField)e.getSource();
		String[] parts = current.getBlockOptionString().split(",");
		parts[Integer.parseInt(field.getName())] = field.getText();
		try {
			current.changeOptionSet(String.join(",", parts));
			message.setText("");
		} catch (WrongTypeException | SelectionErrorException | BadNumberException | TooManyCharactersException
				| BlockTitleException x) {
			message.setText(x.getMessage());
		}
		changed();
	}

	/**
	 * Selects the block under the mouse, the last drawn first, or none.
	 */
	public void mousePressed(MouseEvent e) {
		Block hit = null;
		for (Block b : blocks)
			if (e.getX() >= b.location.x && e.getX() < b.location.x + b.blockSize.width
					&& e.getY() >= b.location.y && e.getY() < b.location.y + b.blockSize.height)
				hit = b;
		select(hit);
		if (hit != null)
			grab = new Location(e.getX() - hit.location.x, e.getY() - hit.location.y);
	}

	/**
	 * Moves the selected block with what is joined below and in it, freed from what held it.
	 */
	public void mouseDragged(MouseEvent e) {
		if (current == null)
			return;
		if (moving == null) {
			moving = new Vector<Block>();
			group(current, moving);
			for (Dock d : current.docks)
				if (d.joined != null && d.hangs()) {
					d.joined.joined = null;
					d.joined = null;
				}
			for (Block b : moving)
				b.setPrevLocation(new Location(b.location.x, b.location.y));
		}
		shift(e.getX() - grab.x - current.location.x, e.getY() - grab.y - current.location.y);
		repaint();
	}

	void shift(int dx, int dy) {
		for (Block b : moving)
			b.setLocation(new Location(b.location.x + dx, b.location.y + dy));
	}

	/**
	 * Snaps a dock of the dropped block onto a near dock that fits it, or puts the moved blocks
	 * back when one is outside the workspace, then joins their docks.
	 */
	public void mouseReleased(MouseEvent e) {
		if (moving == null)
			return;
		snap:
		for (Dock d : current.docks)
			for (Block other : blocks)
				if (!moving.contains(other))
					for (Dock f : other.docks)
						if (d.fits(f) && Math.abs(f.x() - d.x()) <= SNAP && Math.abs(f.y() - d.y()) <= SNAP) {
							shift(f.x() - d.x(), f.y() - d.y());
							break snap;
						}
		for (Block b : moving)
			if (!inside(b, b.location.x, b.location.y)) {
				for (Block m : moving)
					m.setLocation(m.previousLocation);
				break;
			}
		for (Block b : moving)
			join(b);
		moving = null;
		changed();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
