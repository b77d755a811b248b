/*
 * Stand-in of the host IDE's environment supplier: string entries kept in memory per configuration
 * description, and the VC compiler include paths from the process environment variable
 * VC_COMPILER_INCLUDE_PATHS.
 */
package org.eclipse.cdt.internal.core.envvar;

import java.util.HashMap;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class IDEDefinedEnvironmentSupplier {

	private final HashMap<ICConfigurationDescription, HashMap<String, String>> storage = new HashMap<ICConfigurationDescription, HashMap<String, String>>();

	/**
	 * Gives null where no entry was set.
	 */
	public String getTargetFromStorage(ICConfigurationDescription des, String key) {
		HashMap<String, String> entries = storage.get(des);
		return entries == null ? null : entries.get(key);
	}

	public void setTargetToStorage(ICConfigurationDescription des, String key, String value) {
		storage.computeIfAbsent(des, d -> new HashMap<String, String>()).put(key, value);
	}

	/**
	 * Gives null when the variable is unset.
	 */
	public IEnvironmentVariable getVcCompilerIncludePaths() {
		String paths = System.getenv("VC_COMPILER_INCLUDE_PATHS");
		return paths == null ? null : () -> paths;
	}
}
