/*
 * Builds a two-trace shot ensemble from a source table and adds receiver entries. It then checks
 * Tools_Ensemble: offset and azimuth read back through a table, inline and crossline of the
 * source-receiver midpoint on a rotated grid, numbering of header values across traces, dictionary
 * entry rules, and killing and removing noisy traces.
 */
package com.SoldeBex.Ensemble;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Math.Grid3D_Conversion;

import org.junit.jupiter.api.Test;

// trace ensembles
class EnsembleTest {

	// two traces: sources from a table, receivers 300 east / 400 north and 100 west of them
	static Ensemble shot() throws Exception {
		Table_Memory sources = new Table_Memory();
		sources.setName(Tools_Ensemble.SOURCE_GROUP);
		int x = sources.column_append(Tools_Ensemble.X_NAME, DataType.Double);
		int y = sources.column_append(Tools_Ensemble.Y_NAME, DataType.Double);
		// Source 0 sits at (1000, 2000) and source 1 at (1001, 2000).
		for(int r = 0; r < 2; r++){ sources.row_increment(); sources.putDouble(r, x, 1000 + r); sources.putDouble(r, y, 2000); }
		Ensemble ens = new Ensemble();
		sources.fillEnsemble(ens);
		// Receiver entries are added to the dictionary after fillEnsemble and then set in each
		// trace header.
		int rx = ens.dictionary().addEntry(Tools_Ensemble.RECEIVER_GROUP, Tools_Ensemble.X_NAME, DataType.Double);
		int ry = ens.dictionary().addEntry(Tools_Ensemble.RECEIVER_GROUP, Tools_Ensemble.Y_NAME, DataType.Double);
		ens.trace(0).header().putDouble(rx, 1300); ens.trace(0).header().putDouble(ry, 2400);
		// Receiver 1 at (901, 2000) lies 100 west of its source at 1001.
		ens.trace(1).header().putDouble(rx, 901);  ens.trace(1).header().putDouble(ry, 2000);
		return ens;
	}

	@Test
	void azimuthAndOffsetBackIntoTable() throws Exception {
		Ensemble ens = shot();
		Tools_Ensemble.computeAzimuthAndOffset(ens);
		Table_Memory out = new Table_Memory();
		out.setName(Ensemble.TRACE_GROUP);
		int off = out.column_append(Tools_Ensemble.OFFSET_NAME, DataType.Double);
		int az = out.column_append(Tools_Ensemble.AZIMUTH_NAME, DataType.Double);
		// The rows come from the TRACE_GROUP entries that the compute step added.
		out.populateFromEnsemble(ens);
		assertEquals(2, out.row_count());
		// For trace 0, dx is 300 and dy is 400, so the offset is sqrt(300² + 400²) = 500.
		assertEquals(500, out.getDouble(0, off), 1e-9);
		// The azimuth is atan2(dx, dy), measured from north toward east: atan2(3, 4) ≈ 36.87
		// degrees.
		assertEquals(Math.toDegrees(Math.atan2(3, 4)), out.getDouble(0, az), 1e-9);
		assertEquals(100, out.getDouble(1, off), 1e-9);
		assertEquals(270, out.getDouble(1, az), 1e-9);   // due west
	}

	@Test
	void inlineCrosslineOfMidpointOnRotatedGrid() throws Exception {
		Grid3D_Conversion grid = new Grid3D_Conversion(500, 700, 100, 200, 1, 1, 25, 50, Math.toRadians(30));
		Ensemble ens = shot();
		int rx = ens.dictionary().getEntryIndex(Tools_Ensemble.RECEIVER_GROUP, Tools_Ensemble.X_NAME);
		int ry = ens.dictionary().getEntryIndex(Tools_Ensemble.RECEIVER_GROUP, Tools_Ensemble.Y_NAME);
		// receiver placed so the midpoint falls on inline 110, crossline 205
		ens.trace(0).header().putDouble(rx, 2 * grid.getWorldX(110, 205) - 1000);
		ens.trace(0).header().putDouble(ry, 2 * grid.getWorldY(110, 205) - 2000);
		// The midpoint of source S and receiver 2P - S is P, the world point of the chosen inline
		// and crossline.
		Tools_Ensemble.computeInlineCrossline(ens, grid);
		EnsembleHeaderDictionary dic = ens.dictionary();
		assertEquals(110, ens.trace(0).header().getInt(dic.getEntryIndex(Ensemble.TRACE_GROUP, Tools_Ensemble.INLINE_NAME)));
		assertEquals(205, ens.trace(0).header().getInt(dic.getEntryIndex(Ensemble.TRACE_GROUP, Tools_Ensemble.CROSSLINE_NAME)));
	}

	@Test
	void headerNumberingAndDictionaryRules() throws Exception {
		Ensemble ens = shot();
		ens.addTrace();
		// Numbering starts at trace 0 with 5,000,000,000 and steps by 1, so trace 2 gets
		// 5,000,000,002, which needs a long.
		Tools_Ensemble.setHeaderLong(ens, "G", "N", 0, 5_000_000_000L, 1);
		// Starting at trace 1 with -9999 and a step of 10 gives -9999 for trace 1 and -9989 for
		// trace 2, and leaves trace 0 unchanged.
		Tools_Ensemble.setHeaderValue(ens, "G", "V", 1, -9999, 10);
		EnsembleHeaderDictionary dic = ens.dictionary();
		int n = dic.getEntryIndex("G", "N");
		int v = dic.getEntryIndex("G", "V");
		assertEquals(5_000_000_002L, ens.trace(2).header().getLong(n));
		assertEquals(0, ens.trace(0).header().getInt(v));     // before first: untouched
		assertEquals(-9989, ens.trace(2).header().getInt(v));
		assertEquals(DataType.Long, dic.getPreferredType("G", "N"));
		// the same entry again is the one there, whatever type it is asked with
		assertEquals(v, dic.addEntry("G", "V", DataType.Float));
		// The entry keeps Int, the type it was created with, even though Float was just asked for.
		assertEquals(DataType.Int, dic.getPreferredType("G", "V"));
		assertEquals(java.util.List.of("N", "V"), dic.getEntryNames("G"));
		// A name that is not in the group throws.
		assertThrows(Exception.class, () -> dic.getEntryIndex("G", "missing"));
	}

	@Test
	void noisyTracesKilledAndRemoved() throws Exception {
		Ensemble ens = new Ensemble();
		float[] quiet = new float[100], noisy = new float[100];
		// Noisy traces hold 5 in their first ten samples against 1 afterwards; the quiet trace
		// holds 0.01 against 1.
		for(int i = 0; i < 100; i++){ quiet[i] = i < 10 ? 0.01f : 1f; noisy[i] = i < 10 ? 5f : 1f; }
		ens.addTrace().data().insertArray(noisy, 100);
		ens.addTrace().data().insertArray(quiet, 100);
		ens.addTrace().data().insertArray(noisy, 100);
		ens.removeKilledTraces();                           // no kill flag yet: nothing goes
		assertEquals(3, ens.traceCount());
		// After this call the noisy traces carry a noise level above 100 and are flagged, while
		// the quiet one stays below 10.
		new Tools_Ensemble().computeNoiseLevel(ens, false, true, 100, 10, true);
		int level = ens.dictionary().getEntryIndex(Ensemble.TRACE_GROUP, Tools_Ensemble.NOISE_NAME);
		assertTrue(ens.trace(0).header().getFloat(level) > 100);
		ens.removeKilledTraces();
		// Both noisy traces go, leaving the quiet one as trace 0.
		assertEquals(1, ens.traceCount());
		assertTrue(ens.trace(0).header().getFloat(level) < 10);
	}
}
