/*
 * Stores a column of doubles in a growable array that starts at 100 slots, converting every other
 * scalar type to and from double on the way in and out. Reads and writes both call resize first,
 * so any non-negative index works and slots never written read as 0. save writes the header shared
 * through Column_Int, then every slot, unused capacity included, and read restores exactly that
 * many slots. Every failure is logged to ExceptionMonitor and, except in remove and
 * createExactCopy, rethrown.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public class Column_Double extends Column_Abstract implements Serializable{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected double[] values = new double[100];
	
	/**
	 * All double columns share this ID, the type's Description; it does not depend on the column
	 * name.
	 */
	@Override
	public String uniqueID() {return type().Description;}
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Column_Double(){}
	
	/**
	 * An empty name is rejected; a null name fails at name.length(), and both are logged and
	 * rethrown.
	 */
	public Column_Double(String name) throws Exception{
		try{
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			values = new double[100];
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public Column_Double(String name, int sizeEstimate) throws Exception{
		try{
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			// Capacity is the estimate plus 100 headroom, never below 100: an estimate of 1000
			// gives 1100 slots, and -50 gives 100.
			values = new double[Math.max(100, sizeEstimate + 100)];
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
			// The count written is the array's capacity, not the number of rows in use, so
			// trailing unused slots are saved too.
			Column_Int.saveHeader(file, columnName, values.length);
			int sz = 8*values.length;
			// Only the first sz bytes of the shared buffer's backing array are written, filled
			// from its start.
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);
			for(int i=0; i<values.length; i++) byteBuffer.putDouble(values[i]);
			
			file.write(byteBuffer.array(), 0, sz);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void read(RandomAccessFile file) throws Exception{
		try{
			// readHeader has already checked that count times 8 bytes remain in the file before
			// this array is allocated.
			int sz = Column_Int.readHeader(file, this, 8);
			values = new double[sz];
			sz *= 8;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);			
			file.readFully(byteBuffer.array(), 0, sz);
			// Values come back in the order save put them.
			for(int i=0; i<values.length; i++) values[i] = byteBuffer.getDouble();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Copy Functions
	 *****************************************************************************************/
	
	@Override
	public Column_Abstract createExactCopy(){
		try{
			// The constructor's capacity is replaced by an exact-length copy, so the copy matches
			// the original's capacity. Only the name and values carry over; the copy's
			// modification state is whatever the constructor sets. Null on failure.
			Column_Double col = new Column_Double(columnName, values.length);
			col.values = Arrays.copyOf(values, values.length);
			return col;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	@Override
	public DataType type(){return DataType.Double;}
	
	/******************************************************************************************
	 * Resizing Functions
	 *****************************************************************************************/
	
	protected void resize(int newSize) throws Exception{	
		try{			
			// The index is passed as newSize. At capacity 100, index 99 returns at once, index 100
			// grows the array to 150, and index 1000 to 1050. A negative index returns here and
			// fails at the array access that follows.
			if(newSize < values.length) return;
			values = Arrays.copyOf(values, newSize + values.length/2);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Deleting
	 *****************************************************************************************/
	
	@Override
	public void remove(int index){
		try{
			// Later slots shift down one and capacity stays the same. An out-of-range index is
			// logged and swallowed, not rethrown.
			System.arraycopy(values, index + 1, values, index, values.length - index - 1);
			removeModification(index);
		}catch(Exception e){ExceptionMonitor.add(e);}
	}
	
	/******************************************************************************************
	 * Abstract Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putDouble(int index, double value) throws Exception{
		// This is the single store path: every other put converts and delegates here, so resize
		// and setModified run for all of them.
		try{resize(index); values[index] = value; setModified(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int index) throws Exception{try{resize(index); return values[index];
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putBool(int index, boolean value) throws Exception{try{putDouble(index, value ? 1 : 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int index) throws Exception{try{return getDouble(index) != 0;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int index, long value) throws Exception{try{putDouble(index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int index) throws Exception{try{return (long) getDouble(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putInt(int index, int value) throws Exception{try{putDouble(index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int index) throws Exception{try{return (int) getDouble(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putFloat(int index, float value) throws Exception{try{putDouble(index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public float getFloat(int index) throws Exception{try{return (float) getDouble(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putString(int index, String value) throws Exception{try{putDouble(index, Double.parseDouble(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index, int digits) throws Exception{try{return format(getDouble(index), digits);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index) throws Exception{try{return Double.toString(getDouble(index));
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
	
	/******************************************************************************************
	 * Shared Formatting (Column_Float, Column_Double)
	 *****************************************************************************************/
	
	// a floating value with the given number of digits after the decimal point
	static String format(double value, int digits){
		// Locale.ROOT keeps '.' as the decimal separator whatever the default locale is. For
		// example, 1.23456 with 3 digits gives "1.235". A negative digit count builds an invalid
		// pattern and String.format throws.
		return String.format(Locale.ROOT, "%." + digits + "f", value);
	}
	
	/******************************************************************************************/			
}
