/*
 * Stand-in of the host IDE's build option: a name, a value and the handler declared for it.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {

	String getName();

	Object getValue();

	void setValue(Object value);

	IManagedOptionValueHandler getValueHandler();

	String getValueHandlerExtraArgument();
}
