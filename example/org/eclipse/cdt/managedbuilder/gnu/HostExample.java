/*
 * Does the host's part for one project: it takes the project's stored option values as arguments
 * OPTION_ID=VALUE (a list's entries joined by the path separator), loads the tools of plugin.xml,
 * sets those values, and calls every option's handler with event 5 (load) and then 1 (open), in
 * plugin.xml order. main then prints each option's value and default, the choices that its handler
 * accepts, and the configuration's stored "vivIdeTarget" entry.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;

public class HostExample {

	public static List<Tool> open(Configuration configuration, String... storedValues) throws Exception {
		List<Tool> tools = Tool.load();
		for (String stored : storedValues) {
			String[] idValue = stored.split("=", 2);
			for (Tool tool : tools) {
				Option option = tool.getOptionBySuperClassId(idValue[0]);
				if (option != null)
					option.setValue(option.getValue() instanceof List
							? new ArrayList<String>(Arrays.asList(idValue[1].split(File.pathSeparator)))
							: idValue[1]);
			}
		}
		for (int event : new int[] { 5, 1 }) {
			for (Tool tool : tools) {
				for (Option option : tool.getOptions())
					option.getValueHandler().handleValue(configuration, tool, option,
							option.getValueHandlerExtraArgument(), event);
			}
		}
		return tools;
	}

	public static void main(String[] args) throws Exception {
		Configuration configuration = new Configuration("example", new ICConfigurationDescription() {
		});
		for (Tool tool : open(configuration, args)) {
			for (Option option : tool.getOptions()) {
				System.out.println(option.getId() + " = " + option.getValue() + " (default "
						+ option.getDefaultValue() + ")");
				for (String name : option.getChoices().keySet()) {
					if (option.getValueHandler().isEnumValueAppropriate(configuration, tool, option,
							option.getValueHandlerExtraArgument(), option.getChoices().get(name)))
						System.out.println("\tchoice " + name + " = " + option.getChoices().get(name));
				}
			}
		}
		System.out.println("vivIdeTarget = " + EnvironmentVariableManager.fIDESupplier
				.getTargetFromStorage(configuration.getConfigurationDescription(), "vivIdeTarget"));
	}
}
