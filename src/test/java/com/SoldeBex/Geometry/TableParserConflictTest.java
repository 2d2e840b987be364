/*
 * Checks TableParserConflict grouping. Conflicts collect under one column name whatever the letter
 * case, 100.3 next to a recorded 100.0 is not added again, and the column keeps the position it
 * was first given.
 */
package com.SoldeBex.Geometry;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableParserConflictTest {

	@Test
	void conflictsAreGroupedByColumnAndNearValuesAreNotRepeated() {
		TableParserConflict conflict = new TableParserConflict();
		assertTrue(conflict.addConflict("Elevation", 3, 100.0, 1, 0L));
		// The result is false because it is the same column in another case and 100.3 counts as
		// the recorded 100.0.
		assertFalse(conflict.addConflict("ELEVATION", 3, 100.3, 1, 0L));
		assertTrue(conflict.addConflict("Elevation", 3, 101.0, 2, 5L));
		assertTrue(conflict.addConflict("X", 1, 100.0, 1, 0L));
		// The columns are Elevation and X.
		assertEquals(2, conflict.columns.size());
		assertEquals(2, conflict.getConflictColumn("elevation", 0).entries.size());
		assertEquals(3.0, conflict.columns.get(0).position);
	}
}
