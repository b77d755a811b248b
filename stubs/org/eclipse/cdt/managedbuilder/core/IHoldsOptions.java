/*
 * Stand-in of the host IDE's option holder, such as a tool: finds one of its options by ID.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {

	IOption getOptionBySuperClassId(String id);
}
