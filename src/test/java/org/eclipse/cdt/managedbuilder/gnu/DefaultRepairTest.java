/*
 * Both target handlers against a target list that lacks their default names: the smallest name of
 * each table becomes the default and the value.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import static org.eclipse.cdt.managedbuilder.gnu.TestHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.junit.jupiter.api.Test;

class DefaultRepairTest {

	@Test
	void smallestNameBecomesDefaultAndValue() throws Exception {
		System.setProperty("targets.file", "src/test/resources/no-defaults.properties");
		List<Tool> tools = HostExample.open(configuration());
		assertEquals("vip.gl.compiler.option.target.102", option(tools, GL_TARGET).getDefaultValue());
		assertEquals("vip.gl.compiler.option.target.102", option(tools, GL_TARGET).getValue());
		assertEquals("vip.vc.compiler.option.target.203", option(tools, CL_TARGET).getDefaultValue());
		assertEquals("vip.vc.compiler.option.target.203", option(tools, CL_TARGET).getValue());
	}
}
