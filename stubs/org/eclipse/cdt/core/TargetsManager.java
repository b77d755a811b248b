/*
 * Stand-in of the host IDE's list of GPU targets. The list is read, at every call, from the text
 * file that the system property targets.file names, one target a line:
 * NAME = ID, COMPILERS, BACKEND, where COMPILERS is GL, CL or GL+CL and BACKEND is 0 (vsimulator),
 * 1 (cmodel) or 2 (systemc). No property or no file means no targets.
 */
package org.eclipse.cdt.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TargetsManager {

	private static final TargetsManager instance = new TargetsManager();

	public static TargetsManager getInstance() {
		return instance;
	}

	/**
	 * Each entry holds the name, the ID (null when empty), the compilers and the backend.
	 */
	private List<String[]> readTargets() {
		List<String[]> targets = new ArrayList<String[]>();
		String file = System.getProperty("targets.file");
		try {
			for (String line : file == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(file))) {
				String[] fields = line.split("[=,]");
				if (fields.length == 4) {
					String id = fields[1].trim();
					targets.add(new String[] { fields[0].trim(), id.isEmpty() ? null : id, fields[2].trim(),
							fields[3].trim() });
				}
			}
		} catch (IOException e) {
		}
		return targets;
	}

	private List<String> getCompileTargets(String compiler) {
		List<String> names = new ArrayList<String>();
		for (String[] target : readTargets()) {
			if (target[2].contains(compiler))
				names.add(target[0]);
		}
		return names;
	}

	public List<String> getGLCompileTargets() {
		return getCompileTargets("GL");
	}

	public List<String> getCLCompileTargets() {
		return getCompileTargets("CL");
	}

	/**
	 * Gives null for an unknown name or an empty ID.
	 */
	public String getCompileTargetID(String name) {
		for (String[] target : readTargets()) {
			if (target[0].equals(name))
				return target[1];
		}
		return null;
	}

	public boolean isGPUTarget(String name) {
		return getGLCompileTargets().contains(name);
	}

	/**
	 * Whether id is the ID of a target for the compiler; an empty compiler stands for any.
	 */
	private boolean isCompilerId(String id, String compiler) {
		for (String[] target : readTargets()) {
			if (target[2].contains(compiler) && id.equals(target[1]))
				return true;
		}
		return false;
	}

	public boolean isGPUTargetCompilerId(String id) {
		return isCompilerId(id, "GL");
	}

	public boolean isTargetCompilerId(String id) {
		return isCompilerId(id, "");
	}

	/**
	 * Gives the listed backend of the name, 0 for an unknown name; the kind and the configuration
	 * make no difference here.
	 */
	public int getTargetBackend(String name, int kind, String configurationId) {
		for (String[] target : readTargets()) {
			if (target[0].equals(name))
				return Integer.parseInt(target[3]);
		}
		return 0;
	}
}
