/*
 * Builds a three-row station table with five typed columns and checks Table_Memory. Covered are
 * merging another table by column name, binary save and read, fixed-width text export, and a map
 * from ID to row. Also covered are copying to and from an Ensemble by table and column name,
 * deleting and clearing rows, and refusing a file with the wrong leading bytes without touching
 * the loaded rows.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// in-memory tables
class TableMemoryTest {

	@TempDir
	Path dir;

	/**
	 * Gives ID 100 to 102, X 0, 1.5 and 3.0, Label s0 to s2, Flag true only in row 1, and F 0,
	 * 0.25 and 0.5.
	 */
	static Table_Memory stations() throws Exception {
		Table_Memory tab = new Table_Memory();
		tab.setName("stations");
		int id = tab.column_append("ID", DataType.Int);
		int x = tab.column_append("X", DataType.Double);
		int label = tab.column_append("Label", DataType.Text);
		int flag = tab.column_append("Flag", DataType.Bool);
		int f = tab.column_append("F", DataType.Float);
		for(int i = 0; i < 3; i++){
			// row_increment returns the new row's index, which every put below uses.
			int r = tab.row_increment();
			tab.putInt(r, id, 100 + i);
			tab.putDouble(r, x, 1.5 * i);
			tab.putString(r, label, "s" + i);
			tab.putBool(r, flag, i == 1);
			tab.putFloat(r, f, 0.25f * i);
		}
		return tab;
	}

	@Test
	void appendSaveReadAndExport() throws Exception {
		Table_Memory tab = stations();
		Table_Memory other = new Table_Memory();
		int id = other.column_append("ID", DataType.Int);
		int extra = other.column_append("Extra", DataType.Long);
		int r0 = other.row_increment();
		other.putInt(r0, id, 900);
		other.putLong(r0, extra, 1L << 40);

		// The result, 3, equals the index where the appended row lands, after the three existing
		// rows.
		assertEquals(3, tab.append(other));
		assertEquals(4, tab.row_count());
		assertEquals(6, tab.column_count());   // ID merged, Extra added
		// The shared ID column 0 receives 900, and Extra becomes a new sixth column.
		assertEquals(900, tab.getInt(3, 0));
		int ex = tab.column_indexOfColumn("Extra");
		assertEquals(1L << 40, tab.getLong(3, ex));
		// Rows that existed before the append read 0 in the new column.
		assertEquals(0L, tab.getLong(0, ex));
		assertTrue(tab.modifiedSinceLastSave());

		String bin = dir.resolve("tab.bin").toString();
		tab.saveBinary(bin);
		// Saving clears the modified flag that the append set.
		assertFalse(tab.modifiedSinceLastSave());
		Table_Memory back = new Table_Memory();
		back.readBinary(bin);
		assertEquals("stations", back.name());
		assertEquals(tab.row_count(), back.row_count());
		// Names, order and types must match, and every cell is compared through its text form.
		assertEquals(tab.column_listOfNames(), back.column_listOfNames());
		for(int c = 0; c < tab.column_count(); c++){
			assertEquals(tab.column_type(c), back.column_type(c));
			for(int r = 0; r < tab.row_count(); r++) assertEquals(tab.getString(r, c), back.getString(r, c));
		}

		String txt = dir.resolve("tab.txt").toString();
		back.exportColumn(txt);
		List<String> lines = Files.readAllLines(Path.of(txt));
		// The five lines are one header line and four data lines.
		assertEquals(5, lines.size());
		assertEquals(List.of("ID", "X", "Label", "Flag", "F", "Extra"), List.of(lines.get(0).trim().split("\\s+")));
		String[] row1 = lines.get(2).trim().split("\\s+");
		assertEquals(101, Integer.parseInt(row1[0]));
		assertEquals(1.5, Double.parseDouble(row1[1]));
		assertEquals("s1", row1[2]);
		assertEquals("true", row1[3]);
		assertEquals(lines.get(0).indexOf("X"), lines.get(2).indexOf(row1[1]));  // fixed width
	}

	@Test
	void createMapIDMapsFirstColumnToRow() throws Exception {
		Table_Memory tab = stations();
		// Maps each value in the first column, ID, to its row, so 102 maps to row 2.
		HashMap_Integer map = tab.createMapID();
		assertEquals(3, map.size());
		assertEquals(2, map.get(102));
		// An ID that is not in the table throws instead of giving a default.
		assertThrows(Exception.class, () -> map.get(5));
	}

	@Test
	void ensembleRoundTripFindsEntriesByName() throws Exception {
		Table_Memory tab = stations();
		Ensemble ens = new Ensemble();
		// Each row becomes one trace, and each column becomes an entry found by table name and
		// column name.
		tab.fillEnsemble(ens);
		assertEquals(3, ens.traceCount());
		int x = ens.dictionary().getEntryIndex("stations", "X");
		// Trace 2 holds row 2, whose X is 1.5 * 2 = 3.0.
		assertEquals(3.0, ens.trace(2).header().getDouble(x));

		Table_Memory back = new Table_Memory();   // other column order, no text column, one not in the ensemble
		back.setName("stations");
		back.column_append("Missing", DataType.Int);
		String[] names = {"F", "Flag", "X", "ID"};
		for(String n : names) back.column_append(n, tab.column_type(tab.column_indexOfColumn(n)));
		// Columns are matched by name, so their order does not matter, and Missing finds no entry.
		back.populateFromEnsemble(ens);
		assertEquals(3, back.row_count());
		for(int c = 0; c < names.length; c++){
			int src = tab.column_indexOfColumn(names[c]);
			// c + 1 skips the Missing column at index 0.
			for(int r = 0; r < 3; r++) assertEquals(tab.getString(r, src), back.getString(r, c + 1));
		}
	}

	@Test
	void deleteShiftsRowsAndNewRowsStartCleared() throws Exception {
		Table_Memory tab = stations();
		// Deleting row 0 moves IDs 101 and 102 up to rows 0 and 1.
		tab.row_delete(0);
		assertEquals(2, tab.row_count());
		assertEquals(101, tab.getInt(0, 0));
		assertEquals("s2", tab.getString(1, 2));
		// All rows go, but the five columns stay.
		tab.row_clear(false);
		assertEquals(5, tab.column_count());
		assertEquals(0, tab.row_increment());
		// The reused row reads 0 and an empty label, not the values it held before.
		assertEquals(0, tab.getInt(0, 0));
		assertEquals("", tab.getString(0, 2));
	}

	@Test
	void readBinaryRejectsWrongMagicNumber() throws Exception {
		Path bad = dir.resolve("bad.bin");
		// The leading bytes of this short file are not what readBinary accepts.
		Files.write(bad, new byte[]{0, 0, 0, 1, 0, 0, 3, (byte) 232, 0, 0});
		Table_Memory tab = stations();
		assertThrows(Exception.class, () -> tab.readBinary(bad.toString()));
		// The failed read leaves the three loaded rows in place.
		assertEquals(3, tab.row_count());
	}
}
