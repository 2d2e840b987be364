/*
 * Checks Grid3D_Conversion on a grid rotated by 30 degrees. It converts inline and crossline to
 * world and back, and snaps a nearby world point to its bin. It also sizes a grid range from
 * points plus an inset. Finally it saves and reads the grid in binary: a corrupted leading int
 * must make read fail, and a write on a read-only handle must reach the caller.
 */
package com.SoldeBex.Math;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Grid3DConversionTest {

	private final Grid3D_Conversion grid = new Grid3D_Conversion(1000, 2000, 100, 500, 2, 1, 25, 12.5, Math.toRadians(30));

	@Test
	void worldAndInlineCrosslineRoundTripOnRotatedGrid() {
		// Inline 110 is (110 - 100) / 2 = 5 steps from 100 at increment 2, and crossline 520 is 20
		// steps from 500, so the local offsets are 125 and 250.
		grid.setInlineCrossline(110, 520);
		double x = grid.locationWorldX, y = grid.locationWorldY;
		// 5 inline bins of 25 and 20 crossline bins of 12.5, rotated by 30 degrees
		assertEquals(1000 + 125 * Math.cos(Math.toRadians(30)) - 250 * Math.sin(Math.toRadians(30)), x, 1e-9);
		assertEquals(2000 + 125 * Math.sin(Math.toRadians(30)) + 250 * Math.cos(Math.toRadians(30)), y, 1e-9);
		assertEquals(x, grid.getWorldX(110, 520), 1e-9);
		assertEquals(y, grid.getWorldY(110, 520), 1e-9);

		grid.setWorldLocation(x + 3, y - 2);   // within half a bin: snaps back to the same point
		assertEquals(110, grid.pointInline);
		assertEquals(520, grid.pointCrossline);
	}

	@Test
	void rangeFinderEnclosesPointsAndTheirInset() throws Exception {
		Grid3D_Conversion flat = new Grid3D_Conversion(0, 0, 1, 1, 1, 1, 10, 10, 0);
		// The points span x 100 to 300 and y 50 to 80; the inset of 20 widens this to x 80 to 320
		// and y 30 to 100.
		flat.setGridRangeFromPoints(List.of(new Point2D.Double(100, 50), new Point2D.Double(300, 80)), 20);
		assertEquals(9, flat.inlineMin());      // x 80 -> bin 8
		assertEquals(33, flat.inlineMax());     // x 320 -> bin 32
		assertEquals(4, flat.crosslineMin());   // y 30
		assertEquals(11, flat.crosslineMax());  // y 100
		// 33 - 9 + 1 = 25 inlines.
		assertEquals(25, flat.numInline());
		// The grid origin moves to the inset corner at x 80 and y 30.
		assertEquals(80, flat.minLocalX, 1e-9);
		assertEquals(30, flat.worldY, 1e-9);
	}

	@Test
	void binarySaveAndReadGiveTheSameGrid(@TempDir Path dir) throws Exception {
		File file = dir.resolve("grid.bin").toFile();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) { grid.save(raf); }
		Grid3D_Conversion back = new Grid3D_Conversion();
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) { back.read(raf); }
		assertEquals(grid.getWorldX(130, 470), back.getWorldX(130, 470), 1e-9);
		assertEquals(grid.getWorldY(130, 470), back.getWorldY(130, 470), 1e-9);
		// The increment of 2 survives the round trip along with the geometry.
		assertEquals(2, back.inlineIncrement());

		// Overwriting the first four bytes with 42 spoils the header, so read must throw.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) { raf.writeInt(42); }
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			assertThrows(Exception.class, () -> back.read(raf));
			assertThrows(Exception.class, () -> grid.save(raf));   // a failed write reaches the caller
		}
	}
}
