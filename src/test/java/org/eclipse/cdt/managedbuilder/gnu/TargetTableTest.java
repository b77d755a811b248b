/*
 * The target tables of both target handlers after reload(): they follow a changed targets file, and
 * a headless run holds the default target alone.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import static org.eclipse.cdt.managedbuilder.gnu.TestHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TargetTableTest {

	/**
	 * The list of src/test/resources without GC7000UL, and with GC9000.
	 */
	private static final String changedTargets = "GC7000XSVX_IMX8QM = 101, GL, 0\nGC9000 = 109, GL, 0\n"
			+ "VIP8000ULF_PID0X21 = 201, CL, 0\nVIP9000 = 202, CL, 0\n";

	@TempDir
	Path dir;

	/**
	 * Tools are loaded first only to reach handler instances to reload; open then loads its own
	 * tools, after the file is rewritten and targets.file points to it.
	 */
	private List<Tool> reloadAndOpen(String... storedValues) throws Exception {
		List<Tool> tools = Tool.load();
		Path file = Files.writeString(dir.resolve("targets.properties"), changedTargets);
		System.setProperty("targets.file", file.toString());
		((VCompilerTargetValueHandler) option(tools, GL_TARGET).getValueHandler()).reload();
		((VcCompilerCLTargetValueHandler) option(tools, CL_TARGET).getValueHandler()).reload();
		return HostExample.open(configuration(), storedValues);
	}

	private static List<String> choices(List<Tool> tools, String id) {
		// A copy of the keys, in TreeMap order.
		return new ArrayList<String>(option(tools, id).getChoices().keySet());
	}

	@AfterEach
	void restore() {
		// Clears the headless arguments so they do not reach other tests.
		System.clearProperty("platform.args");
	}

	@Test
	void reloadFollowsTheChangedTargetList() throws Exception {
		List<Tool> tools = reloadAndOpen(GL_TARGET + "=vip.gl.compiler.option.target.102");
		// GC7000XSVX_IMX8QM sorts before GC9000, since '7' comes before '9'.
		assertEquals(List.of("GC7000XSVX_IMX8QM", "GC9000"), choices(tools, GL_TARGET));
		assertEquals(List.of("VIP8000ULF_PID0X21", "VIP9000"), choices(tools, CL_TARGET));
		// The GL IDs in the changed list are 101 and 109, so the stored 102 is expected to give
		// way to 101, the ID of GC7000XSVX_IMX8QM.
		assertEquals("vip.gl.compiler.option.target.101", option(tools, GL_TARGET).getValue());
	}

	@Test
	void headlessHoldsTheDefaultTargetAlone() throws Exception {
		// Set before reloadAndOpen; Platform.getCommandLineArgs splits it into four arguments.
		System.setProperty("platform.args", "-data ws -application build");
		List<Tool> tools = reloadAndOpen();
		assertEquals(List.of("GC7000XSVX_IMX8QM"), choices(tools, GL_TARGET));
		// Each table is expected to keep one target, in both cases the first of its compiler in
		// the changed list.
		assertEquals(List.of("VIP8000ULF_PID0X21"), choices(tools, CL_TARGET));
	}
}
