/*
 * Checks that GridSmoother averages each cell over its neighbours clipped at the array edges. It
 * also checks Vector3D normalise, cross product and dot product, including a zero vector staying
 * zero when normalised.
 */
package com.SoldeBex.Math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridAndVectorTest {

	@Test
	void smootherAveragesEachCellOverItsClippedBox() {
		float[][] a = { { 9, 0, 0 }, { 0, 0, 0 } };
		// With radius 1 each cell becomes the mean of the cells within one step that lie inside
		// the array, and only a[0][0] holds 9.
		new GridSmoother().smooth(a, 1);
		assertEquals(9f / 4, a[0][0], 1e-6);   // corner: 2x2 box
		assertEquals(9f / 6, a[1][1], 1e-6);   // middle column: 2x3 box
		assertEquals(0f, a[0][2], 1e-6);
	}

	@Test
	void normaliseCrossAndDotProducts() {
		Vector3D v = new Vector3D();
		v.set(3, 0, 4);
		v.normalize();
		assertArrayEquals(new double[] { 0.6, 0, 0.8 }, new double[] { v.x, v.y, v.z }, 1e-12);

		Vector3D zero = new Vector3D();
		zero.normalize();
		// A zero-length vector stays zero and does not become NaN.
		assertEquals(0, zero.x);

		Vector3D a = new Vector3D(), b = new Vector3D(), c = new Vector3D();
		a.set(1, 2, 3);
		b.set(4, 5, 6);
		c.crossProduct(a, b);
		// The cross product is (2*6 - 3*5, 3*4 - 1*6, 1*5 - 2*4) = (-3, 6, -3).
		assertArrayEquals(new double[] { -3, 6, -3 }, new double[] { c.x, c.y, c.z }, 1e-12);
		// The dot product of a and b is 4 + 10 + 18 = 32; c's own values are not used.
		assertEquals(32, c.dotProduct(a, b), 1e-12);
	}
}
