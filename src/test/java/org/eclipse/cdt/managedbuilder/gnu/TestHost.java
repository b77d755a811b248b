/*
 * What the tests share: the option IDs of plugin.xml, a configuration with a description, an option
 * of the loaded tools by ID, a call of its handler with its tool as holder, and the configuration's
 * stored "vivIdeTarget" entry.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;

final class TestHost {

	static final String GL_TARGET = "vip.gl.compiler.option.target";

	static final String CL_TARGET = "vip.vc.compiler.option.target";

	static final String BACKEND = "vip.cl.compiler.option.backend";

	static final String INCLUDE = "vip.cl.compiler.option.include.paths";

	static Configuration configuration() {
		return new Configuration("test", new ICConfigurationDescription() {
		});
	}

	static Option option(List<Tool> tools, String id) {
		for (Tool tool : tools) {
			if (tool.getOptionBySuperClassId(id) != null)
				return tool.getOptionBySuperClassId(id);
		}
		return null;
	}

	static void handle(List<Tool> tools, IBuildObject configuration, String id, int event) {
		for (Tool tool : tools) {
			Option option = tool.getOptionBySuperClassId(id);
			if (option != null)
				option.getValueHandler().handleValue(configuration, tool, option, option.getValueHandlerExtraArgument(),
						event);
		}
	}

	static String stored(Configuration configuration) {
		return EnvironmentVariableManager.fIDESupplier.getTargetFromStorage(configuration.getConfigurationDescription(),
				"vivIdeTarget");
	}
}
