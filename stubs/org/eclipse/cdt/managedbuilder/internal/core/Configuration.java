/*
 * Stand-in of the host IDE's build configuration: its ID and its configuration description, which
 * may be null.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;

public class Configuration implements IBuildObject {

	private final String id;

	private final ICConfigurationDescription description;

	public Configuration(String id, ICConfigurationDescription description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public ICConfigurationDescription getConfigurationDescription() {
		return description;
	}
}
