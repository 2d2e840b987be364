/*
 * Holds a copy of a float array along with the sample interval and the coordinate of its first
 * sample. insertArray replaces the copy and copyToArray hands it back. Failures are recorded with
 * ExceptionMonitor and then rethrown.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.Arrays;

public class FloatArrayWrapper {
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected float[] values = new float[0];
	protected int count = 0;
	protected float sampleInterval = 0;
	protected float firstSampleCoord = 0;
	
	/******************************************************************************************
	 * Data Functions
	 *****************************************************************************************/
	
	// holds the first count values of the array
	public void insertArray(float[] array, int count) throws Exception{
		try{
			// Arrays.copyOf pads with zeros when count exceeds array.length, so 3 values with
			// count 5 gives [a, b, c, 0, 0]. A negative count throws before either field changes.
			values = Arrays.copyOf(array, count);
			this.count = count;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	// copies the held values to the start of target
	public void copyToArray(float[] target) throws Exception{
		// target must hold at least count floats. System.arraycopy checks the bounds before
		// copying, so a short target throws and receives nothing.
		try{System.arraycopy(values, 0, target, 0, count);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public int length(){return count;}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	public void setSampleInterval(float value){sampleInterval = value;}
	
	public float getSampleInterval(){return sampleInterval;}
	
	public void setFirstSampleCoord(float value){firstSampleCoord = value;}
	
	public float getFirstSampleCoord_Initial(){return firstSampleCoord;}
	
	/******************************************************************************************/
}
