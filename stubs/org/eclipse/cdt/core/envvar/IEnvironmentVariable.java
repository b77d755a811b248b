/*
 * Stand-in of the host IDE's environment variable.
 */
package org.eclipse.cdt.core.envvar;

public interface IEnvironmentVariable {

	String getValue();
}
