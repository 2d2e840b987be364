/*
 * Column of boolean values stored in a growable array, one slot per row. Numeric puts store true
 * for any nonzero value, and numeric gets return 1 or 0. Strings go through Boolean.parseBoolean
 * and Boolean.toString. Every put also marks the row in the inherited modification flags. save()
 * and read() store each flag as a 2-byte short through shared buffer slot 0. Sorting and the array
 * accessors do nothing.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Column_Bool extends Column_Abstract implements Serializable{
	
	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	protected boolean[] flags = new boolean[100];
	
	@Override
	public String uniqueID() {return typeNames2[1];}
	
	/******************************************************************************************
	 * Constructors
	 *****************************************************************************************/
	
	public Column_Bool(){}
	
	/**
	 * A null name throws a NullPointerException, which is reported and rethrown like the
	 * empty-name case.
	 */
	public Column_Bool(String name) throws Exception{
		try{
			if(name.length() < 1) throw new Exception(typeNames2[4]);
				
			columnName = name;
			flags = new boolean[100];
			clearModificationFlag();
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/**
	 * Capacity is max(100, sizeEstimate + 100). Example: 1000 gives 1100, and -500 gives 100.
	 */
	public Column_Bool(String name, int sizeEstimate) throws Exception{
		try{
			if(name.length() < 1) throw new Exception(typeNames2[3]);
				
			columnName = name;
			flags = new boolean[Math.max(100, sizeEstimate + 100)];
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
		// Layout: magic int, version int, UTF name, flag count, then one big-endian short per
		// flag. Example: 100 flags take 200 bytes after the header.
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{		
			file.writeInt(magicNumber);
			file.writeInt(version);
			
			file.writeUTF(columnName);
			file.writeInt(flags.length);
			// sz is the number of data bytes. The shared buffer is at least 10,000,000 bytes, so
			// sz only matters when it is larger.
			int sz = 2*flags.length;
			// Slot 0 is cleared on fetch, so the putShort calls fill the array from offset 0.
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);
						
			for(int i=0; i<flags.length; i++){
				if(monitor == null) return;
				if(flags[i]) byteBuffer.putShort((short) 1); else byteBuffer.putShort((short) 0);
			}
			
			// Writes only the sz bytes just filled, not the whole shared buffer.
			file.write(byteBuffer.array(), 0, sz);
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void read(RandomAccessFile file) throws Exception{
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{
			// The magic number is checked before the version, so a foreign file fails on the first
			// check.
			int magic = file.readInt();
			if(magic != magicNumber) throw new Exception(typeNames2[0]);
				
			int ver = file.readInt();
			if(ver != version) throw new Exception(typeNames2[2]);

			columnName = file.readUTF();
			int sz = file.readInt();
			// Rejects negative counts and counts needing more bytes than remain. 2L keeps the
			// product in long range: sz 1,500,000,000 would overflow an int but gives
			// 3,000,000,000 here.
			if(sz < 0 || 2L*sz > file.length() - file.getFilePointer()) throw new Exception("Invalid column size: " + sz);
			// The flag array takes the stored size exactly, and the modification flags are left as
			// they were.
			flags = new boolean[sz];
			sz *= 2;
			ByteBuffer byteBuffer = ByteBuffer_Shared.buffer(0, sz);			
			// Reads into the array from offset 0, which matches the position getShort starts from
			// after the clear().
			file.read(byteBuffer.array(), 0, sz);
			
			for(int i=0; i<flags.length; i++){
				if(monitor == null) return;
				// Any nonzero short reads back as true.
				flags[i] = byteBuffer.getShort() != 0;
			}
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	/******************************************************************************************
	 * Copy Functions
	 *****************************************************************************************/
	
	@Override
	public Column_Abstract createExactCopy(){
		// Copies the name and each value through putBool, which marks every row modified, so the
		// flags are cleared afterwards. enabled and traceIndex keep their defaults in the copy.
		// Returns null after reporting on failure.
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{
			Column_Bool col = new Column_Bool(columnName, flags.length);
			for(int i=0; i<flags.length; i++){col.putBool(i, flags[i]); if(monitor == null) return col;}
			
			col.clearModificationFlag();
			return col;
			
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	/******************************************************************************************
	 * Attribute Functions
	 *****************************************************************************************/
	
	@Override
	public DataType type(){return DataType.Bool;}
	
	/******************************************************************************************
	 * Resizing Functions
	 *****************************************************************************************/
	
	protected void resize(int newSize) throws Exception{	
		// Same growth rule as resizeModification: the new length is the index plus half the old
		// length. Example: 100 slots and index 100 give 150.
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{			
			if(newSize < flags.length) return;
			newSize += flags.length/2;
			boolean[] flagsNew = Arrays.copyOf(flags, newSize);
			for(int i=flags.length; i<flagsNew.length; i++){flagsNew[i] = false; if(monitor == null) return;}
			flags = null; flags = flagsNew;
			
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	/******************************************************************************************
	 * Deleting
	 *****************************************************************************************/
	
	@Override
	public void remove(int index){
		// Shifts later values down and then does the same to the modification flags, keeping the
		// array length. A negative index throws inside the loop, which is reported but not
		// rethrown. An index past the end changes nothing.
		ExceptionMonitor monitor[] = Table_Abstract.getMonitors();
		try{
			for(int i=index; i< flags.length-1; i++){
				flags[i] = flags[i+1];
				if(monitor == null) return;
			}
			removeModification(index);
		}catch(Exception e){ExceptionMonitor.add(e);}
	}
	
	/******************************************************************************************
	 * Abstract Data Manipulator Implementations
	 *****************************************************************************************/
	
	@Override
	public void putBool(int index, boolean value) throws Exception{
		// Resizing comes first so the write and the flag both land inside the arrays.
		try{resize(index); flags[index] = value; setModified(index);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public boolean getBool(int index) throws Exception{try{resize(index); return flags[index];
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putLong(int index, long value) throws Exception{try{putBool(index, value != 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public long getLong(int index) throws Exception{
		try{if(getBool(index) == false) return 0; else return 1;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putInt(int index, int value) throws Exception{try{putBool(index, value != 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public int getInt(int index) throws Exception{try{if(getBool(index) == false) return 0; else return 1;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putFloat(int index, float value) throws Exception{try{putBool(index, value != 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public float getFloat(int index) throws Exception {
		try{if(getBool(index) == false) return 0; else return 1;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}

	@Override
	public void putDouble(int index, double value) throws Exception {
		try{putBool(index, value != 0);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public double getDouble(int index) throws Exception {
		try{if(getBool(index) == false) return 0; else return 1;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public void putString(int index, String value) throws Exception{
		try{
			// Only "true", in any letter case, gives true. null or "yes" give false.
			boolean b = Boolean.parseBoolean(value);
			putBool(index, b);
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	@Override
	public String getString(int index, int digits) throws Exception{return getString(index);}
	
	@Override
	public String getString(int index) throws Exception{
		try{return Boolean.toString(getBool(index));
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
	/**
	 * The array accessors store nothing, so the reported array length is always 0.
	 */
	public int getArrayLength(){return 0;}
	
	/******************************************************************************************
	 * STRINGS
	 *****************************************************************************************/
	private static final String typeNames2[];
	
	static{
		// decodes the string table at class load: two packed parts, each a run of length-prefixed segments
		String arr = ""; 
		// Same segment decoding as in Column_Abstract, with its own starting length, k and
		// position masks.
		int len = arr.length(), index = -1; int radix = 14;
		String[] vals = new String[5];
		int count = 0;
		int k = 86;
		boolean secondPart = false;
		
		while(true){
			index++;
			if(index + radix > len) break;
			String temp = arr.substring(index, index + radix);
			
			char c[] = temp.toCharArray();
			for(int j=0; j<c.length; j++){
				int mask;
				switch(j%7){
					case 0: mask = 67; break;
					case 1: mask = 107; break;
					case 2: mask = 58; break;
					case 3: mask = 69; break;
					case 4: mask = 80; break;
					case 5: mask = 18; break;
					default: mask = 42; break;
				}
				c[j] = (char) (c[j]^(k^mask));
			}
			vals[count++] = (new String(c).intern());
			
			index += radix;
			// The char right after a segment sets the next segment's length.
			if(index < len){ radix = arr.charAt(index); continue; }
			if(secondPart) break;
			
			secondPart = true;
			arr = ""; len = arr.length(); index = -1; radix = 26;
			k = 69;
		}
		typeNames2 = vals;
	}
	
	/******************************************************************************************/			
}
