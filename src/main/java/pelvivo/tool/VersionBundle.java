/*
 * Reads strings from the "version" resource bundle, loaded once at class initialization.
 */
package pelvivo.tool;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VersionBundle {
	private static final String BUNDLE_NAME = "version";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private VersionBundle() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, e.g. "!build.number!".
			return '!' + key + '!';
		}
	}
	
	public static String getBuildNumber(){
		return getString("build.number");
	}
}
