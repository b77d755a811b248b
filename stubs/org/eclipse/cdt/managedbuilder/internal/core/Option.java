/*
 * Stand-in of the host IDE's build option, made from an option element of plugin.xml: its ID, name,
 * value type, default value and value handler, which is created from its class name. A list option
 * (valueType includePath) holds an ArrayList<String>. Its choices, target name to value ID, are
 * what the host shows in its Target list.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.w3c.dom.Element;

public class Option implements IOption {

	private final String id;

	private final String name;

	private final boolean list;

	private final IManagedOptionValueHandler valueHandler;

	private final String valueHandlerExtraArgument;

	private Object defaultValue;

	private Object value = null;

	private Map<String, String> choices = new TreeMap<String, String>();

	public Option(Element element) throws ReflectiveOperationException {
		id = element.getAttribute("id");
		name = element.getAttribute("name");
		list = element.getAttribute("valueType").equals("includePath");
		defaultValue = list ? new ArrayList<String>() : element.getAttribute("defaultValue");
		valueHandler = (IManagedOptionValueHandler) Class.forName(element.getAttribute("valueHandler"))
				.getDeclaredConstructor().newInstance();
		valueHandlerExtraArgument = element.getAttribute("valueHandlerExtraArgument");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The value set on this option, null until one is set.
	 */
	public Object getExactRawValue() {
		return value;
	}

	/**
	 * The value set on this option, else the default; a list comes as a copy.
	 */
	@SuppressWarnings("unchecked")
	public Object getValue() {
		Object current = value != null ? value : defaultValue;
		return list ? new ArrayList<String>((List<String>) current) : current;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setValue(String value) throws BuildException {
		if (list)
			throw new BuildException(id + " holds a list");
		this.value = value;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public IManagedOptionValueHandler getValueHandler() {
		return valueHandler;
	}

	public String getValueHandlerExtraArgument() {
		return valueHandlerExtraArgument;
	}

	public Map<String, String> getChoices() {
		return choices;
	}

	/**
	 * The table, target name to value ID, becomes the choices, and the entry of defaultName, where
	 * it has one, the default.
	 */
	public void adjustTarget(Map<String, String> table, String defaultName) {
		choices = new TreeMap<String, String>(table);
		if (table.containsKey(defaultName))
			defaultValue = table.get(defaultName);
	}

	public void adjustGPUTarget(Map<String, String> table, String defaultName) {
		adjustTarget(table, defaultName);
	}
}
