/*
 * Collects every exception passed to add in a static list and prints its stack trace; current
 * returns the latest, or null before any. The three static int-array holders are set and read
 * without synchronization. They keep the caller's array itself, so changes made through either
 * side are seen by the other.
 */
package com.SoldeBex.Shared;

import java.util.ArrayList;

public class ExceptionMonitor {

	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected static final ArrayList<ExceptionMonitorEntry> entries = new ArrayList<ExceptionMonitorEntry>();
	
	private static int[] flags = null;
	private static int[] sharedValues = null;
	private static int[] marker = null;

	/******************************************************************************************
	 * Exception log
	 *****************************************************************************************/
	
	public static synchronized void add(Exception e){
		// Synchronized on the class, like current, so concurrent adds and reads see a consistent
		// list.
		entries.add(new ExceptionMonitorEntry(e));
		e.printStackTrace();
	}
	
	public static synchronized ExceptionMonitorEntry current(){
		if(entries.isEmpty()) return null;
		return entries.get(entries.size() - 1);
	}

	/******************************************************************************************
	 * Flag holders
	 *****************************************************************************************/
	
	public static void setFlags(int[] values){flags = values;}
	public static int[] getFlags(){return flags;}
	
	public static void setSharedValues(int[] values){sharedValues = values;}
	public static int[] getSharedValues(){return sharedValues;}
	
	public static void setMarker(int[] values){marker = values;}
	public static int[] getMarker(){return marker;}
}
