/*
 * Starts the editor through main on the event thread, finds the workspace and the OnForBlock
 * palette button in the frame, and sends that button's action event. It then checks that the block
 * and its default sub-block are added and that the Logo area shows the stack.
 */
package cysatec;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class EditorTest {

	Frame frame;
	CysaTecManager lbm;
	Button onFor;

	void find(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof CysaTecManager)
				lbm = (CysaTecManager)k;
			else if (k instanceof Button && ((Button)k).getLabel().equals("OnForBlock"))
				onFor = (Button)k;
			else if (k instanceof Container)
				find((Container)k);
		}
	}

	@Test
	public void thePaletteAddsBlocksToTheWorkspace() throws Exception {
		EventQueue.invokeAndWait(() -> CysaTecManager.main(new String[0]));
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Blocks"))
				frame = f;
		try {
			find(frame);
			// Calls the button's listener directly with the button's command, as a click would.
			EventQueue.invokeAndWait(() -> onFor.getActionListeners()[0]
					.actionPerformed(new ActionEvent(onFor, ActionEvent.ACTION_PERFORMED, onFor.getActionCommand())));
			assertEquals(2, lbm.blocks.size());
			// getLogo ends each stack with a blank line.
			assertEquals("ab, onfor 0\n\n", lbm.logo.getText());
		} finally {
			frame.dispose();
		}
	}
}
