/*
 * Drives blocks through a CysaTecManager: each test adds blocks with addBlock, which places them
 * and joins docks that fit on one point, then checks titles, Logo code, option errors, copies and
 * joins. The add helper passes addBlocks true, so blocks come with their default sub-blocks. For
 * example, an OnForBlock brings a second block, which the first test reads as blocks element 1.
 */
package cysatec;

import static org.junit.Assert.*;

import org.junit.Test;

public class BlockTest {

	/**
	 * JUnit makes a new test object for each test method, so each test starts with an empty
	 * workspace; the count of 1 at the end of the last test depends on this.
	 */
	CysaTecManager lbm = new CysaTecManager();

	Block add(String type, int x, int y) throws Exception {
		// ComparisonBlock gets ">" as its title, as the palette gives it; other types get an empty
		// title.
		return lbm.addBlock(type, type.equals("ComparisonBlock") ? ">" : "", x, y, true);
	}

	@Test
	public void eachBlockGivesItsLogo() throws Exception {
		Block onFor = add("OnForBlock", 10, 10);
		// Choice 1 of option 0 gives the motor "a", and 20 goes into the block that addBlocks put
		// in the dock.
		onFor.blockOptions.elementAt(0).changeSelected(1);
		onFor.updateTitleCommand();
		Block number = lbm.blocks.elementAt(1);
		number.changeOptionSet("20");
		// At y 36 the StopBlock's top dock lies on the OnForBlock's bottom dock, so the two join
		// and the code has two lines.
		add("StopBlock", 10, 36);
		assertEquals("a, onfor 20\nstop", onFor.getLogoCode());
		assertEquals("((sensor 0) > 100)", add("ComparisonBlock", 200, 10).getLogoCode());
		String[] types = { "OnBlock", "OffBlock", "ReverseDirectionBlock", "ThatWayBlock", "SetPowerBlock",
				"HighBlock", "LowBlock", "SensorBlock", "SwitchBlock", "RecallBlock", "NumberBlock" };
		String[] codes = { "ab, on", "ab, off", "ab, rd", "ab, thatway", "ab, setpower 1", "high 0", "low 0",
				"(sensor 0)", "(in 0)", "recall", "0" };
		for (int i = 0; i < types.length; i++)
			assertEquals(codes[i], add(types[i], 10, 100 + 20 * i).getLogoCode());
	}

	@Test
	public void optionChangesUpdateTitleAndCode() throws Exception {
		Block power = add("SetPowerBlock", 10, 10);
		// Option strings are comma-separated choice indexes: 3 shows as "c", and power index 7
		// shows as 8, just as the default "0,0" shows as "ab" and 1.
		power.changeOptionSet("3,7");
		assertEquals("c, pwr 8", power.title);
		assertEquals("c, setpower 8", power.getLogoCode());
		Block sensor = add("SensorBlock", 10, 50);
		sensor.blockOptions.elementAt(0).changeSelected(3);
		sensor.updateTitleCommand();
		assertEquals("(sensor 3)", sensor.getLogoCode());
		assertEquals("sensor 3", sensor.title);
		Block off = add("OffBlock", 10, 90);
		off.changeOptionSet("5");
		assertEquals("cd, off", off.title);
		assertEquals("cd, off", off.getLogoCode());
	}

	@Test
	public void badOptionsRaiseAndChangeNothing() throws Exception {
		Block power = add("SetPowerBlock", 10, 10);
		Block number = add("NumberBlock", 10, 50);
		// "0" gives one part to a block with two options, so it raises WrongTypeException rather
		// than a selection error.
		String[][] bad = { { "5,8", "SelectionErrorException" }, { "0", "WrongTypeException" },
				{ "x,1", "BadNumberException" } };
		for (String[] b : bad)
			assertRaises(b[1], power, b[0]);
		assertRaises("BadNumberException", number, "abc");
		assertRaises("BadNumberException", number, "-5");
		assertRaises("TooManyCharactersException", number, "12345");
		// None of the failed calls above changed the options, title or code.
		assertEquals("0,0", power.getBlockOptionString());
		assertEquals("ab, pwr 1", power.title);
		assertEquals("ab, setpower 1", power.getLogoCode());
		assertEquals("0", number.getLogoCode());
		try {
			// Index 8 is past the power option's last choice, 7.
			power.blockOptions.elementAt(1).changeSelected(8);
			fail();
		} catch (SelectionErrorException e) { }
		try {
			// The number field's own setter raises BlockTitleException for five digits, while the
			// option string path raises TooManyCharactersException.
			number.changeNumberFieldUserNumber(12345, 0);
			fail();
		} catch (BlockTitleException e) { }
		try {
			power.changeNumberFieldUserNumber(5, 0);
			fail();
		} catch (WrongTypeException e) { }
	}

	/**
	 * Compares the simple class name, so only that exact type passes; fail throws an
	 * AssertionError, an Error, which the Exception catch does not take.
	 */
	void assertRaises(String exception, Block block, String options) {
		try {
			block.changeOptionSet(options);
			fail(options);
		} catch (Exception e) {
			assertEquals(exception, e.getClass().getSimpleName());
		}
	}

	@Test
	public void copiesKeepSelections() throws Exception {
		Block power = add("SetPowerBlock", 10, 10);
		power.changeOptionSet("0,7");
		Block copy = power.returnSameBlock(true);
		assertEquals("ab, pwr 8", copy.title);
		assertEquals("ab, setpower 8", copy.getLogoCode());
		Block comparison = add("ComparisonBlock", 100, 100);
		// Retitles the comparison; the copy must carry "<" over, not ">".
		comparison.setUp("<", false);
		assertEquals("<", comparison.returnSameBlock(true).title);
		Block number = add("NumberBlock", 10, 200);
		number.changeOptionSet("42");
		assertEquals("42", number.returnSameBlock(true).getLogoCode());
	}

	@Test
	public void docksJoinOnlyWhenTheyFitOnOnePoint() throws Exception {
		Block on = add("OnBlock", 10, 10);
		// One pixel below the OnBlock's bottom dock, so nothing joins and the code stays one line.
		add("StopBlock", 10, 37);
		assertEquals("ab, on", on.getLogoCode());
		add("OffBlock", 10, 36);
		add("StopBlock", 10, 62);
		assertEquals("ab, on\nab, off\nstop", on.getLogoCode());
		// The OnBlock's bottom dock is already joined and fits refuses taken docks, so HighBlock
		// stays apart.
		add("HighBlock", 10, 36);
		assertEquals("ab, on\nab, off\nstop", on.getLogoCode());
		Block onFor = lbm.addBlock("OnForBlock", "", 200, 10, false);
		add("RecallBlock", 250, 16);
		// Same point as the RecallBlock, whose join took the number dock first, so the NumberBlock
		// is left out.
		add("NumberBlock", 250, 16);
		assertEquals("ab, onfor recall", onFor.getLogoCode());
		Block comparison = lbm.addBlock("ComparisonBlock", "=", 200, 100, false);
		add("SwitchBlock", 336, 100);
		add("RecallBlock", 214, 106);
		add("SensorBlock", 286, 106);
		assertEquals("(recall = (sensor 0) (in 0))", comparison.getLogoCode());
	}

	@Test
	public void emptyRequiredDockIsNamed() throws Exception {
		// With addBlocks false the OnForBlock's dock 1 stays empty, so getLogoCode throws naming
		// its type, location and dock.
		Block onFor = lbm.addBlock("OnForBlock", "", 10, 10, false);
		try {
			onFor.getLogoCode();
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("OnForBlock at (10, 10) needs a block in its dock 1"));
		}
		lbm.addBlock("ComparisonBlock", ">", 10, 100, false);
		// getLogo writes the exception's message in place of the stack's code.
		assertTrue(lbm.getLogo().contains("ComparisonBlock at (10, 100) needs a block in its dock 1"));
	}

	@Test
	public void managerRefusesUnknownTypesAndPlacesOutside() throws Exception {
		String[] types = { "NoSuchBlock", "Block", "" };
		for (String type : types)
			try {
				add(type, 10, 10);
				fail(type);
			} catch (InvalidBlockException e) { }
		// OnBlock passes at (590, 371) and fails one pixel further, so inside sees it 50 wide and
		// 29 high: 590 + 50 = 640 and 371 + 29 = 400.
		int[][] places = { { -1, 10 }, { 10, -1 }, { 591, 10 }, { 10, 372 } };
		for (int[] p : places)
			try {
				add("OnBlock", p[0], p[1]);
				fail(p[0] + "," + p[1]);
			} catch (InvalidLocationException e) { }
		add("OnBlock", 590, 371);
		// place throws before adding to blocks, so the refused calls leave only this block.
		assertEquals(1, lbm.blocks.size());
	}
}
