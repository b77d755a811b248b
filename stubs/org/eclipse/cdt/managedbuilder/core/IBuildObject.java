/*
 * Stand-in of the host IDE's build object type: anything a value handler is called for.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuildObject {
}
