/*
 * Stand-in of the host IDE's option value handler type. The host calls handleValue with its events:
 * 1 open, 2 apply, 3 set default, 4 close, 5 load.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedOptionValueHandler {

	boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg, int event);

	boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg);

	boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArg,
			String enumValue);
}
