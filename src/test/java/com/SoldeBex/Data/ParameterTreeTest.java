/*
 * Saves one value of each type to a text file with ParameterTree and reads it into a new tree. It
 * then checks typed lookups, existence checks that depend on type, defaults on a type mismatch,
 * and failures for a missing key and for a malformed line.
 */
package com.SoldeBex.Data;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterTreeTest {

	@Test
	void everyTypeSurvivesSaveAndRead(@TempDir Path dir) throws Exception {
		ParameterTree tree = new ParameterTree();
		tree.bool_put("flag", true);
		tree.int_put("count", -12);
		tree.long_put("traces", 1L << 40);
		tree.double_put("size", 0.1 + 0.2);
		// The key holds a tab and the value holds a backslash and a newline, and both must come
		// back unchanged after the text round trip.
		tree.string_put("name\tline", "a\\b\nc");
		String file = dir.resolve("p.txt").toString();
		tree.save(file);

		ParameterTree back = new ParameterTree();
		back.read(file);
		assertTrue(back.bool_get("flag"));
		assertEquals(-12, back.int_get("count"));
		assertEquals(1L << 40, back.long_get("traces"));
		// 0.1 + 0.2 has no short decimal form, so exact equality shows the double is written
		// without loss.
		assertEquals(0.1 + 0.2, back.double_get("size"));
		assertEquals("a\\b\nc", back.string_get("name\tline"));
		// Existence checks depend on type: a double key is not an int key, and an int key is not a
		// bool key.
		assertFalse(back.int_exists("size"));
		assertFalse(back.bool_exists("count"));
		assertEquals("-12", back.string_get("count"));   // typed values read back as text too
		// Asking for the wrong type with a default gives the default, 7, and does not throw.
		assertEquals(7, back.int_get("size", 7));
		assertThrows(Exception.class, () -> back.string_get("missing"));

		// A line whose first field is X must make read throw.
		Files.writeString(dir.resolve("bad.txt"), "X\tkey\tvalue\n");
		assertThrows(Exception.class, () -> back.read(dir.resolve("bad.txt").toString()));
	}
}
