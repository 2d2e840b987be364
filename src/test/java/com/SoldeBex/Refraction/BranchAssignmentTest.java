/*
 * Checks that a BranchAssignmentLocation keeps added BranchAssignmentEntry objects in insertion
 * order and returns them by index and through its list.
 */
package com.SoldeBex.Refraction;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BranchAssignmentTest {

	@Test
	void locationKeepsItsBranchAssignmentsInOrder() {
		BranchAssignmentLocation location = new BranchAssignmentLocation(100, 200);
		location.addBranchAssignmentEntry(new BranchAssignmentEntry(1, 0, 500, 0.01, 0.2));
		location.addBranchAssignmentEntry(new BranchAssignmentEntry(2, 500, 2000, 0.2, 0.6));
		assertEquals(2, location.getEntryCount());
		assertEquals(2, location.getEntry(1).getRefractor());
		assertEquals(500, location.getEntry(1).getMinOffset());
		// getEntry and getEntries must hand back the very same entry object, not a copy.
		assertSame(location.getEntry(0), location.getEntries().get(0));
	}
}
