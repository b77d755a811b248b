/*
 * Stand-in of the host IDE's tool, read from the plug-in's plugin.xml on the class path as the host
 * does: each tool element gives a Tool with an Option for each of its option elements, in their
 * order.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Tool implements IHoldsOptions {

	private final List<Option> options = new ArrayList<Option>();

	public static List<Tool> load() throws Exception {
		List<Tool> tools = new ArrayList<Tool>();
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Tool.class.getClassLoader().getResourceAsStream("plugin.xml"))
				.getElementsByTagName("tool");
		for (int i = 0; i < elements.getLength(); i++) {
			Tool tool = new Tool();
			NodeList optionElements = ((Element) elements.item(i)).getElementsByTagName("option");
			for (int j = 0; j < optionElements.getLength(); j++)
				tool.options.add(new Option((Element) optionElements.item(j)));
			tools.add(tool);
		}
		return tools;
	}

	public List<Option> getOptions() {
		return options;
	}

	public Option getOptionBySuperClassId(String id) {
		for (Option option : options) {
			if (option.getId().equals(id))
				return option;
		}
		return null;
	}
}
