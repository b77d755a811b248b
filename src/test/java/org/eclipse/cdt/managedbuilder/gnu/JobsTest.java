/*
 * One test a job of the GL Target, CL Target, backend and include-path handlers, as plugin.xml and
 * the host stand-in join them, against src/test/resources/targets.properties and the IDE include
 * paths /ide/a::/ide/b:/ide/c that the build sets, an empty entry among them.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import static org.eclipse.cdt.managedbuilder.gnu.TestHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.junit.jupiter.api.Test;

class JobsTest {

	@Test
	void glTargetTakesTheGLTargetsAndFallsBackToTheDefault() throws Exception {
		// Value 201 is the one the CL test below sets on the CL target, and it is not among the GL
		// choices expected here.
		List<Tool> tools = HostExample.open(configuration(), GL_TARGET + "=vip.gl.compiler.option.target.201");
		// The choices come out in TreeMap key order, so this list is sorted by target name.
		assertEquals(List.of("GC7000UL", "GC7000XSVX_IMX8QM"), new ArrayList<String>(option(tools, GL_TARGET).getChoices().keySet()));
		// The load and open events are expected to replace the stored 201 with 101.
		assertEquals("vip.gl.compiler.option.target.101", option(tools, GL_TARGET).getValue());
		tools = HostExample.open(configuration(), GL_TARGET + "=vip.gl.compiler.option.target.discover.102");
		// A value under the discover prefix is expected to come through both events unchanged.
		assertEquals("vip.gl.compiler.option.target.discover.102", option(tools, GL_TARGET).getValue());
	}

	@Test
	void clTargetIsKeptAndStoredThenRunsTheBackendAndIncludeHandlers() throws Exception {
		Configuration configuration = configuration();
		// Tool.load is used rather than open, so no handler runs until handle calls only the CL
		// target's handler with event 5, load.
		List<Tool> tools = Tool.load();
		option(tools, CL_TARGET).setValue("vip.vc.compiler.option.target.201");
		option(tools, BACKEND).setValue("vip.cl.compiler.option.backend.cmodel");
		handle(tools, configuration, CL_TARGET, 5);
		assertEquals("vip.vc.compiler.option.target.201", option(tools, CL_TARGET).getValue());
		// The expected entry is the backend value's last segment, a dot, and the target name in
		// lower case.
		assertEquals("cmodel.vip8000ulf_pid0x21", stored(configuration));
		// The include option changes on this one CL call too, and the empty entry between /ide/a
		// and /ide/b is not kept.
		assertEquals(List.of("/ide/a", "/ide/b", "/ide/c"), option(tools, INCLUDE).getValue());
		// open loads fresh tools, so the cmodel backend set above is gone and the expected prefix
		// becomes vsimulator.
		tools = HostExample.open(configuration, CL_TARGET + "=vip.vc.compiler.option.target.discover.202");
		assertEquals("vip.vc.compiler.option.target.discover.202", option(tools, CL_TARGET).getValue());
		assertEquals("vsimulator.vip9000", stored(configuration));
	}

	@Test
	void backendRewritesTheStoredPrefix() throws Exception {
		Configuration configuration = configuration();
		List<Tool> tools = Tool.load();
		EnvironmentVariableManager.fIDESupplier.setTargetToStorage(configuration.getConfigurationDescription(),
				"vivIdeTarget", "vsimulator.vip9000");
		option(tools, BACKEND).setValue("vip.cl.compiler.option.backend.cmodel");
		// With the backend at cmodel, event 3 (set default) is expected to rewrite only the part
		// before the dot.
		handle(tools, configuration, BACKEND, 3);
		assertEquals("systemc.vip9000", stored(configuration));
		option(tools, BACKEND).setValue("vip.cl.compiler.option.backend.vsimulator");
		handle(tools, configuration, BACKEND, 1);
		assertEquals("vsimulator.vip9000", stored(configuration));
	}

	@Test
	void includePathsGoToTheFrontOnce() throws Exception {
		List<Tool> tools = Tool.load();
		option(tools, INCLUDE).setValue(new ArrayList<String>(List.of("/ide/b", "/x")));
		handle(tools, configuration(), INCLUDE, 2);
		// IDE paths missing from the list go to the front in their own order, while /ide/b keeps
		// its place and is not added twice.
		assertEquals(List.of("/ide/a", "/ide/c", "/ide/b", "/x"), option(tools, INCLUDE).getValue());
	}
}
