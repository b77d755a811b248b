/*
 * Prepends the IDE's VC compiler include paths to the option's include list whenever the handler
 * is called for a configuration, or for a folder whose parent is a configuration. The paths come
 * from one environment variable, split on the platform path separator. Empty entries and entries
 * already in the list are skipped, and the rest keep their order at the front. Other build
 * objects leave the list unchanged. The compiler target handler calls this directly with event 4
 * after a target change, but the event value is not checked here.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import java.util.ArrayList;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;

public class VcCompilerIncludeValueHandler implements IManagedOptionValueHandler{

	@Override
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg,
			int event) {
		IBuildObject buildObject = configuration;
		if(buildObject instanceof IFolderInfo) {
			buildObject = ((IFolderInfo)buildObject).getParent();
		}
		@SuppressWarnings("unchecked")
		ArrayList<String> additionalIncludes = (ArrayList<String>)option.getValue();
		if (buildObject instanceof Configuration) {
			// insert the IDE's VC compiler include paths at the beginning of the additional include paths
			IEnvironmentVariable var = EnvironmentVariableManager.fIDESupplier.getVcCompilerIncludePaths();
			String val = (var == null ? "" : var.getValue());
			// For example, on a platform whose separator is ":", the value "a:b" with an existing
			// list ["b","c"] inserts only "a", which gives ["a","b","c"].
			String[] values = val.split(System.getProperty("path.separator"));
			ArrayList<String> insertValues = new ArrayList<String>();
			for (String string : values) {
				if(!string.isEmpty() && !additionalIncludes.contains(string))
					insertValues.add(string);
			}
			additionalIncludes.addAll(0, insertValues);
			option.setValue(additionalIncludes);
			return true;
		}
		return true;
	}

	@Override
	public boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg) {
		return false;
	}

	@Override
	public boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArg, String enumValue) {
		// Unlike the target handlers, this rejects every enum value.
		return false;
	}

	
}
