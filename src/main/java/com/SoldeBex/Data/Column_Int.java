/*
 * Stores a column of ints in a growable array that starts at 100 slots, converting other scalar
 * types by Java casts and Integer parsing. Every get and put resizes first, so unwritten slots
 * read as 0. It also holds the header writer and reader used by all four column types. saveHeader
 * lays down magic number, version, name and slot count. readHeader checks these in the same order
 * and refuses a count that the remaining file cannot hold.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Column_Int extends Column_Abstract implements Serializable{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected int[] values = new int[100];
	
	@Override
	public String uniqueID() {return type().Description;}
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Column_Int(){}
	
	public Column_Int(String name) throws Exception{
		try{
			// An empty or null name is rejected; either error is logged and rethrown.
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			values = new int[100];
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public Column_Int(String name, int sizeEstimate) throws Exception{
		try{
			if(name.length() < 1) throw new Exception("Column name is empty");
				
			columnName = name;
			// For example, an estimate of 200 gives 300 slots; nothing smaller than 100 is
			// allocated.
			values = new int[Math.max(100, sizeEstimate + 100)];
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
			// values.length is capacity, so every slot, used or not, is serialized.
			saveHeader(file, columnName, values.length);
			int sz = 4*values.length;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);
			for(int i=0; i<values.length; i++) byteBuffer.putInt(values[i]);
			
			file.write(byteBuffer.array(), 0, sz);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void read(RandomAccessFile file) throws Exception{
		try{
			// At least count times 4 bytes are known to remain when this returns.
			int sz = readHeader(file, this, 4);
			values = new int[sz];
			sz *= 4;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);			
			file.readFully(byteBuffer.array(), 0, sz);
			for(int i=0; i<values.length; i++) values[i] = byteBuffer.getInt();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Copy Functions
	 *****************************************************************************************/
	
	@Override
	public Column_Abstract createExactCopy(){
		try{
			// Only the name and values carry over, at the original's exact capacity; a failure
			// returns null.
			Column_Int col = new Column_Int(columnName, values.length);
			col.values = Arrays.copyOf(values, values.length);
			return col;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	@Override
	public DataType type(){return DataType.Int;}
	
	/******************************************************************************************
	 * Resizing Functions
	 *****************************************************************************************/
	
	protected void resize(int newSize) throws Exception{	
		try{			
			if(newSize < values.length) return;
			// At capacity 100, index 100 grows the array to 150 and index 400 to 450. Negative
			// indexes return here and fail on access.
			values = Arrays.copyOf(values, newSize + values.length/2);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Deleting
	 *****************************************************************************************/
	
	@Override
	public void remove(int index){
		try{
			// Slots after index shift down one and capacity is unchanged. Errors are logged but
			// not rethrown.
			System.arraycopy(values, index + 1, values, index, values.length - index - 1);
			removeModification(index);
		}catch(Exception e){ExceptionMonitor.add(e);}
	}
	
	/******************************************************************************************
	 * Abstract Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putInt(int index, int value) throws Exception{
		// Every typed put ends here, so resize and setModified apply to all stores.
		try{resize(index); values[index] = value; setModified(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int index) throws Exception{try{resize(index); return values[index];
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putBool(int index, boolean value) throws Exception{try{putInt(index, value ? 1 : 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int index) throws Exception{try{return getInt(index) != 0;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int index, long value) throws Exception{try{putInt(index, (int) value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int index) throws Exception{try{return getInt(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putFloat(int index, float value) throws Exception{try{putInt(index, (int) value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public float getFloat(int index) throws Exception{try{return getInt(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void putDouble(int index, double value) throws Exception{try{putInt(index, (int) value);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int index) throws Exception{try{return getInt(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putString(int index, String value) throws Exception{try{putInt(index, Integer.parseInt(value));
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index, int digits) throws Exception{return getString(index);}
	
	@Override
	public String getString(int index) throws Exception{try{return Integer.toString(getInt(index));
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
	 * Shared Serialization Header (Column_Int, Column_Float, Column_Double, Column_Text)
	 *****************************************************************************************/
	
	static void saveHeader(RandomAccessFile file, String name, int count) throws Exception{
		// The layout is magic int, version int, the name in writeUTF form (2-byte length then
		// bytes), and the slot count. readHeader reads these back in the same order.
		file.writeInt(magicNumber);
		file.writeInt(version);
		file.writeUTF(name);
		file.writeInt(count);
	}
	
	// checks the magic number and version, sets the column name and returns the value count
	static int readHeader(RandomAccessFile file, Column_Abstract column, int bytesPerValue) throws Exception{
		// The file pointer must sit at the start of a header written by saveHeader.
		int magic = file.readInt();
		if(magic != magicNumber) throw new Exception("Wrong magic number: " + magic);
			
		int ver = file.readInt();
		if(ver != version) throw new Exception("Wrong version: " + ver);

		// The name is set before the count is checked, so a read that fails on size still leaves
		// the column renamed.
		column.columnName = file.readUTF();
		int sz = file.readInt();
		// The product is taken as a long so a huge count cannot overflow. For example, a count of
		// 1000 at 4 bytes each needs 4000 bytes left in the file.
		if(sz < 0 || (long) bytesPerValue*sz > file.length() - file.getFilePointer()) throw new Exception("Invalid column size: " + sz);
		return sz;
	}
	
	/******************************************************************************************/			
}
