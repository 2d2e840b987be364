/*
 * Checks that prepare deletes files already in the gather folder. It also checks that addCMP puts
 * a point in the bin whose centre is nearest, on bins 25 wide in both directions, and returns the
 * existing gather for a bin it already holds.
 */
package com.SoldeBex.Data.Seismic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// preparing a run empties the gather folder; a trace goes to the CMP whose centre is nearest
// (appending and browsing stop at hidden header and file names)
class SparseCmpGatherTest {

	@TempDir
	Path dir;

	@Test
	void prepareClearsFolderAndBinsRoundToNearestCentre() throws Exception {
		SparseCmpGatherManager manager = new SparseCmpGatherManager(dir.toString());
		Files.write(dir.resolve("old"), new byte[] { 1 });
		manager.prepare(25, 10);
		assertEquals(0, dir.toFile().list().length);

		// 37.4 / 25 = 1.496 rounds to 1 and -12.4 / 25 = -0.496 rounds to 0, giving the centre
		// (25, 0).
		SparseCmpGatherManager.CmpGather cmp = manager.addCMP(37.4, -12.4);
		assertEquals(1, cmp.inline);
		assertEquals(0, cmp.crossline);
		assertEquals(25, cmp.x);
		assertEquals(0, cmp.y);
		// 12.6 / 25 = 0.504 rounds to 1 and 12.4 / 25 = 0.496 rounds to 0, so it falls in the same
		// bin.
		assertSame(cmp, manager.addCMP(12.6, 12.4));
		// 37.6 / 25 = 1.504 and 12.6 / 25 = 0.504 both round up, giving inline 2 and crossline 1.
		SparseCmpGatherManager.CmpGather next = manager.addCMP(37.6, 12.6);
		assertEquals(2, next.inline);
		assertEquals(1, next.crossline);
		assertEquals(2, manager.size());
		// Index 1 is the second gather, whose centre is (2 * 25, 1 * 25).
		assertEquals(50, manager.getCmpX(1));
		assertEquals(25, manager.getCmpY(1));
	}
}
