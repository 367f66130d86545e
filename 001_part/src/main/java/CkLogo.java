import compiler.BlueCricket;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *  Starts the Cricket Logo interface: loads the preferences and the active configuration,
 *  gives the serial link its port, starts the thread that watches the Cricket and opens the
 *  window.
 */
public class CkLogo {

	static String versionShort = "Cricket Logo";
	static String versionDate = "Version of 17 December 2026";
	static Color background = new Color(204, 204, 204);

	// The preferences: "fontSize" and "serialPort". writeProps saves them.
	static String propsFileName = "ckLogo.properties";
	static Properties ckLogoProps;

	// The active configuration: its files all begin with selectedFN ("jpg", "help",
	// "properties"), and its properties hold "configName".
	static String selectedFN = "configs/Cricket.";
	static Properties selectedConfig;

	static CkIntface window;
	static BlueCricket bc = new BlueCricket();
	static UpdateThread ut;
	// Set by DownloadDialog when a download fails; shown with toString().
	static Object downloadResult;

	public static void main(String[] args) {
		loadProps();
		bc.setPortName(ckLogoProps.getProperty("serialPort"));
		ut = new UpdateThread();
		ut.start();
		window = new CkIntface();
		window.setTitle(versionShort + ": <untitled>");
		window.show();
	}

	/**
	 * Reads the preferences, plain defaults standing where the file is missing, and the active
	 * configuration.
	 */
	static void loadProps() {
		Properties defaults = new Properties();
		defaults.put("fontSize", "12");
		defaults.put("serialPort", "/dev/ttyStandIn");
		ckLogoProps = new Properties(defaults);
		readInto(ckLogoProps, propsFileName);
		selectedConfig = new Properties();
		readInto(selectedConfig, selectedFN + "properties");
	}

	private static void readInto(Properties props, String fileName) {
		try {
			FileInputStream in = new FileInputStream(fileName);
			props.load(in);
			in.close();
		} catch (IOException e) {
			// A missing file leaves the defaults.
		}
	}

	/**
	 * Saves the preferences, defaults included, so the next start finds them.
	 */
	static void writeProps() {
		Properties all = new Properties();
		all.put("fontSize", ckLogoProps.getProperty("fontSize"));
		all.put("serialPort", ckLogoProps.getProperty("serialPort"));
		try {
			FileOutputStream out = new FileOutputStream(propsFileName);
			all.store(out, versionShort);
			out.close();
		} catch (IOException e) {
			System.out.println("Unable to write " + propsFileName);
		}
	}
}
