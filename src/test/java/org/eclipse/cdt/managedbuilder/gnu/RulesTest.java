/*
 * The rules that the CL Target, backend and GL Target handlers rest on, against
 * src/test/resources/targets.properties.
 */
package org.eclipse.cdt.managedbuilder.gnu;

import static org.eclipse.cdt.managedbuilder.gnu.TestHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void clValueOutsideTheTableStoresLicenseNa() throws Exception {
		Configuration configuration = configuration();
		List<Tool> tools = Tool.load();
		option(tools, CL_TARGET).setValue("vip.vc.compiler.option.target.101");
		handle(tools, configuration, CL_TARGET, 5);
		// Loading 101, the GL value that JobsTest expects, into the CL target is expected to store
		// the license_na entry.
		assertEquals("vsimulator.license_na", stored(configuration));
	}

	@Test
	void storedEntryWithoutOneDotIsLeftAsItIs() throws Exception {
		List<Tool> tools = Tool.load();
		option(tools, BACKEND).setValue("vip.cl.compiler.option.backend.vsimulator");
		// One entry has two dots and one has none, and the open event with the vsimulator backend
		// is expected to leave both as stored.
		for (String entry : new String[] { "cmodel.vip9000.x", "cmodel" }) {
			// A new configuration brings a new anonymous description, and the storage map keys on
			// it by identity, so each entry starts alone.
			Configuration configuration = configuration();
			EnvironmentVariableManager.fIDESupplier.setTargetToStorage(configuration.getConfigurationDescription(),
					"vivIdeTarget", entry);
			handle(tools, configuration, BACKEND, 1);
			assertEquals(entry, stored(configuration));
		}
	}

	@Test
	void storageBelongsToTheConfigurationDescription() throws Exception {
		List<Tool> tools = Tool.load();
		option(tools, CL_TARGET).setValue("vip.vc.compiler.option.target.202");
		// With a null description, the close event is expected to leave the include list unset.
		handle(tools, new Configuration("none", null), CL_TARGET, 4);
		assertNull(option(tools, INCLUDE).getExactRawValue());

		Configuration configuration = configuration();
		// The folder's getParent gives the configuration, whose description the handler is
		// expected to store under.
		IFolderInfo folder = () -> configuration;
		handle(tools, folder, CL_TARGET, 4);
		assertEquals("vsimulator.vip9000", stored(configuration));
	}

	@Test
	void glHandlerLeavesOtherOptionsUntouched() throws Exception {
		List<Tool> tools = Tool.load();
		option(tools, BACKEND).setValue("x");
		// The GL handler is called with another option and no holder, and it must not set that
		// option.
		option(tools, GL_TARGET).getValueHandler().handleValue(configuration(), null, option(tools, BACKEND), null, 5);
		assertEquals("x", option(tools, BACKEND).getValue());
	}
}
