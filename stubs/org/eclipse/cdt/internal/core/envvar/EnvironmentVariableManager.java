/*
 * Stand-in of the host IDE's environment variable manager: it holds the one IDE supplier, made when
 * this class loads.
 */
package org.eclipse.cdt.internal.core.envvar;

public class EnvironmentVariableManager {

	public static IDEDefinedEnvironmentSupplier fIDESupplier = new IDEDefinedEnvironmentSupplier();
}
