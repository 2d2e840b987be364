/*
 * Parses text to a number and clamps it to min..max. Text that fails to parse, or null text,
 * yields the default, which is not clamped. The JTextField overloads pass the field's text
 * through.
 */
package com.SoldeBex.Tools;

import javax.swing.JTextField;

public class Tools_Widget {
	
	// the parsed value kept within min..max, the default when it does not parse
	public static double extractDouble(String text, double min, double max, double defaultValue){
		try{
			// " 42 " with min 0 and max 10 gives 10; when min is above max the result is always
			// min.
			return Math.max(min, Math.min(max, Double.parseDouble(text.trim())));
		}catch (Exception e){return defaultValue;}
	}
	
	public static double extractDouble(JTextField field, double min, double max, double defaultValue){
		return extractDouble(field.getText(), min, max, defaultValue);
	}
	
	public static int extractInteger(String text, int min, int max, int defaultValue){
		try{
			return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
		}catch (Exception e){return defaultValue;}
	}
	
	public static int extractInteger(JTextField field, int min, int max, int defaultValue){
		return extractInteger(field.getText(), min, max, defaultValue);
	}
}
