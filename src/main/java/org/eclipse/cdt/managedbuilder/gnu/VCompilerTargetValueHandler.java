/*
 * Keeps the GL compiler "Target" option pointing at a known GPU compile target, using a static
 * table from target name to option value (prefix plus compile target ID). The table is built once
 * by the first constructor call and is shared by every instance; reload rebuilds it. On events 5
 * and 1, handleValue lets the option adjust itself against the table. It then repairs the default,
 * so that defaultName names a valid target, and only after that repairs the current value, which
 * falls back to that default.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.core.runtime.Platform;

public class VCompilerTargetValueHandler implements IManagedOptionValueHandler {

	/**
	 * Option values have the form prefix + compile target ID; validGPUTarget strips this prefix to
	 * get the ID back.
	 */
	private static final String idPrefix = "vip.gl.compiler.option.target."; //$NON-NLS-1$

	private static final String idPrefixOld = "vip.gl.compiler.option.target.discover."; //$NON-NLS-1$

	/**
	 * Not final: validDefaultGPUTarget may replace it with another key, and the new name then
	 * holds for all instances.
	 */
	private static String defaultName = "GC7000XSVX_IMX8QM"; //$NON-NLS-1$

	/**
	 * Keys are target names and values are option value IDs; stays null until initIdTable runs.
	 */
	private static HashMap<String, String> idTableMap = null;

	/**
	 * Scans every command-line argument and returns true at the first one that starts with either
	 * prefix; an empty argument list gives false.
	 */
	private static boolean isHeadless() {
		String[] args = Platform.getCommandLineArgs();
		for (String arg : args) {
			if (arg.startsWith("-application") || arg.startsWith("com.verisilicon.vivante.ide.cmdprocessor")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		return false;
	}

	/**
	 * The null check makes this a no-op once the table exists, so later instances reuse the first
	 * table.
	 */
	private void initIdTable() {
		if (idTableMap == null) {
			idTableMap = new HashMap<String, String>();
			if (isHeadless() == false) {
				for (String target : TargetsManager.getInstance().getGLCompileTargets()) {
					String targetId = TargetsManager.getInstance().getCompileTargetID(target);
					if (targetId != null) {
						idTableMap.put(target, idPrefix + targetId);
					} else {
						idTableMap.put(target, idPrefixOld + targetId);
					}
				}
			} else {
				// Headless mode registers only defaultName, and only when its ID is non-empty, so
				// the table may stay empty and the validators then return early.
				String targetId = TargetsManager.getInstance().getCompileTargetID(defaultName);
				if (targetId != null && targetId.isEmpty() == false)
					idTableMap.put(defaultName, idPrefix + targetId);
			}
		}
	}

	/**
	 * Expects the table to exist already, which the constructor ensures, and then rebuilds it from
	 * TargetsManager.
	 */
	public void reload() {
		idTableMap.clear();
		idTableMap = null;
		initIdTable();
	}

	public VCompilerTargetValueHandler() {
		initIdTable();
	}

	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg,
			int event) {
		// Handles only the option named "Target"; every other option returns true untouched.
		if (option.getName().equals("Target") == false)
			return true;

		if (5 == event) {
			((Option) option).adjustGPUTarget(idTableMap, defaultName);
		}

		// The default is repaired first because validGPUTarget prefers defaultName as its
		// fallback.
		if (5 == event || 1 == event) {
			validDefaultGPUTarget(option);
			validGPUTarget(option);
		}

		return true;
	}

	/**
	 * For example, if defaultName is not a GPU target and the keys are {"B", "A"}, sorting gives
	 * "A", and "A" becomes both defaultName and the option default.
	 */
	private void validDefaultGPUTarget(IOption option) {
		if (TargetsManager.getInstance().isGPUTarget(defaultName) == false) {
			if (idTableMap == null) {
				return;
			}
			if (idTableMap.size() <= 0) {
				return;
			}

			// Sorting makes the choice independent of HashMap iteration order.
			String[] keys = idTableMap.keySet().toArray(new String[idTableMap.size()]);
			Arrays.sort(keys);
			defaultName = keys[0];
			((Option) option).setDefaultValue(idTableMap.get(defaultName));
		}
	}

	private void validGPUTarget(IOption option) {
		// A null value or one without the prefix leaves targetId empty, and that empty ID is still
		// checked below.
		String targetId = "";
		String value = (String) ((Option) option).getExactRawValue();
		if (value != null && value.startsWith(idPrefix) && value.startsWith(idPrefixOld) == false) {
			targetId = value.substring(idPrefix.length(), value.length());
		} else if (value != null && value.startsWith(idPrefixOld)) {
			targetId = value.substring(idPrefixOld.length(), value.length());
		}
		if (TargetsManager.getInstance().isGPUTargetCompilerId(targetId) == false) {
			if (idTableMap == null) {
				return;
			}
			if (idTableMap.size() <= 0) {
				return;
			}

			String name = "";
			// A defaultName present in the table wins; otherwise the lexicographically smallest
			// name is used.
			if (idTableMap.get(VCompilerTargetValueHandler.defaultName) != null) {
				name = VCompilerTargetValueHandler.defaultName;
			} else {
				String[] keys = idTableMap.keySet().toArray(new String[idTableMap.size()]);
				Arrays.sort(keys);
				name = keys[0];
			}
			try {
				((Option) option).setValue(idTableMap.get(name));
			} catch (BuildException e) {
			}

		}
	}

	/**
	 * Never reports the value as default.
	 */
	public boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg) {
		return false;
	}

	/**
	 * Accepts every enum value.
	 */
	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArg, String enumValue) {
		return true;
	}
}
