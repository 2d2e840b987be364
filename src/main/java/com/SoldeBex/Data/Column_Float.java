/*
 * Stores a column of floats in a growable array that starts at 100 slots; other scalar types are
 * converted to and from float. Every get and put runs resize first, so any non-negative index is
 * usable and unwritten slots read as 0. Serialization uses the header shared through Column_Int,
 * followed by every slot, capacity included, at four bytes each. Failures are logged to
 * ExceptionMonitor and rethrown, except in remove and createExactCopy.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Column_Float extends Column_Abstract implements Serializable{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected float[] values = new float[100];
	
	@Override
	public String uniqueID() {return type().Description;}
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Column_Float(){}
	
	public Column_Float(String name) throws Exception{
		try{
			// A null name fails at name.length() and is logged and rethrown, like an empty one.
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			values = new float[100];
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public Column_Float(String name, int sizeEstimate) throws Exception{
		try{
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			// An estimate of 500 gives 600 slots; any estimate at or below 0 gives the minimum of
			// 100.
			values = new float[Math.max(100, sizeEstimate + 100)];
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
			// The count is the array's capacity, so unused trailing slots are written along with
			// the real rows.
			Column_Int.saveHeader(file, columnName, values.length);
			// sz is the byte count, four per float, and only that many bytes of the shared
			// buffer's array are written.
			int sz = 4*values.length;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);
			for(int i=0; i<values.length; i++) byteBuffer.putFloat(values[i]);
			
			file.write(byteBuffer.array(), 0, sz);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void read(RandomAccessFile file) throws Exception{
		try{
			// The header check has confirmed that count times 4 bytes remain in the file before
			// this array is allocated.
			int sz = Column_Int.readHeader(file, this, 4);
			values = new float[sz];
			sz *= 4;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);			
			file.readFully(byteBuffer.array(), 0, sz);
			// Slots are restored in the order save wrote them.
			for(int i=0; i<values.length; i++) values[i] = byteBuffer.getFloat();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Copy Functions
	 *****************************************************************************************/
	
	@Override
	public Column_Abstract createExactCopy(){
		try{
			// The copy ends with the original's exact capacity. Its modification state comes from
			// the constructor, not from the original, and a failure returns null.
			Column_Float col = new Column_Float(columnName, values.length);
			col.values = Arrays.copyOf(values, values.length);
			return col;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	@Override
	public DataType type(){return DataType.Float;}
	
	/******************************************************************************************
	 * Resizing Functions
	 *****************************************************************************************/
	
	protected void resize(int newSize) throws Exception{	
		try{			
			if(newSize < values.length) return;
			// Growth goes to index plus half the old length: at capacity 100, index 100 gives 150
			// slots. Negative indexes return here and fail on the array access that follows.
			values = Arrays.copyOf(values, newSize + values.length/2);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Deleting
	 *****************************************************************************************/
	
	@Override
	public void remove(int index){
		try{
			// Slots after index move down one place and capacity is unchanged. A bad index is
			// logged but not rethrown.
			System.arraycopy(values, index + 1, values, index, values.length - index - 1);
			removeModification(index);
		}catch(Exception e){ExceptionMonitor.add(e);}
	}
	
	/******************************************************************************************
	 * Abstract Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putFloat(int index, float value) throws Exception{
		// All typed puts funnel here, so resizing and setModified apply to every store.
		try{resize(index); values[index] = value; setModified(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public float getFloat(int index) throws Exception{try{resize(index); return values[index];
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putBool(int index, boolean value) throws Exception{try{putFloat(index, value ? 1 : 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int index) throws Exception{try{return getFloat(index) != 0;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int index, long value) throws Exception{try{putFloat(index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int index) throws Exception{try{return (long) getFloat(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putInt(int index, int value) throws Exception{try{putFloat(index, value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int index) throws Exception{try{return (int) getFloat(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putDouble(int index, double value) throws Exception{try{putFloat(index, (float) value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int index) throws Exception{try{return getFloat(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putString(int index, String value) throws Exception{try{putFloat(index, Float.parseFloat(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index, int digits) throws Exception{try{return Column_Double.format(getFloat(index), digits);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index) throws Exception{try{return Float.toString(getFloat(index));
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
