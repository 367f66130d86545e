import java.io.IOException;

/**
 * Reads what the Cricket sends by itself (the numbers of `send`) and shows the latest in the
 * Cricket Monitor. Paused while others talk to the device; when the port cannot be opened it
 * waits and tries again quietly.
 */
public class UpdateThread extends Thread {

	private boolean paused;
	private boolean reading;	// on the serial line now

	public UpdateThread() {
		super("UpdateThread");
		setDaemon(true);
	}

	public void run() {
		while (true) {
			synchronized (this) {
				while (paused) {
					try { wait(); } catch (InterruptedException e) { return; }
				}
				reading = true;
			}
			boolean failed = false;
			try {
				Integer v = CkLogo.bc.lastSent(200);
				if (v != null && CkIntface.cpl != null) CkIntface.cpl.monitor.setText(v.toString());
			} catch (IOException e) {
				failed = true;
			}
			synchronized (this) {
				reading = false;
				notifyAll();
				if (failed) {
					try { wait(1000); } catch (InterruptedException e) { return; }
				}
			}
		}
	}

	/** Stops reading; returns once this thread is off the serial line. */
	public synchronized void pause() {
		paused = true;
		while (reading) {
			try { wait(); } catch (InterruptedException e) { return; }
		}
	}

	public synchronized void unpause() {
		paused = false;
		notifyAll();
	}
}
