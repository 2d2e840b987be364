/*
 * Base class for typed table columns. It holds the column name, a growable per-row modification
 * flag array, an enabled switch and a trace-header index, and it declares the typed put/get
 * accessors that each subclass implements with its own conversions. Two static factories map a
 * type ID or a class-name suffix to a new, unnamed column of the matching subclass. The entries
 * they compare against come from a string table built at class load. magicNumber and version are
 * written by subclasses in save() and checked again in read().
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Arrays;

public abstract class Column_Abstract implements Serializable{

	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected final static int magicNumber = 92876464;
	/**
	 * A file is accepted by a subclass read() only when its stored version equals this value
	 * exactly.
	 */
	protected final static int version = 1000;
	
	/**
	 * Stays null until a naming constructor or read() sets it, and name() throws while it is null.
	 */
	protected String columnName = null;
	/**
	 * One flag per row index. The array is grown on demand by resizeModification whenever a higher
	 * index is touched.
	 */
	protected boolean[] modifiedFlags = new boolean[100];
	public boolean enabled = true;
	
	/**
	 * A negative value means the index is unset, and traceHeader_getIndex throws until a
	 * non-negative value is stored.
	 */
	protected int traceIndex = -999999;

	/******************************************************************************************
	 * GENERIC ATTRIBUTE FUNCTIONS
	 *****************************************************************************************/
	
	public String name() throws Exception{
		try{
			if(columnName == null) throw new Exception(typeNames[7]);
				
			return columnName;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public abstract String uniqueID();
	
	/**
	 * Tries case-insensitive matches in a fixed order, and the first match wins. The column is
	 * built with its no-argument constructor, so it has no name. Returns null when nothing matches
	 * or when the lookup throws, for example on a null UID, after reporting it.
	 */
	public static Column_Abstract getColumnFromID(String UID){
		try{
			if(UID.equalsIgnoreCase(typeNames[1])) return new Column_Int();
			if(UID.equalsIgnoreCase(typeNames[9])) return new Column_Text();
			if(UID.equalsIgnoreCase(typeNames[4])) return new Column_Bool();
			if(UID.equalsIgnoreCase(typeNames[2])) return new Column_Double();
			if(UID.equalsIgnoreCase(typeNames[5])) return new Column_Float();
			return null;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/**
	 * Works like getColumnFromID but matches on the end of a class name. If one suffix also ends
	 * another name, the earlier check decides.
	 */
	public static Column_Abstract getColumnFromClassname(String className){
		try{
			if(className.endsWith(typeNames[8])) return new Column_Int();
			if(className.endsWith(typeNames[0])) return new Column_Text();
			if(className.endsWith(typeNames[3])) return new Column_Bool();
			if(className.endsWith(typeNames[10])) return new Column_Double();
			if(className.endsWith(typeNames[6])) return new Column_Float();
			return null;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/**
	 * save() and read() must write and consume the same layout: magic number, version, name, and
	 * then the subclass data.
	 */
	public abstract void save(RandomAccessFile file) throws Exception;
	
	public abstract void read(RandomAccessFile file) throws Exception;
	
	public abstract void sort(int numThreads);
	
	public abstract DataType type();
	
	public abstract Column_Abstract createExactCopy();

	/**
	 * Shifts later rows down one place to close the gap.
	 */
	public abstract void remove(int index);

	/******************************************************************************************
	 * MODIFICATION FUNCTIONS
	 *****************************************************************************************/
	
	public void clearModificationFlag(){
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		for(int i=0; i < modifiedFlags.length; i++){modifiedFlags[i] = false; if(monitor == null) break;}
	}

	//--------------------------------------------------------------------------------
	
	protected void resizeModification(int newSize) throws Exception{
		// Grows only when newSize is at least the current length. The new length is the index plus
		// half the old length. Example: length 100 and index 100 give 150, while index 99 leaves
		// the array unchanged.
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{			
			if(newSize < modifiedFlags.length) return;
			newSize += modifiedFlags.length/2;
			// Arrays.copyOf already pads the new tail with false.
			boolean[] modifiedFlagsNew = Arrays.copyOf(modifiedFlags, newSize);
			for(int i=modifiedFlags.length; i< modifiedFlagsNew.length; i++){
				modifiedFlagsNew[i] = false;
				if(monitor == null) return;
			}
			modifiedFlags = null; 
			modifiedFlags = modifiedFlagsNew;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	//--------------------------------------------------------------------------------
	
	protected void setModified(int index) throws Exception{try{resizeModification(index); modifiedFlags[index] = true;
	}catch (Exception e){ExceptionMonitor.add(e); throw e;}}
	
	// a removed row takes its modification flag with it
	protected void removeModification(int index){
		// The array keeps its length, so the last slot keeps its previous value.
		for(int i=index; i< modifiedFlags.length-1; i++) modifiedFlags[i] = modifiedFlags[i+1];
	}
	
	/**
	 * Because the array grows first, asking about a row past the current length returns false
	 * instead of failing. A negative index still throws, and that is reported and rethrown.
	 */
	public boolean modified(int index) throws Exception{try{resizeModification(index); return modifiedFlags[index];
	}catch (Exception e){ExceptionMonitor.add(e); throw e;}}
	

	/******************************************************************************************
	 * DATA MANIPULATORS
	 *****************************************************************************************/
	
	public abstract void putLong(int index, long value) throws Exception;
	
	public abstract long getLong(int index) throws Exception;
	
	public abstract void putInt(int index, int value) throws Exception;
	
	public abstract int getInt(int index) throws Exception;
	
	public abstract void putBool(int index, boolean value) throws Exception;
	
	public abstract boolean getBool(int index) throws Exception;
	
	public abstract void putFloat(int index, float value) throws Exception;
	
	public abstract float getFloat(int index) throws Exception;
	
	public abstract void putDouble(int index, double value) throws Exception;
	
	public abstract double getDouble(int index) throws Exception;

	public abstract void putString(int index, String value) throws Exception;
	
	public abstract String getString(int index) throws Exception;
	
	public abstract String getString(int index, int precision) throws Exception;
	
	/**
	 * Array accessors apply only to column types that store arrays. Column_Bool implements them as
	 * no-ops that return null.
	 */
	public abstract void putIntArray(int index, int[] values);
	
	public abstract int[] getIntArray(int index);
	
	public abstract void putFloatArray(int index, float[] values);
	
	public abstract float[] getFloatArray(int index);
	
	/******************************************************************************************
	 * TRACE HEADER FUNCTIONS
	 *****************************************************************************************/
	
	public int traceHeader_getIndex() throws Exception{
		try{
			if(traceIndex < 0) throw new Exception(typeNames[11]);
				
			return traceIndex;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/**
	 * Nothing is checked here, so storing a negative value makes the getter throw again.
	 */
	public void traceHeader_setIndex(int value){
		traceIndex = value;
	}
	
	/******************************************************************************************
	 * STRINGS
	 *****************************************************************************************/
	private static final String typeNames[];
	
	static{
		// decodes the string table at class load: two packed parts, each a run of length-prefixed segments
		String arr = "";
		// Reads a segment of radix chars and XORs each char with k combined with a mask picked by
		// position modulo 7. The char just after the segment gives the next segment's length. When
		// the first string runs out, the loop switches once to a second string with its own radix
		// and k.
		int len = arr.length(), index = -1; int radix = 11;
		String[] vals = new String[12];
		int count = 0;
		int k = 6;
		boolean secondPart = false;
		
		while(true){
			index++;
			if(index + radix > len) break;
			String temp = arr.substring(index, index + radix);
			
			char c[] = temp.toCharArray();
			for(int j=0; j<c.length; j++){
				int mask;
				switch(j%7){
					case 0: mask = 18; break;
					case 1: mask = 89; break;
					case 2: mask = 9; break;
					case 3: mask = 84; break;
					case 4: mask = 117; break;
					case 5: mask = 90; break;
					default: mask = 63; break;
				}
				c[j] = (char) (c[j]^(k^mask));
			}
			vals[count++] = (new String(c).intern());
			
			index += radix;
			// A char used as a length becomes its numeric code point.
			if(index < len){ radix = arr.charAt(index); continue; }
			if(secondPart) break;
			
			secondPart = true;
			arr = ""; len = arr.length(); index = -1; radix = 13;
			k = 37;
		}
		typeNames = vals;
	}
	
	/******************************************************************************************/			
}
