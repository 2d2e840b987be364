/*
 * Lists the value types a column or parameter can hold, each with a text description that is
 * written to files and read back.
 */
package com.SoldeBex.Data;

public enum DataType {
	
	Bool("Bool"),
	Double("Double"),
	Float("Float"),
	Int("Int"),
	Long("Long"),
	Short("Short"),
	Text("Text");
	
	public final String Description;
	
	DataType(String description){Description = description;}
	
	public static DataType typeFromDescription(String description){
		// Case is ignored, so "int" finds Int; null when no description matches.
		for(DataType type : values()) if(type.Description.equalsIgnoreCase(description)) return type;
		return null;
	}
}
