/*
 * Stores a column of strings whose slots, both initial and grown, are always filled with "" rather
 * than null. Other types are stored as their Java text form and parsed back on read, so a get
 * succeeds only if the stored text parses as that type. Reads and writes resize first, as in the
 * numeric columns. save writes the shared header from Column_Int, then each slot with writeUTF.
 * Errors are logged to ExceptionMonitor and rethrown, except in remove and createExactCopy.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Arrays;

public class Column_Text extends Column_Abstract implements Serializable{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected String[] values = blank(100);
	
	@Override
	public String uniqueID() {return type().Description;}
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Column_Text(){}
	
	public Column_Text(String name) throws Exception{
		try{
			// A null name fails at name.length() and is logged and rethrown like an empty one.
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			values = blank(100);
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public Column_Text(String name, int sizeEstimate) throws Exception{
		try{
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			// Even the grown capacity is pre-filled with "", so the first read of any slot gives
			// "" rather than null.
			values = blank(Math.max(100, sizeEstimate + 100));
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Data Sorter Functions
	 *****************************************************************************************/
	
	@Override
	public void sort(int numThreads){}
	
	/******************************************************************************************
	 * Serialization Functions
	 *****************************************************************************************/
	
	@Override
	public void save(RandomAccessFile file) throws Exception{
		try{		
			Column_Int.saveHeader(file, columnName, values.length);
			// Every slot must be non-null and encode to at most 65535 bytes for save to finish,
			// because writeUTF throws otherwise.
			for(int i=0; i<values.length; i++) file.writeUTF(values[i]);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void read(RandomAccessFile file) throws Exception{
		try{
			// Two bytes is the smallest writeUTF entry (its length prefix), so the size check here
			// only guarantees a lower bound.
			int sz = Column_Int.readHeader(file, this, 2);
			values = new String[sz];
			for(int i=0; i<values.length; i++) values[i] = file.readUTF();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Copy Functions
	 *****************************************************************************************/
	
	@Override
	public Column_Abstract createExactCopy(){
		try{
			// The copy shares the original's String objects, which cannot change, at the same
			// capacity. Its modification state comes from the constructor.
			Column_Text col = new Column_Text(columnName, values.length);
			col.values = Arrays.copyOf(values, values.length);
			return col;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	@Override
	public DataType type(){return DataType.Text;}
	
	/******************************************************************************************
	 * Resizing Functions
	 *****************************************************************************************/
	
	protected void resize(int newSize) throws Exception{	
		try{			
			if(newSize < values.length) return;
			String[] valuesNew = Arrays.copyOf(values, newSize + values.length/2);
			// Filling the new tail with "" keeps the no-null rule after growth: at capacity 100,
			// index 100 yields 150 slots, all of them non-null.
			Arrays.fill(valuesNew, values.length, valuesNew.length, "");
			values = valuesNew;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/**
	 * The column's empty-slot value is "" rather than Arrays' default of null.
	 */
	protected static String[] blank(int size){
		String[] valuesNew = new String[size];
		Arrays.fill(valuesNew, "");
		return valuesNew;
	}
	
	/******************************************************************************************
	 * Deleting
	 *****************************************************************************************/
	
	@Override
	public void remove(int index){
		try{
			// Later slots shift down one and capacity is unchanged. A bad index is logged and
			// swallowed.
			System.arraycopy(values, index + 1, values, index, values.length - index - 1);
			removeModification(index);
		}catch(Exception e){ExceptionMonitor.add(e);}
	}
	
	/******************************************************************************************
	 * Abstract Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putString(int index, String value) throws Exception{
		// All typed puts store through here as text, so resize and setModified run for each of
		// them.
		try{resize(index); values[index] = value; setModified(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index) throws Exception{try{resize(index); return values[index];
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index, int digits) throws Exception{return getString(index);}
	
	@Override
	public void putBool(int index, boolean value) throws Exception{try{putString(index, Boolean.toString(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int index) throws Exception{try{return Boolean.parseBoolean(getString(index));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int index, long value) throws Exception{try{putString(index, Long.toString(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int index) throws Exception{try{return Long.parseLong(getString(index));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putInt(int index, int value) throws Exception{try{putString(index, Integer.toString(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int index) throws Exception{try{return Integer.parseInt(getString(index));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putFloat(int index, float value) throws Exception{try{putString(index, Float.toString(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public float getFloat(int index) throws Exception{try{return Float.parseFloat(getString(index));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putDouble(int index, double value) throws Exception{try{putString(index, Double.toString(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int index) throws Exception{try{return Double.parseDouble(getString(index));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	//--------------------------------------------------------------------------------

	@Override
	public void putIntArray(int index, int[] values) {}
	@Override
	public int[] getIntArray(int index) {return null;}
	@Override
	public void putFloatArray(int index, float[] values) {}
	@Override
	public float[] getFloatArray(int index) {return null;}
	
	/******************************************************************************************/			
}
