/*
 * Forces the static initialisers of a fixed list of classes to run. Every throwable is collected,
 * so one run reports every class that fails. The test then reads each public field of
 * Grid3D_Conversion whose name ends in _KEY and expects exactly ten of them.
 */
package com.SoldeBex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.SoldeBex.Math.Grid3D_Conversion;

// Every class whose packed string table is empty still initialises, its table entries left null
class ClassesLoadTest {

	/**
	 * The names are relative to com.SoldeBex, and $ marks a nested class, as Class.forName
	 * requires.
	 */
	static final String[] CLASSES = {
		"Application.AppFlags", "Application.InfoCookie", "Application.RegistrationDlg",
		"Data.Column_Abstract", "Data.Column_Bool", "Data.Table_Abstract",
		"Data.TraceTable.TraceTable_TwoColumnIndexer", "Data.Seismic.SparseCmpGatherManager",
		"Data.Seismic.SparseCmpGatherManager$CmpGather", "Data.Synthetic.SyntheticCreator",
		"Math.Grid3D_Conversion", "Geometry.LPIMapper", "Project.ProjectCreator",
		"Shared.MemoryMonitor", "Shared.Range_Int", "Shared.Range_Double", "Shared.SharedApplicationData",
		"Windows.Parameter.ParameterTreeModelNode", "Windows.Parameter.Parameter_Grid",
		"Plugins.PluginClassLoader", "Plugins.PluginManager" };

	@Test
	void classesWithEmptyStringTablesInitialise() throws Exception {
		List<String> failed = new ArrayList<>();
		for (String name : CLASSES) {
			try {
				// Passing true as the initialise argument runs the static initialisers; loading
				// the class alone would not run them.
				Class.forName("com.SoldeBex." + name, true, getClass().getClassLoader());
			} catch (Throwable t) {
				// Catching Throwable also catches ExceptionInInitializerError and other errors
				// that an initialiser can raise.
				failed.add(name + ": " + t);
			}
		}
		// Comparing with an empty list prints every failing class in the assertion message.
		assertEquals(List.of(), failed);

		// the keys are set after the decoding loop: reading them must not throw
		int keys = 0;
		for (Field f : Grid3D_Conversion.class.getFields())
			if (f.getName().endsWith("_KEY")) {
				// Passing null reads a static value; for an instance field this call throws.
				f.get(null);
				keys++;
			}
		assertEquals(10, keys);
	}
}
