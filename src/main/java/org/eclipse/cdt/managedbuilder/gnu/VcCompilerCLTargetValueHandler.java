/*
 * Keeps the CL compiler target option valid against a static name-to-ID table, as the GL handler
 * does, and also records the chosen target in per-configuration IDE storage. After writing the
 * storage entry "vivIdeTarget" as "vsimulator.<name>", adjustIDEConfigEnvironments calls the
 * handlers of the backend option and the include-path option directly with event 4. This lets them
 * recompute from the new target. The backend handler rewrites the "vsimulator" prefix of that
 * entry, so the order of these calls matters.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.envvar.IDEDefinedEnvironmentSupplier;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.core.runtime.Platform;

public class VcCompilerCLTargetValueHandler implements IManagedOptionValueHandler {

	private static final String idPrefix = "vip.vc.compiler.option.target."; //$NON-NLS-1$

	private static final String idPrefixOld = "vip.vc.compiler.option.target.discover."; //$NON-NLS-1$

	/**
	 * Superclass ID used to find the include-path option whose handler is re-run after a target
	 * change.
	 */
	private static final String includeOptionId = "vip.cl.compiler.option.include.paths"; //$NON-NLS-1$

	/**
	 * Superclass ID used to find the backend option whose handler is re-run after a target change.
	 */
	private static final String backendOptionId = "vip.cl.compiler.option.backend"; //$NON-NLS-1$

	/**
	 * Not final: validDefaultCLTarget may replace it with the smallest table key, for all
	 * instances.
	 */
	private static String defaultName = "VIP8000ULF_PID0X21"; //$NON-NLS-1$

	private static HashMap<String, String> idTableMap = null;

	/**
	 * Captured once when the class loads, from EnvironmentVariableManager.
	 */
	private static IDEDefinedEnvironmentSupplier fIDESupplier = EnvironmentVariableManager.fIDESupplier;

	private static boolean isHeadless() {
		String[] args = Platform.getCommandLineArgs();
		for (String arg : args) {
			if (arg.startsWith("-application") || arg.startsWith("com.verisilicon.vivante.ide.cmdprocessor")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		return false;
	}

	private void initIdTable() {
		if (idTableMap == null) {
			idTableMap = new HashMap<String, String>();
			// Outside headless mode every CL compile target is listed; headless mode registers
			// only defaultName, and only when it has a non-empty ID.
			if (isHeadless() == false) {
				for (String target : TargetsManager.getInstance().getCLCompileTargets()) {
					String targetId = TargetsManager.getInstance().getCompileTargetID(target);
					if (targetId != null) {
						idTableMap.put(target, idPrefix + targetId);
					} else {
						idTableMap.put(target, idPrefixOld + targetId);
					}
				}
			} else {
				String targetId = TargetsManager.getInstance().getCompileTargetID(defaultName);
				if (targetId != null && targetId.isEmpty() == false)
					idTableMap.put(defaultName, idPrefix + targetId);
			}
		}
	}

	public VcCompilerCLTargetValueHandler() {
		initIdTable();
	}

	/**
	 * Requires an existing table; it drops the table and rebuilds it from TargetsManager.
	 */
	public void reload() {
		idTableMap.clear();
		idTableMap = null;
		initIdTable();
	}

	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg,
			int event) {
		// Only adjustTarget depends on the option name; the validation and environment steps below
		// run for any option passed in.
		if (5 == event && option.getName().equals("Target") == true) {
			((Option) option).adjustTarget(idTableMap, defaultName);
		}

		if (5 == event || 1 == event) {
			validDefaultCLTarget(option);
			validCLTarget(option);
		}
		// set ide configure environments
		if (event == 5 || event == 3 || event == 4 || event == 1)
			adjustIDEConfigEnvironments(configuration, holder, option);

		return true;
	}

	private void validDefaultCLTarget(IOption option) {
		// Here the default counts as invalid when TargetsManager has no compile target ID for it,
		// and the table must be non-empty before a replacement is picked.
		if (TargetsManager.getInstance().getCompileTargetID(defaultName) == null && idTableMap != null
				&& idTableMap.size() > 0) {
			String[] keys = idTableMap.keySet().toArray(new String[idTableMap.size()]);
			Arrays.sort(keys);
			defaultName = keys[0];
			((Option) option).setDefaultValue(idTableMap.get(defaultName));
		}
	}

	private void validCLTarget(IOption option) {
		String targetId = "";
		// For example, a value of idPrefix + "7" gives targetId "7"; a null or unprefixed value
		// leaves it empty.
		String value = (String) ((Option) option).getExactRawValue();
		if (value != null && value.startsWith(idPrefix) && value.startsWith(idPrefixOld) == false) {
			targetId = value.substring(idPrefix.length(), value.length());
		} else if (value != null && value.startsWith(idPrefixOld)) {
			targetId = value.substring(idPrefixOld.length(), value.length());
		}
		if (TargetsManager.getInstance().isTargetCompilerId(targetId) == false) {
			if (idTableMap == null) {
				return;
			}
			if (idTableMap.size() <= 0) {
				return;
			}

			String name = "";
			// The fallback prefers the current defaultName, else the lexicographically smallest
			// name.
			if (idTableMap.get(VcCompilerCLTargetValueHandler.defaultName) != null) {
				name = VcCompilerCLTargetValueHandler.defaultName;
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

	public boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg) {
		return false;
	}

	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArg, String enumValue) {
		return true;
	}

	/**
	 * Reverse-maps the option value to a target name, stores it in lower case behind "vsimulator."
	 * and then re-runs the backend and include handlers.
	 */
	public void adjustIDEConfigEnvironments(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		IBuildObject buildObject = configuration;
		String value = (String) ((Option) option).getExactRawValue();
		// With no raw value set, nothing is stored and no other handler runs.
		if (value == null)
			return;
		String targetName = "LICENSE_NA";
		// The table maps name to ID, so finding a name from an ID, under either prefix, needs a
		// linear scan; "LICENSE_NA" remains when no ID matches. For example, a table entry
		// {"T1" -> value} stores "vsimulator.t1".
		for (Iterator<String> iterator = idTableMap.keySet().iterator(); iterator.hasNext();) {
			String name = iterator.next();
			if (value.equals(idTableMap.get(name))
					|| value.equals(idTableMap.get(name).replace(idPrefix, idPrefixOld))) {
				targetName = name;
				break;
			}
		}

		// Folder-level settings are lifted to their parent, because the storage belongs to the
		// configuration description.
		if (buildObject instanceof IFolderInfo) {
			buildObject = ((IFolderInfo) buildObject).getParent();
		}

		if (buildObject instanceof Configuration) {
			ICConfigurationDescription curCfDes = ((Configuration) buildObject).getConfigurationDescription();
			if (curCfDes == null)
				return;

			// set ide target to storage
			String idetargetName = "vsimulator" + "." + targetName.toLowerCase();
			fIDESupplier.setTargetToStorage(curCfDes, "vivIdeTarget", idetargetName);

			// update backend option for environment variable
			IOption optionBackend = holder.getOptionBySuperClassId(backendOptionId);
			// Passing event 4 makes the backend handler run its adjustIDEConfigEnvironments, which
			// reads the entry just written.
			optionBackend.getValueHandler().handleValue(buildObject, holder, optionBackend,
					optionBackend.getValueHandlerExtraArgument(), 4);

			// update include paths option for environment variable
			IOption optionInclude = holder.getOptionBySuperClassId(includeOptionId);
			// Event 4 makes the include handler prepend the IDE include paths again.
			optionInclude.getValueHandler().handleValue(buildObject, holder, optionInclude,
					optionInclude.getValueHandlerExtraArgument(), 4);
		}
	}
}
