/*
 * Checks that HashMap_Integers keeps apart three-int keys with the same sum and that get on an
 * absent key throws.
 */
package com.SoldeBex.Map;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// three-int keyed map (the LPI mapper's index)
class HashMapIntegersTest {

	@Test
	void keysWithTheSameHashStayApartAndMissingKeyThrows() throws Exception {
		HashMap_Integers<Integer> map = new HashMap_Integers<Integer>();
		map.put(7, 1, 2, 3);
		map.put(8, 3, 2, 1);   // same key sum, other key
		assertEquals(7, map.get(1, 2, 3).intValue());
		assertEquals(8, map.get(3, 2, 1).intValue());
		assertTrue(map.containsKey(3, 2, 1));
		// (2, 1, 3) was never put, although it holds the same values as both stored keys.
		assertFalse(map.containsKey(2, 1, 3));
		assertThrows(Exception.class, () -> map.get(2, 1, 3));
	}
}
