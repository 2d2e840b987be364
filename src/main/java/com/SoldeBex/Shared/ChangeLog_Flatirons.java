/*
 * Supplies fixed version and date strings through IChangeLog. singleton() is synchronized, so
 * concurrent first calls still create one shared instance.
 */
package com.SoldeBex.Shared;

public class ChangeLog_Flatirons implements IChangeLog {
	
	protected static ChangeLog_Flatirons instance = null;
	
	public static synchronized ChangeLog_Flatirons singleton(){
		if(instance == null) instance = new ChangeLog_Flatirons();
		return instance;
	}
	
	@Override
	public String currentVersion(){return "1.0";}
	
	@Override
	public String currentDate(){return "2026-12-15";}
}
