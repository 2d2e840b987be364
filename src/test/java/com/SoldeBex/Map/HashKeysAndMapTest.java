/*
 * Checks equality of the hash key classes, which depends on both the order and the count of
 * values. It also checks put, replace, remove and lookup in HashMap_Integer, where a missing key
 * throws instead of giving a value.
 */
package com.SoldeBex.Map;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HashKeysAndMapTest {

	@Test
	void keysAreEqualOnlyWithTheSameCountAndValues() {
		assertEquals(new HashKey_Integers(1, 2, 3), new HashKey_Integers(1, 2, 3));
		assertNotEquals(new HashKey_Integers(1, 2, 3), new HashKey_Integers(3, 2, 1));
		// (1, 2) and (1, 2, 0) differ, so a trailing zero still changes the key.
		assertNotEquals(new HashKey_Integers(1, 2), new HashKey_Integers(1, 2, 0));
		assertEquals(new HashKey_Integers(1, 2, 3, 4), new HashKey_Integers(1, 2, 3, 4));
		assertNotEquals(new HashKey_Integers(1, 2, 3, 4), new HashKey_Integers(1, 2, 3, 5));
		assertEquals(new HashKey_TwoInt(7, 8), new HashKey_TwoInt(7, 8));
		assertNotEquals(new HashKey_TwoInt(7, 8), new HashKey_TwoInt(8, 7));
		assertEquals(new HashKey_Long(1L << 40), new HashKey_Long(1L << 40));
		assertNotEquals(new HashKey_Long(1L << 40), new HashKey_Long(1));
		// Comparing with null gives not equal and does not throw.
		assertNotEquals(new HashKey_Integer(5), null);
	}

	@Test
	void integerMapPutsReplacesRemovesAndRefusesMissingKeys() throws Exception {
		HashMap_Integer map = new HashMap_Integer();
		map.put(10, 1);
		// A second put on key 10 replaces the value, so size counts 2 keys.
		map.put(10, 2);
		map.put(-3, 7);
		assertEquals(2, map.size());
		assertEquals(2, map.get(10));
		assertTrue(map.containsKey(-3));
		map.remove(-3);
		assertFalse(map.containsKey(-3));
		// After remove, get throws just as it does for a key never added.
		assertThrows(Exception.class, () -> map.get(-3));
	}
}
