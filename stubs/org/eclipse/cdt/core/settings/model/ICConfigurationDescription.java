/*
 * Stand-in of the host IDE's configuration description, under which the IDE keeps its stored
 * entries.
 */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
}
