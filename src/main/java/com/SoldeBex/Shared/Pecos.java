/*
 * Reads a named double from the shared parameter tree, building a new Grid3D_Conversion on each
 * call to supply the default.
 */
package com.SoldeBex.Shared;

import com.SoldeBex.Math.Grid3D_Conversion;

public class Pecos {
	
	// the grid size stored under that name in the application's parameters, else the grid's default bin size
	public static double gridSize(String name){
		return SharedApplicationData.singleton().getParameterTree().double_get(name, new Grid3D_Conversion().inlineBinSize());
	}
}
