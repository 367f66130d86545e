package compiler;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Runs stubs/standin.sh on a pty link in a temporary folder and keeps what it prints. */
public class StandIn {

	public final String link;
	private final Process p;
	private final StringBuffer out = new StringBuffer();

	public StandIn(String... values) throws Exception {
		link = Files.createTempDirectory("standin").resolve("ttyStandIn").toString();
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList("sh", "stubs/standin.sh", link));
		cmd.addAll(Arrays.asList(values));
		p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		new Thread() {
			public void run() {
				try {
					InputStream in = p.getInputStream();
					for (int c; (c = in.read()) >= 0; ) out.append((char) c);
				} catch (Exception e) { }
			}
		}.start();
		if (!waitFor("ready", 30000) || !new File(link).exists()) throw new IllegalStateException("stand-in: " + out);
	}

	/** Whether the stand-in has printed the text within millis. */
	public boolean waitFor(String text, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; out.indexOf(text) < 0; Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) return false;
		}
		return true;
	}

	/** What it printed so far; clear() forgets it. */
	public String output() { return out.toString(); }
	public void clear() { out.setLength(0); }

	/** Enter on its console: the device's button. */
	public void pressButton() throws Exception {
		p.getOutputStream().write('\n');
		p.getOutputStream().flush();
	}

	public void stop() throws Exception {
		p.descendants().forEach(ProcessHandle::destroy);
		p.destroy();
		p.waitFor();
		new File(link).getParentFile().delete();
	}
}
