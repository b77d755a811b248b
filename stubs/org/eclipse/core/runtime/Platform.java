/*
 * Stand-in of the host platform: its command-line arguments are the system property platform.args
 * split on white space, none when it is unset.
 */
package org.eclipse.core.runtime;

public class Platform {

	public static String[] getCommandLineArgs() {
		String args = System.getProperty("platform.args", "").trim();
		return args.isEmpty() ? new String[0] : args.split("\\s+");
	}
}
