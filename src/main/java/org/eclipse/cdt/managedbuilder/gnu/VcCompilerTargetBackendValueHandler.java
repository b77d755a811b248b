/*
 * Rewrites the backend part of the configuration's stored IDE target, which has the form
 * "<backend>.<name>". The backend is chosen from the backend option's value and from
 * TargetsManager. The compiler target handler first stores "vsimulator.<name>" and then calls this
 * handler with event 4, so this step sets the final backend. A missing option value, a missing
 * configuration description, a missing stored entry or a malformed one leaves storage as it is.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.envvar.IDEDefinedEnvironmentSupplier;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Option;

public class VcCompilerTargetBackendValueHandler implements IManagedOptionValueHandler {

	/**
	 * Same supplier instance the compiler target handler writes through, captured when the class
	 * loads.
	 */
	private static IDEDefinedEnvironmentSupplier fIDESupplier = EnvironmentVariableManager.fIDESupplier;

	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg,
			int event) {
		// set ide configure environments
		if (event == 5 || event == 3 || event == 4 || event == 1)
			adjustIDEConfigEnvironments(configuration, holder, option);

		return true;
	}

	@Override
	public boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg) {
		return false;
	}

	@Override
	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArg, String enumValue) {
		return true;
	}

	public void adjustIDEConfigEnvironments(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		IBuildObject buildObject = configuration;
		String value = (String) ((Option) option).getExactRawValue();
		if (value == null)
			return;

		// Folder settings are lifted to the parent configuration, whose description holds the
		// storage.
		if (buildObject instanceof IFolderInfo) {
			buildObject = ((IFolderInfo) buildObject).getParent();
		}

		if (buildObject instanceof Configuration) {
			Configuration cfg = (Configuration) buildObject;
			ICConfigurationDescription curCfDes = cfg.getConfigurationDescription();
			if (curCfDes == null)
				return;
			// get ide target
			String idetargetName = fIDESupplier.getTargetFromStorage(curCfDes, "vivIdeTarget");

			// update ide target config
			if (idetargetName != null) {
				String[] valns = idetargetName.split("\\.");
				// Exactly one dot is required: "a.b.c" splits into three parts and returns, and
				// "a." splits into one part and returns.
				if (valns.length != 2)
					return;
				// Keeps everything after the first dot, which equals valns[1] here, so only the
				// backend prefix changes.
				String targetName = idetargetName.substring(valns[0].length() + 1);
				String backend = "vsimulator";
				// Values without "cmodel" always reset the prefix to "vsimulator".
				if (value.contains("cmodel")) {
					// For example, with "vsimulator.t1" stored and a result of 2 from the
					// upper-cased "T1" and this configuration's ID, the entry becomes
					// "systemc.t1"; a result of 1 gives "cmodel.t1" and any other result keeps
					// "vsimulator".
					int targetbackend = TargetsManager.getInstance().getTargetBackend(targetName.toUpperCase(), 1, cfg.getId());
					if (1 == targetbackend) {
						backend = "cmodel";
					} else if (2 == targetbackend) {
						backend = "systemc";
					}
				}
				idetargetName = backend + "." + targetName;
				fIDESupplier.setTargetToStorage(curCfDes, "vivIdeTarget", idetargetName);
			}
		}
	}
}
