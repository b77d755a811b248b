/*
 * Stand-in of the host IDE's folder settings: a folder's options belong to the configuration that
 * getParent gives.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IBuildObject {

	IBuildObject getParent();
}
