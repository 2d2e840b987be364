/*
 * Checks the Range classes. A range starts empty and grows to cover single values, arrays, leading
 * parts of arrays and other ranges. It can then be widened by a percentage, copied or cleared.
 */
package com.SoldeBex.Shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RangeTest {

	@Test
	void intRangeExpandsAndRefusesWhileEmpty() throws Exception {
		Range_Int r = new Range_Int();
		// An empty range throws when asked for its minimum and contains no value.
		assertThrows(Exception.class, r::rangeMin);
		assertFalse(r.insideRange(0));
		r.expandRange(5);
		r.expandRange(-2);
		r.expandRange(new int[] { 3, 9 });
		assertEquals(-2, r.rangeMin());
		assertEquals(9, r.rangeMax());
		Range_Int other = new Range_Int();
		other.expandRange(20);
		r.expandRange(other);
		// After taking in 20, the span is 20 − (−2) = 22.
		assertEquals(22, r.range());
		assertTrue(r.insideRange(20));
		r.clearRange();
		assertFalse(r.rangeValid());
	}

	@Test
	void doubleRangeExpandsBuffersAndCopies() throws Exception {
		Range_Double r = new Range_Double();
		r.expandRange(new float[] { 4f, -1f, 100f }, 2);   // only the first two values count
		r.expandRange(new double[] { 2.5 });
		assertEquals(-1, r.rangeMin());
		assertEquals(4, r.rangeMax());
		// Adding 2.5 keeps the range at −1 to 4, so the centre is (−1 + 4) / 2 = 1.5.
		assertEquals(1.5, r.rangeCenter());
		// The span is 5, and each end moves out by 0.5 (10 percent of the span per side), giving
		// −1.5 to 4.5.
		r.addPercentBuffer(20);
		assertEquals(-1.5, r.rangeMin(), 1e-12);
		Range_Double copy = new Range_Double();
		copy.setRange(r);
		assertEquals(4.5, copy.rangeMax(), 1e-12);
		// Copying an empty range makes the target empty as well.
		copy.setRange(new Range_Double());
		assertFalse(copy.rangeValid());
	}

	@Test
	void rangeListFindsValuesInAnyRange() {
		Range_Double_List list = new Range_Double_List();
		list.add(0, 1);
		list.add(10, 20);
		assertTrue(list.insideList(15));
		assertFalse(list.insideList(5));
		assertEquals(2, list.size());
	}
}
