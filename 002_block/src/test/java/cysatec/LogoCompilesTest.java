/*
 * Builds one block of each palette type with default sub-blocks and compiles the Logo of every top
 * block with BlueCricketCompiler, collecting each failure. All compile errors are reported
 * together, and the test passes only when none remain.
 */
package cysatec;

import static org.junit.Assert.*;

import org.junit.Test;

import compiler.BlueCricketCompiler;
import compiler.CompileException;

public class LogoCompilesTest {

	@Test
	public void theLogoOfEachStackCompiles() throws Exception {
		CysaTecManager lbm = new CysaTecManager();
		for (int i = 0; i < CysaTecManager.TYPES.length; i++) {
			String type = CysaTecManager.TYPES[i];
			// Two columns 300 apart in rows 50 apart.
			lbm.addBlock(type, type.equals("ComparisonBlock") ? ">" : "", 10 + i % 2 * 300, 10 + i / 2 * 50, true);
		}
		lbm.addBlock("StopBlock", "", 310, 36, false);
		StringBuffer failed = new StringBuffer();
		for (Block b : lbm.blocks)
			if (CysaTecManager.isTop(b))
				try {
					// A reporter stack (no top dock) is compiled as the condition it stands for.
					String code = ((Dock) b.docks.elementAt(0)).type == Dock.VERTICAL ? b.getLogoCode()
							: "waituntil [" + b.getLogoCode() + "]";
					BlueCricketCompiler.compile("to t " + code + " end");
				} catch (CompileException e) {
					failed.append(b.getLogoCode()).append(": ").append(e.getMessage()).append("\n");
				}
		// Failures are gathered so that one run lists every stack that did not compile.
		assertEquals("", failed.toString());
	}
}
