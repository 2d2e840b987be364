/*
 * Exercises the typed column classes. Values are put through one type's method and read back
 * through another's. Four columns are saved one after another into a single RandomAccessFile and
 * read back in the same order. A file with the wrong leading int must be refused, and an exact
 * copy must stay unchanged when its source loses a row. Writes at row 150 or 250 check that
 * storage grows past its first capacity.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// typed columns, conversions, binary save/read, copy, remove
class ColumnTest {

	@TempDir
	Path dir;

	@Test
	void putGetConvertsAsTheTypeAllows() throws Exception {
		Column_Int i = new Column_Int("i");
		// Because 3.7 reads back as 3, the int column truncates rather than rounds.
		i.putDouble(0, 3.7);
		i.putString(1, "42");
		i.putBool(2, true);
		assertEquals(3, i.getInt(0));
		assertEquals(42L, i.getLong(1));
		// For an int column the digits argument adds no decimals, so 42 with 3 still reads "42".
		assertEquals("42", i.getString(1, 3));
		assertEquals(1.0, i.getDouble(2));

		Column_Float f = new Column_Float("f");
		f.putInt(0, 5);
		f.putString(1, "2.5");
		assertEquals(5.0, f.getDouble(0));
		// 2.5 read as an int gives 2.
		assertEquals(2, f.getInt(1));
		// For a float column the digits argument sets the decimals, so "2.50"; the one-argument
		// form below gives the short "2.5".
		assertEquals("2.50", f.getString(1, 2));
		assertEquals("2.5", f.getString(1));

		Column_Double d = new Column_Double("d");
		// 2 to the 40th is beyond int range but exact as a double, so the long comes back
		// unchanged.
		d.putLong(0, 1L << 40);
		d.putString(1, "-1.25");
		assertEquals(1L << 40, d.getLong(0));
		assertEquals("-1.250", d.getString(1, 3));
		// A nonzero value such as -1.25 reads as true.
		assertTrue(d.getBool(1));

		Column_Text t = new Column_Text("t");
		// The text column keeps the text form of whatever is put, and later reads parse that text.
		t.putInt(0, 7);
		t.putDouble(1, 0.5);
		t.putBool(2, true);
		assertEquals("7", t.getString(0));
		assertEquals(7L, t.getLong(0));
		assertEquals(0.5f, t.getFloat(1));
		assertTrue(t.getBool(2));
		assertEquals("", t.getString(150));   // grown storage reads blank
		// The stored text for true is not a number, so reading it as an int fails.
		assertThrows(NumberFormatException.class, () -> t.getInt(2));
	}

	@Test
	void saveAndReadGiveBackEveryColumn() throws Exception {
		Column_Abstract[] cols = {new Column_Int("i"), new Column_Float("f"), new Column_Double("d"), new Column_Text("t")};
		for(Column_Abstract c : cols){
			c.putInt(0, 11);
			c.putInt(250, -4);  // beyond the first capacity
		}
		File file = dir.resolve("cols.bin").toFile();
		try(RandomAccessFile raf = new RandomAccessFile(file, "rw")){
			// All four columns share one file, so each read has to consume exactly its own bytes
			// for the next read to line up.
			for(Column_Abstract c : cols) c.save(raf);
		}
		// These columns are created without names, so their names and types must come from the
		// file.
		Column_Abstract[] back = {new Column_Int(), new Column_Float(), new Column_Double(), new Column_Text()};
		try(RandomAccessFile raf = new RandomAccessFile(file, "r")){
			for(Column_Abstract c : back) c.read(raf);
			// The pointer ending at the file length shows that nothing was left unread.
			assertEquals(raf.length(), raf.getFilePointer());
		}
		for(int k = 0; k < cols.length; k++){
			assertEquals(cols[k].name(), back[k].name());
			assertEquals(cols[k].type(), back[k].type());
			assertEquals(11, back[k].getInt(0));
			assertEquals(-4, back[k].getInt(250));
			// Row 100 was never written, so both sides must show the gap the same way.
			assertEquals(cols[k].getString(100), back[k].getString(100));
		}
	}

	@Test
	void readRejectsWrongMagicNumber() throws Exception {
		File file = dir.resolve("bad.bin").toFile();
		try(RandomAccessFile raf = new RandomAccessFile(file, "rw")){
			// The leading int 12345 is not what read expects first, so both an int column and a
			// text column must refuse the file.
			raf.writeInt(12345);
			raf.writeInt(1000);
			raf.writeUTF("x");
			raf.writeInt(0);
		}
		for(Column_Abstract c : new Column_Abstract[]{new Column_Int(), new Column_Text()}){
			// Each column opens its own handle, so every read starts at offset zero.
			try(RandomAccessFile raf = new RandomAccessFile(file, "r")){
				assertThrows(Exception.class, () -> c.read(raf));
			}
		}
	}

	@Test
	void copyIsIndependentAndRemoveShiftsValues() throws Exception {
		Column_Abstract[] cols = {new Column_Int("i"), new Column_Float("f"), new Column_Double("d"), new Column_Text("t")};
		for(Column_Abstract c : cols){
			for(int r = 0; r < 3; r++) c.putInt(r, 10 * (r + 1));
			// The copy is taken before remove, so it must still hold the first value, 10.
			Column_Abstract copy = c.createExactCopy();
			// Removing row 0 moves 20 and 30 up to rows 0 and 1.
			c.remove(0);
			assertEquals(20, c.getInt(0));
			assertEquals(30, c.getInt(1));
			assertEquals(10, copy.getInt(0));
			assertEquals(c.name(), copy.name());
			assertEquals(c.getClass(), copy.getClass());
		}
	}
}
